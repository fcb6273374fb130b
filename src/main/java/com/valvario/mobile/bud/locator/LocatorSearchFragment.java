/*
 * Hosts the locator search screen: it inflates a search action view into the options menu, builds
 * a LocatorSearchAdapter over the results list and hands it that view, after which the adapter
 * handles queries and navigation. Collapsing the search action leaves the screen through the
 * activity's back handling, and the retry button resubmits whatever query is in the box. The
 * adapter reaches stored searches through getPreferenceManager.
 */
package com.valvario.mobile.bud.locator;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;

@FragmentContentView(viewId = R.layout.locator_search_list)
public class LocatorSearchFragment extends BaseFragment {

    private ListView listview;
    private LocatorSearchAdapter locatorSearchAdapter;
    Menu menu;
    /**
     * Package-private: bound by the ViewBinder and changed directly by the adapter's result
     * receiver when a lookup fails.
     */
    @Bind(R.id.try_again_btn) TextView txtTryAgain;
    @Bind(R.id.try_again_container) LinearLayout rlNoResultFound;
    @Bind(R.id.try_again_message) TextView txtNoSearchResult;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search view is never set up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before onCreateOptionsMenu builds the adapter, which keeps this reference.
        listview = (ListView) view.findViewById(R.id.searchList);

        // Appends the access_button string to the button text for screen readers.
        txtTryAgain.setContentDescription(txtTryAgain.getText() + " " + getString(R.string.access_button));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu before inflating menu_search. A new adapter is built
        // each time the menu is created, and initAdapters runs before setUpSearchView, which needs
        // its suggestion adapter.
        menu.clear();
        this.menu = menu;
        getParentActivity().getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem actionSearchViewMenuItem = menu.findItem(R.id.action_search_view);
        SearchView actionSearchView = (SearchView) actionSearchViewMenuItem.getActionView();
        locatorSearchAdapter = new LocatorSearchAdapter(this, listview, getActivity());
        locatorSearchAdapter.initAdapters();

        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search_view),
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    // Collapsing the search view leaves the screen
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        getParentActivity().onBackPressed();
                        return true;
                    }
                });

        locatorSearchAdapter.setUpSearchView(actionSearchView, actionSearchViewMenuItem);

        // restoreSearchState runs after expansion, filling the query and any multi-result list
        // into the open search view.
        actionSearchViewMenuItem.expandActionView();
        locatorSearchAdapter.restoreSearchState();
    }

    @OnClick(R.id.try_again_btn)
    public void txtTryAgainClick() {
        rlNoResultFound.setVisibility(View.GONE);
        // Resubmits the current box text through the same path as a keyboard submit, including the
        // network check.
        locatorSearchAdapter.onQueryTextSubmit(locatorSearchAdapter.searchView.getQuery().toString());
    }

    protected IPreferenceManager getPreferenceManager() {
        // Exposes the inherited preferenceManager so the adapter can read and store searches.
        return preferenceManager;
    }
}
