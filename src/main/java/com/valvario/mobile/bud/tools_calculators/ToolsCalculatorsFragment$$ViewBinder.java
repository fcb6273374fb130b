/*
 * Binds the list fragment's recycler view field by id after the base fragment binder runs, and
 * nulls it on unbind after the base unbind. A layout missing recycleviewtools makes
 * findRequiredView fail at bind time.
 */
package com.valvario.mobile.bud.tools_calculators;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

@SuppressWarnings("ALL")
public class ToolsCalculatorsFragment$$ViewBinder<T extends ToolsCalculatorsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycleviewtools, "field 'toolsCalcsRecyclerView'");
    target.toolsCalcsRecyclerView = finder.castView(view, R.id.recycleviewtools, "field 'toolsCalcsRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing the field drops the reference to the recycler view from the destroyed layout.
    target.toolsCalcsRecyclerView = null;
  }
}
