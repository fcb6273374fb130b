/*
 * Connects the sign-in fragment to the views in its inflated layout and to its click and check
 * handlers, then clears those references again. `bind` first lets the superclass bind its own
 * views. It then looks up each required view by id, casts it to the field's type, stores it on the
 * target, and hooks listeners that call the target's `signin`, `toggleRememberMe`,
 * `showAccountList` and `openServiceNotice` methods. `unbind` clears every one of those fields
 * after the superclass has cleared its own.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class SignInSectionFragment$$ViewBinder<T extends SignInSectionFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass is bound first so its fields are set before this class's views are looked
        // up; `unbind` keeps the same order.
        super.bind(finder, target, source);
        // `findRequiredView` fails with the quoted field description when the id is missing from
        // the layout, so every view bound here must exist in the layout.
        target.root = finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
        View view;
        // The same looked-up view both fills the field and gets the listener, so the view is found
        // once and reused.
        view = (View) finder.findRequiredView(source, R.id.btnSignIn, "field 'btnSignin' and method 'signin'");
        target.btnSignin = finder.castView(view, R.id.btnSignIn, "field 'btnSignin'");
        // A debouncing listener, so rapid repeated taps on the sign-in button do not start several
        // sign-ins.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.signin();
            }
        });
        target.txtAccountId = finder.castView((View) finder.findRequiredView(source, R.id.txtAccountId, "field 'txtAccountId'"), R.id.txtAccountId, "field 'txtAccountId'");
        target.txtPassword = finder.castView((View) finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'"), R.id.txtPassword, "field 'txtPassword'");
        view = (View) finder.findRequiredView(source, R.id.rememberMeSwitch, "field 'switchRememberMe' and method 'toggleRememberMe'");
        target.switchRememberMe = finder.castView(view, R.id.rememberMeSwitch, "field 'switchRememberMe'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.toggleRememberMe();
            }
        });
        target.txtError = finder.castView((View) finder.findRequiredView(source, R.id.txtError, "field 'txtError'"), R.id.txtError, "field 'txtError'");
        target.txtEntityName = finder.castView((View) finder.findRequiredView(source, R.id.txtEntityName, "field 'txtEntityName'"), R.id.txtEntityName, "field 'txtEntityName'");
        view = (View) finder.findRequiredView(source, R.id.btnAccountList, "field 'btnAccountList' and method 'showAccountList'");
        // These two fields are declared as plain `View`, so no cast is needed.
        target.btnAccountList = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.showAccountList();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnServiceNotice, "field 'btnServiceNotice' and method 'openServiceNotice'");
        target.btnServiceNotice = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.openServiceNotice();
            }
        });
        target.fieldHolder = finder.castView((View) finder.findRequiredView(source, R.id.rbc_type_login, "field 'fieldHolder'"), R.id.rbc_type_login, "field 'fieldHolder'");
        target.fingerprintHolder = finder.castView((View) finder.findRequiredView(source, R.id.fingerprint_signin, "field 'fingerprintHolder'"), R.id.fingerprint_signin, "field 'fingerprintHolder'");
        target.txtFingerprintMsg = finder.castView((View) finder.findRequiredView(source, R.id.txtFingerprintMsg, "field 'txtFingerprintMsg'"), R.id.txtFingerprintMsg, "field 'txtFingerprintMsg'");
        target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.signInProgress, "field 'progressBar'"), R.id.signInProgress, "field 'progressBar'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling the fields after the layout goes away keeps the fragment from holding on to
        // destroyed views.
        super.unbind(target);
        target.root = null;
        target.btnSignin = null;
        target.txtAccountId = null;
        target.txtPassword = null;
        target.switchRememberMe = null;
        target.txtError = null;
        target.txtEntityName = null;
        target.btnAccountList = null;
        target.btnServiceNotice = null;
        target.fieldHolder = null;
        target.fingerprintHolder = null;
        target.txtFingerprintMsg = null;
        target.progressBar = null;
    }
}
