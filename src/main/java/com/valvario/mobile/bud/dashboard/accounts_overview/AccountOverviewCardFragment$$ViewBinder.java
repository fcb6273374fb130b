/*
 * Connects the account overview card's layout to its fragment by looking up each view by id,
 * casting it and storing it in the fragment's matching field. Two of these views, the customize
 * and view-all buttons, also get click listeners that call back into the fragment. bind must run
 * before the fragment touches any of these fields, and unbind clears them again.
 */
package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * The type bound lets the binder write the target's protected and package-private view fields
 * directly, since both classes share a package.
 */
public class AccountOverviewCardFragment$$ViewBinder<T extends  AccountOverviewCardFragment> extends BaseFragment$$ViewBinder<T>{
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds its own views first, so views shared with other dashboard fragments
        // are ready before this card's are.
        super.bind(finder, target, source);

        View view;
        // The quoted description names the field in the error raised when a required id is absent
        // from the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.account_list_recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.account_list_recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        view = (View) finder.findRequiredView(source, R.id.grid_wrapper, "field 'vGridWrapper'");
        target.vGridWrapper = (ViewGroup) finder.castView(view, R.id.grid_wrapper, "field 'vGridWrapper'");
        // One view serves both a field and a click method, so the description names both for the
        // error message.
        view = (View) finder.findRequiredView(source, R.id.txtCustomizeAccounts, "field 'txtCustomizeAccounts' and method 'setCustomizeMode'");
        target.txtCustomizeAccounts = (Button) finder.castView(view, R.id.txtCustomizeAccounts, "field 'txtCustomizeAccounts'");
        // The debouncing listener ignores taps that follow too closely on a handled one, so a
        // double tap does not queue the edit screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setCustomizeMode();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txtViewAllAccounts, "field 'txtViewAllAccounts' and method 'goToAccountSummary'");
        target.txtViewAllAccounts = (Button) finder.castView(view, R.id.txtViewAllAccounts, "field 'txtViewAllAccounts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goToAccountSummary();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.account_overview_card_title, "field 'account_overview_card_title'");
        target.account_overview_card_title = (TextView) finder.castView(view, R.id.account_overview_card_title, "field 'account_overview_card_title'");
        view = (View) finder.findRequiredView(source, R.id.accountListLayout, "field 'accountListLayout'");
        target.accountListLayout = (RelativeLayout) finder.castView(view, R.id.accountListLayout, "field 'accountListLayout'");
        view = (View) finder.findRequiredView(source, R.id.account_overview_footer_links, "field 'footerLinks'");
        target.footerLinks = (LinearLayout) finder.castView(view, R.id.account_overview_footer_links, "field 'footerLinks'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Each field set in bind is cleared here, so the fragment holds no views once its view is
        // torn down.
        target.recyclerView = null;
        target.progressBar = null;
        target.vGridWrapper = null;
        target.txtCustomizeAccounts = null;
        target.txtViewAllAccounts = null;
        target.account_overview_card_title = null;
        target.accountListLayout = null;
        target.footerLinks = null;

    }
}
