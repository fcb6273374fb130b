/*
 * Filters a held list of alerts against the text typed into a toolbar SearchView, matching subject
 * or description case-insensitively. It reports each outcome to an optional results listener and
 * hands the matches to the owning AlertFragment. Callers must call bindSearchView before
 * registerQueryListener, because the listener is attached to the stored searchView.
 * startSearchTask runs PopulateAlertsTask, which fills in fields on each alert in the background,
 * flags progress through populating, and re-filters with the current query when done.
 */
package com.valvario.mobile.bud.native_alerts;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;

import com.valvario.mobile.alerts.models.Alerts;
import com.valvario.mobile.bud.R;

import java.util.ArrayList;
import java.util.List;

public class AlertSearchAdapter implements SearchView.OnQueryTextListener {

    /**
     * Source list for filtering; filterAlerts does nothing while it is null.
     */
    List<Alerts> alerts;
    Context context;
    OnSearchResultsViewListener resultsListener;
    protected SearchView searchView;
    private AlertFragment fragment;
    private MenuItem menuItem;
    /**
     * Reused for every query: it is cleared and refilled in place, so bindSearchData receives this
     * same instance each time.
     */
    private List<Alerts> filteredAlerts = new ArrayList<>();
    public boolean populating;

    public AlertSearchAdapter(AlertFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterAlerts(newText);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    public final void bindSearchView(SearchView searchView, MenuItem menuItem) {
        ImageView closeBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeBtn.setColorFilter(0xFFFFFFFF);
        searchView.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + fragment.getActivity().getResources().getString(R.string.locator_search_hint) + "</font>"));
        searchView.clearFocus();
        this.searchView = searchView;
        this.menuItem = menuItem;
    }

    public final void registerQueryListener() {
        searchView.setOnQueryTextListener(this);
    }

    public final void startSearchTask() {
        new PopulateAlertsTask(this).execute();
    }

    final void filterAlerts(String query) {
        if (alerts != null) {
            filteredAlerts.clear();
            // Trimmed and lowercased so that " Rent " matches a subject of "rent due".
            String filterString = query.trim().toLowerCase();
            for (Alerts alert : alerts) {
                if (alert.getSubject().toLowerCase().contains(filterString) || alert.getDescription().toLowerCase().contains(filterString) ) {
                    filteredAlerts.add(alert);
                }
            }
            if (filteredAlerts != null && filteredAlerts.size() > 0) {
                showResultsView(true, filteredAlerts.size());
                fragment.bindSearchData(filteredAlerts);
            } else {
                showResultsView(false, -1);
            }
            // An empty query matches every alert through contains(""), so the listener first gets
            // true with the full count and is then reset here to false with "0".
            if(filterString.isEmpty()){
                showResultsView(false, 0);
            }
        }
    }

    private void showResultsView(boolean searchResultsFound, int count) {
        if (this.resultsListener != null) {
            resultsListener.onShowSearchResultsView(searchResultsFound, String.valueOf(count));
        }
    }

    public interface OnSearchResultsViewListener {
        void onShowSearchResultsView(boolean searchResultsFound, String totalCount);
    }

}
