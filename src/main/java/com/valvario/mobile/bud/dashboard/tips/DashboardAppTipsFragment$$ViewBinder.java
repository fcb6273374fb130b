/*
 * Binds and releases the four tip views of DashboardAppTipsFragment on top of the base binder's
 * fields. bind finds each required view by id and casts it to the type of its field, and unbind
 * sets the same fields back to null.
 */
package com.valvario.mobile.bud.dashboard.tips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class DashboardAppTipsFragment$$ViewBinder<T extends com.valvario.mobile.bud.dashboard.tips.DashboardAppTipsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tip_title_textview, "field 'titleTextview'");
    target.titleTextview = finder.castView(view, R.id.tip_title_textview, "field 'titleTextview'");
    view = finder.findRequiredView(source, R.id.description_textview, "field 'desciptionTextview'");
    target.desciptionTextview = finder.castView(view, R.id.description_textview, "field 'desciptionTextview'");
    view = finder.findRequiredView(source, R.id.try_it_out_button, "field 'tryItOutButton'");
    // castView checks the view against the field's declared type, TextView, so the view with this
    // id must be a TextView or a subclass of it.
    target.tryItOutButton = finder.castView(view, R.id.try_it_out_button, "field 'tryItOutButton'");
    view = finder.findRequiredView(source, R.id.tips_imageview, "field 'tipsImageView'");
    target.tipsImageView = finder.castView(view, R.id.tips_imageview, "field 'tipsImageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.titleTextview = null;
    target.desciptionTextview = null;
    target.tryItOutButton = null;
    target.tipsImageView = null;
  }
}
