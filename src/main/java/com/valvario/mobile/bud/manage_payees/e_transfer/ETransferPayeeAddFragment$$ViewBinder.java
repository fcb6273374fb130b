/*
 * Connects the btnSave view of ETransferPayeeAddFragment to its save method, after the parent
 * binder has wired the contact picker views.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class ETransferPayeeAddFragment$$ViewBinder<T extends ETransferPayeeAddFragment> extends ETransferPayeeFormFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btnSave, "method 'save'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
