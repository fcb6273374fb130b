/*
 * Binds QuickViewFragment's two welcome TextViews and its setup-button tap, on top of the bindings
 * made by the base fragment binder. The setup button is looked up only to attach a listener and is
 * not stored in a field. unbind first runs the base unbind and then clears the two text fields.
 */
package com.valvario.mobile.bud.quickview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class QuickViewFragment$$ViewBinder<T extends QuickViewFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // Running the base bind first fills the inherited fields before this fragment's own views
        // are bound.
        super.bind(finder, target, source);

        target.msg_welcome_title = finder.castView((View) finder.findRequiredView(source, R.id.welcome_message_title_QV, "field 'msg_welcome_title'"), R.id.welcome_message_title_QV, "field 'msg_welcome_title'");
        target.msg_welcome_textView = finder.castView((View) finder.findRequiredView(source, R.id.welcome_message_QV, "field 'msg_welcome_textView'"), R.id.welcome_message_QV, "field 'msg_welcome_textView'");

        ((View) finder.findRequiredView(source, R.id.setupButton, "method 'quickViewSetUp'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.quickViewSetUp();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.msg_welcome_title = null;
        target.msg_welcome_textView = null;
    }
}
