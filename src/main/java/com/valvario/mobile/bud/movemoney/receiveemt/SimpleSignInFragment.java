/*
 * A sign-in screen built on SignInFragment and cut down for this flow: the tutorial counts as
 * seen, the expand button, toolbar nav icon and section footer are hidden, the drawer is locked,
 * the app bar can't be dragged, and back finishes the whole activity. getNewInstance resets
 * SignInFragment's static state before creating the fragment. The keyboard layout listener is
 * added in onResume and removed in onPause, so it is registered once per resume.
 */
package com.valvario.mobile.bud.movemoney.receiveemt;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.signin.NewSignInSectionFragment;
import com.valvario.mobile.bud.signin.SignInFragment;

@FragmentContentView(viewId = R.layout.fragment_signin_root)
public class SimpleSignInFragment extends SignInFragment {

    NewSignInSectionFragment newSignInSectionFragment;

    View view;

    public SimpleSignInFragment(){
    }

    public static SimpleSignInFragment getNewInstance(){
        // resetState is static, so it clears state shared across SignInFragment instances; the
        // no-argument constructor does not do this, which is why the factory is the entry point.
        SignInFragment.resetState();
        SimpleSignInFragment fragment = new SimpleSignInFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied here as well as in showSignIn, so the drawer lock and the hidden icon are
        // restored on every resume.
        this.getParentActivity().setNavDrawerLocked(true);
        hideToolbarNavIcon();
        vRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void showSignIn() {
        this.prepareViewForSignIn();
        hideExpandButton();
        this.getParentActivity().setNavDrawerLocked(true);
        hideToolbarNavIcon();
        lockAppBar();
    }

    @Override
    protected NewSignInSectionFragment showSignInSectionFragment() {
        newSignInSectionFragment = super.showSignInSectionFragment();
        // Takes the section fragment created by the base class, adjusts it, keeps the reference
        // and returns it.
        newSignInSectionFragment.hideFooter();
        newSignInSectionFragment.forceMobileBankingEntity();

        return newSignInSectionFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the add in onResume; without it each pause and resume cycle would stack another
        // listener.
        vRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
    }

    public void lockAppBar() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.vAppBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();

        // If the layout declares no behavior, one is created and attached so the drag callback can
        // be set on it.
        if( behavior == null ) {

            behavior = new AppBarLayout.Behavior();

            layoutParams.setBehavior(behavior);

        }

        // Prevent the app bar from being dragged
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag( AppBarLayout appBarLayout ) {
                return false;
            }
        });

    }


    @Override
    public boolean handlesOnBackPressed() {
        // Finishes the activity instead of popping back, and returning true reports the back press
        // as handled.
        this.getActivity().finish();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected boolean isTutorialSeen() {
        // Always reports the tutorial as seen.
        return true;
    }

}
