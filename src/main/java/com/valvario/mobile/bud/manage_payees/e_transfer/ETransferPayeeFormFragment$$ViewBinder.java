/*
 * Binds both contact picker views, account_picker and account_picker_email, to
 * onAccountPickerClick on the target, after the base fragment's bindings. findRequiredView fails
 * binding when either id is missing, so any layout bound with this class needs both views.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class ETransferPayeeFormFragment$$ViewBinder<T extends ETransferPayeeFormFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_picker, "method 'onAccountPickerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onAccountPickerClick(p0);
      }
    });
    // One handler serves both views; the clicked view is passed along, but onAccountPickerClick
    // does not read it.
    view = finder.findRequiredView(source, R.id.account_picker_email, "method 'onAccountPickerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onAccountPickerClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
