/*
 * Binds the four views QBSetUpFragment needs, after the superclass binder has run, and clears them
 * again on unbind. In bind, each view is looked up by id as required, cast to its field's type and
 * stored on the target. The save button also gets a click listener that calls
 * setBtnSaveAccountsClick. unbind calls the superclass first and then nulls every field, so the
 * fragment holds no references to a view hierarchy that has been torn down.
 */
package com.valvario.mobile.bud.quickview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class QBSetUpFragment$$ViewBinder<T extends QBSetUpFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted description when the layout lacks the id, so
        // every one of these views must exist in the fragment's layout.
        View view = (View) finder.findRequiredView(source, R.id.account_preview_recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.account_preview_recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.qb_switch_compat, "field 'qb_pref_switch'");
        target.qb_pref_switch = (SwitchCompat) finder.castView(view, R.id.qb_switch_compat, "field 'qb_pref_switch'");
        view = (View) finder.findRequiredView(source, R.id.flContent, "field 'flContent'");
        target.flContent = (FrameLayout) finder.castView(view, R.id.flContent, "field 'flContent'");
        view = (View) finder.findRequiredView(source, R.id.btnSaveAccounts, "field 'btnSaveAccounts' and method 'setBtnSaveAccountsClick'");
        target.btnSaveAccounts = (SpinnerButton) finder.castView(view, R.id.btnSaveAccounts, "field 'btnSaveAccounts'");
        // The debouncing listener ignores rapid repeat taps, so a double tap does not start two
        // saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBtnSaveAccountsClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.recyclerView = null;
        target.qb_pref_switch = null;
        target.flContent = null;
        target.btnSaveAccounts = null;
    }
}
