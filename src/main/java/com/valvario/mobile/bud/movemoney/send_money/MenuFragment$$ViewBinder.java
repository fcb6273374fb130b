/*
 * Wires the three send-money options of MenuFragment to its click methods after the base binder
 * runs. Each listener is a DebouncingOnClickListener, which drops rapid repeat clicks, and calls
 * the fragment method directly. No fields are bound, so unbind only delegates to the superclass.
 */
package com.valvario.mobile.bud.movemoney.send_money;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class MenuFragment$$ViewBinder<T extends MenuFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the quoted method description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.send_to_another_client_option, "method 'start3ppSendMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The listener holds target, so every click goes to the fragment instance passed to bind.
      @Override public void doClick(View v) {
        target.start3ppSendMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.transfer_within_own_accounts_option, "method 'startTransferWithinOwnAccountsOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.startTransferWithinOwnAccountsOption();
      }
    });
    view = finder.findRequiredView(source, R.id.interac_etransfer_option, "method 'startInteracEtransferOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.startInteracEtransferOption();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
