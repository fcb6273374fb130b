/*
 * Binds the image and text views of BillPayeeHelpFragment to its fields after the base class
 * binding, and unbinds them in the same order. bind looks up imgPayeeHelp and txtPayeeHelp in the
 * source, casts them and assigns them to the target; unbind calls super and then nulls both
 * fields.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class BillPayeeHelpFragment$$ViewBinder<T extends BillPayeeHelpFragment> extends BaseFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the view is absent, and the quoted field name identifies which
    // binding failed.
    view = finder.findRequiredView(source, R.id.imgPayeeHelp, "field 'imgBillPayeeHelp'");
    target.imgBillPayeeHelp = finder.castView(view, R.id.imgPayeeHelp, "field 'imgBillPayeeHelp'");
    view = finder.findRequiredView(source, R.id.txtPayeeHelp, "field 'txtBillPayeeHelp'");
    target.txtBillPayeeHelp = finder.castView(view, R.id.txtPayeeHelp, "field 'txtBillPayeeHelp'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields keeps the fragment from holding views of a layout that has been torn
    // down.
    target.imgBillPayeeHelp = null;
    target.txtBillPayeeHelp = null;
  }
}
