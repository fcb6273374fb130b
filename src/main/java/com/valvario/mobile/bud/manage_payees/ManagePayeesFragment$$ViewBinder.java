/*
 * Looks up each of the fragment's five bound views in the inflated layout by resource id, casts it
 * to the declared field type and stores it on the fragment, after the base binder has bound its
 * own fields; unbind clears the same five fields.
 */
package com.valvario.mobile.bud.manage_payees;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.AccessibilityTabLayout;
import com.valvario.mobile.bud.common.controls.FloatingMenu;

public class ManagePayeesFragment$$ViewBinder<T extends ManagePayeesFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Every id must be present: findRequiredView fails with the quoted field description when a view
   * is missing, and castView reuses that text if the view has a different type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.manage_payees_tabs, "field 'tabsContainer'");
    target.tabsContainer = (AccessibilityTabLayout) finder.castView(view, R.id.manage_payees_tabs, "field 'tabsContainer'");
    view = finder.findRequiredView(source, R.id.shared_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.shared_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.fam_manage_payees, "field 'floatingMenu'");
    target.floatingMenu = (FloatingMenu) finder.castView(view, R.id.fam_manage_payees, "field 'floatingMenu'");
    view = finder.findRequiredView(source, R.id.viewHolder, "field 'viewholder'");
    target.viewholder = (ViewGroup) finder.castView(view, R.id.viewHolder, "field 'viewholder'");
  }

  /**
   * Clearing the references lets the fragment outlive its view hierarchy without holding on to
   * those views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabsContainer = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.floatingMenu = null;
    target.viewholder = null;
  }
}
