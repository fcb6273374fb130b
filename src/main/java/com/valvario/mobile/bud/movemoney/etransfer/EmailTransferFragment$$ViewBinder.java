/*
 * Binds the fragment's message input and image view to their layout ids after the base binder has
 * bound the shared move-money views, and nulls both fields on unbind once the base fields are
 * released.
 */
package com.valvario.mobile.bud.movemoney.etransfer;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.movemoney.common.BaseMoveMoneyFragment$$ViewBinder;

public class EmailTransferFragment$$ViewBinder<T extends EmailTransferFragment> extends BaseMoveMoneyFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails at bind time with the given field description if the layout lacks the
    // id.
    view = finder.findRequiredView(source, R.id.editTextCountMessage, "field 'messageEditTextCount'");
    target.messageEditTextCount = finder.castView(view, R.id.editTextCountMessage, "field 'messageEditTextCount'");
    view = finder.findRequiredView(source, R.id.interac_imageView, "field 'interac_imageView'");
    target.interac_imageView = finder.castView(view, R.id.interac_imageView, "field 'interac_imageView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.messageEditTextCount = null;
    target.interac_imageView = null;
  }
}
