/*
 * Butter Knife binder that runs the parent binding first and then attaches the shared recycler
 * view to the fragment's contactList field. Unbinding reverses this by clearing the field after
 * the parent unbinds.
 */
package com.valvario.mobile.bud.contactus;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

// Generated code from Butter Knife. Do not modify!
public class ContactUsMainFragment$$ViewBinder<T extends com.valvario.mobile.bud.contactus.ContactUsMainFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the layout has no view with this ID, so the layout must contain
    // it.
    view = finder.findRequiredView(source, R.id.shared_recycler_view, "field 'contactList'");
    target.contactList = finder.castView(view, R.id.shared_recycler_view, "field 'contactList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the field drops the fragment's reference to the view after unbinding.
    target.contactList = null;
  }
}
