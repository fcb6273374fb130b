/*
 * Binds the edit fragment's layout views into its fields and later clears them. bind lets the
 * parent binder do its own lookups first. It then finds each required view by id in the source,
 * casts it to the field's type and stores it on the target. unbind calls the parent's unbind and
 * then nulls the same fields. bind must run before the fragment touches any of these fields, and
 * each description string names the field or method so that a missing view can be reported by
 * name.
 */
package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class AccountOverviewEditFragment$$ViewBinder<T extends com.valvario.mobile.bud.dashboard.accounts_overview.AccountOverviewEditFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
  /**
   * Each findRequiredView call throws instead of returning null when its id is missing, so a
   * layout lacking any of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_list_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.account_list_recycler_view, "field 'recyclerView'");
    // This one view both fills a field and gets a debouncing click listener that calls
    // onCustomizeFinished, so closely spaced taps do not each run the handler.
    view = finder.findRequiredView(source, R.id.txtViewAllAccounts, "field 'txtViewAllAccounts' and method 'onCustomizeFinished'");
    target.txtViewAllAccounts = finder.castView(view, R.id.txtViewAllAccounts, "field 'txtViewAllAccounts'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCustomizeFinished();
        }
      });
    view = finder.findRequiredView(source, R.id.txtCustomizeAccounts, "field 'txtCustomizeAccounts'");
    target.txtCustomizeAccounts = finder.castView(view, R.id.txtCustomizeAccounts, "field 'txtCustomizeAccounts'");
    view = finder.findRequiredView(source, R.id.accounts_overview_picker_title, "field 'txtPickerTitle'");
    target.txtPickerTitle = finder.castView(view, R.id.accounts_overview_picker_title, "field 'txtPickerTitle'");
    view = finder.findRequiredView(source, R.id.dashboard_account_edit_help, "field 'txtHelpText'");
    target.txtHelpText = finder.castView(view, R.id.dashboard_account_edit_help, "field 'txtHelpText'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.account_overview_footer_links, "field 'llFooterLinks'");
    target.llFooterLinks = finder.castView(view, R.id.account_overview_footer_links, "field 'llFooterLinks'");
    view = finder.findRequiredView(source, R.id.rlAccountCardWrapper, "field 'rlAccountCardWrapper'");
    target.rlAccountCardWrapper = finder.castView(view, R.id.rlAccountCardWrapper, "field 'rlAccountCardWrapper'");
    view = finder.findRequiredView(source, R.id.imgDeleteAccount, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.imgDeleteAccount, "field 'imgDelete'");
    view = finder.findRequiredView(source, R.id.grid_wrapper, "field 'llGridWrapper'");
    target.llGridWrapper = finder.castView(view, R.id.grid_wrapper, "field 'llGridWrapper'");
    // separator is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator = view;
  }

  /**
   * Nulls every field bound above so the fragment keeps no view references once its views go away;
   * any use of these fields after unbind meets null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.txtViewAllAccounts = null;
    target.txtCustomizeAccounts = null;
    target.txtPickerTitle = null;
    target.txtHelpText = null;
    target.progressBar = null;
    target.llFooterLinks = null;
    target.rlAccountCardWrapper = null;
    target.imgDelete = null;
    target.llGridWrapper = null;
    target.separator = null;
  }
}
