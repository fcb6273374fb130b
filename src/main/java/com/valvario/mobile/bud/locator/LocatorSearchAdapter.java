/*
 * Drives the locator search screen: typed text is matched against saved past searches to fill the
 * suggestion dropdown, and a submitted query is sent to FetchIntentService for geocoding, with
 * results coming back through AddressResultReceiver. One matching address opens a LocatorFragment
 * centred on it, several fill the "did you mean" list backed by AddressAdapter, and none opens the
 * locator by name. initAdapters must run before setUpSearchView and before any submit, since both
 * use the adapters it creates. The last query and last address list are kept in static fields so
 * restoreSearchState can refill a new instance.
 */
package com.valvario.mobile.bud.locator;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.BaseColumns;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.valvario.mobile.bud.FetchIntentService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocatorSearchAdapter implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    private static String TAG = "LocatorSearchAdapter";
    Gson gson = new Gson();
    LocatorSearchFragment fragment;
    AddressAdapter addressAdapter;

    /**
     * Static, so they outlive this adapter and let restoreSearchState repopulate a freshly built
     * search screen; lastQuery holds the text as typed, without the appended country.
     */
    protected static String lastQuery = null;
    protected static List<Address> lastAddresses;

    private ListView listView;
    /**
     * Oldest search first, newest last; the add paths keep it at five entries by dropping the
     * first. Its indices double as suggestion row ids that onSuggestionClick reads back.
     */
    private ArrayList<String> searchHistory;
    private SimpleCursorAdapter suggestionsAdapter;
    /**
     * Backing list handed to addressAdapter; it is changed only through the adapter's clear and
     * addAll.
     */
    private ArrayList<Address> addressList;

    protected SearchView searchView;
    private MenuItem searchMenuItem;

    private Context context;

    public LocatorSearchAdapter(
            LocatorSearchFragment fragment, ListView listView, Context context) {
        this.listView = listView;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        if (NetworkConnectivity.isNetworkAvailable(fragment.getParentActivity())){
            String searchQuery = query;
            // Queries longer than one character that don't mention Canada get the country
            // appended, e.g. "toronto" becomes "toronto, Canada", while "Ottawa, canada" and a
            // single "x" go through untouched. The check runs on the untrimmed text; only the
            // appended form is trimmed.
            if( (query.length() > 1) && (!query.toLowerCase().contains("canada")) ){
                searchQuery = query.trim() + ", Canada";
            }
            Intent mIntent = new Intent(fragment.getActivity(), FetchIntentService.class);

            // Pass the result receiver as an extra to the service.
            mIntent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER",
                    new AddressResultReceiver());

            // Pass the location data as an extra to the service.
            mIntent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", searchQuery);

            // Start the service. If the service isn't already running, it is instantiated and started
            // (creating a process for it if needed); if it is running then it remains running. The
            // service kills itself automatically once all intents are processed.
            fragment.getParentActivity().findViewById(R.id.txtDidYouMean).setVisibility(View.GONE);
            // Clears the previous "did you mean" list before the lookup; initAdapters must have
            // run first so addressAdapter exists.
            addressAdapter.clear();
            // The spinner is hidden again by AddressResultReceiver on both its failure and success
            // branches, when the fragment's UI is active.
            fragment.getParentActivity().showLoadingSpinner();
            fragment.getActivity().startService(mIntent);
            // Stores the raw query, not searchQuery, so restoreSearchState puts back exactly what
            // the user typed.
            lastQuery = query;
        } else {
            // Show a dialog telling the user there is no connectivity
            DialogFactory.createSingleButtonDialog(fragment.getParentActivity(), "",
                    fragment.getResources().getString(R.string.no_internet_connectivity_message),
                    new IButtonAction() {
                        @Override
                        public final void performAction() {

                        }
                    }, fragment.getString(R.string.ok)).show();
        }
        // False reports the submit as not handled, so SearchView still runs its own default submit
        // behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each suggestion row carries its index in searchHistory as _ID, which onSuggestionClick
        // reads back to find the full entry.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{BaseColumns._ID, "searches" });

        for (int i = 0; i < searchHistory.size(); i++) {
            // Case-insensitive substring match; an empty newText matches every entry, so clearing
            // the box lists the whole history in oldest-first order.
            if (searchHistory.get(i).toLowerCase().contains(newText.toLowerCase())) {
                matrixCursor.addRow(new Object[]{i, searchHistory.get(i)});
            }
        }
        // changeCursor closes the previous cursor, so each keystroke replaces the dropdown rows.
        suggestionsAdapter.changeCursor(matrixCursor);
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true consumes the selection so SearchView doesn't rewrite the query text while
        // the user moves through suggestions.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        MatrixCursor cursor = (MatrixCursor) searchView.getSuggestionsAdapter().getItem(position);
        // Column 0 is the _ID written in onQueryTextChange, that is the searchHistory index; e.g.
        // a row id of 3 gives searchHistory.get(3).
        String query = searchHistory.get(Integer.valueOf(cursor.getString(0)));
        // Fills the box without submitting; returning true stops SearchView's own suggestion-click
        // handling.
        searchView.setQuery(query, false);
        return true;
    }

    protected final void saveSearchHistory() {
        // Persists the whole list; it is called after each addition so the stored copy matches
        // memory.
        fragment.getPreferenceManager().setStoredSearches(searchHistory);
    }

    @SuppressWarnings("unchecked")
    public final void initAdapters() {
        // History is loaded only once per adapter; a missing stored list starts as an empty one.
        if (searchHistory == null) {
            searchHistory = fragment.getPreferenceManager().getStoredSearches();
            if (searchHistory == null) {
                searchHistory = new ArrayList<>();
            }
        }
        ArrayList<String> recentHistory = new ArrayList<>(searchHistory);
        Collections.reverse(recentHistory);

        addressList = new ArrayList<>();
        addressAdapter = new AddressAdapter(fragment.getParentActivity(), addressList);

        listView.setAdapter(addressAdapter);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Address address
                        = (Address) listView.getItemAtPosition(position);

                final LatLng location = new LatLng(address.getLatitude(), address.getLongitude());

                // Adds the picked address only if its formatted text isn't already in history.
                // With five entries [a,b,c,d,e], subList(1, 5) keeps [b,c,d,e] and the add gives
                // [b,c,d,e,f], so the oldest drops out and the size stays at five.
                if (!searchHistory.contains(formatAddress(address))) {
                    if (searchHistory.size() >= 5) {
                        searchHistory = new ArrayList<>(searchHistory.subList(1, 5));
                    }
                    searchHistory.add(formatAddress(address));
                    saveSearchHistory();
                }

                showLocatorForAddress(location, address);
            }
        });
        // Maps the cursor's "searches" column onto text1 of each suggestion row; the null cursor
        // is replaced later by onQueryTextChange.
        String[] cols = new String[] { "searches" };
        int[] to = new int[] { android.R.id.text1 };
        suggestionsAdapter = new SimpleCursorAdapter(fragment.getParentActivity(), R.layout.suggestion_list_item, null,
                cols, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    public final void setUpSearchView(SearchView searchView, MenuItem searchMenuItem) {
        final AutoCompleteTextView searchTextView = (AutoCompleteTextView)
                searchView.findViewById(R.id.search_src_text);
        // Sets TextView's private mCursorDrawableRes on the query field to 0 through reflection.
        // Any exception is swallowed, and setThreshold sits inside the same try, so it is skipped
        // when the reflection fails.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, 0);
            searchTextView.setThreshold(0);
        } catch (Exception e) {
        }
        ImageView searchClose = (ImageView) searchView
                .findViewById(R.id.search_close_btn);
        // Tints the close button white and stretches the view to fill the action bar; the hint
        // below is wrapped in an HTML font tag so it is drawn white too.
        searchClose.setColorFilter(Color.WHITE);
        searchView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>"+fragment.getActivity().getResources().getString(R.string
                .locator_search_hint)+"</font>"));
        // Hooks up the suggestion adapter built in initAdapters, which must already exist, and
        // routes query and suggestion events back to this class.
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        searchView.clearFocus();
        // Kept for onSuggestionClick, restoreSearchState, showSuggestions and the fragment's retry
        // button.
        this.searchView = searchView;
        this.searchMenuItem = searchMenuItem;
    }

    /**
     * Receives geocoding results from FetchIntentService. It is built with a null Handler, so
     * onReceiveResult may run off the main thread; that is why each view change is posted with
     * runOnUiThread.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver() {
            super(null);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Results that arrive while isUiActive() is false are dropped entirely, leaving the
            // spinner and lastAddresses as they were.
            if(fragment.isUiActive()){
                // A failed lookup shows the no-result panel and empties the list.
                if(resultCode == FetchIntentService.FAILURE_RESULT){
                    // Strings are read here on the receiving thread, and only the captured values
                    // go into the posted Runnable.
                    final String txtNoSearchResult = context.getString(R.string.nav_google_search_error);
                    final String tryAgain = context.getString(R.string.nav_search_again);
                    fragment.getParentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.getParentActivity().hideLoadingSpinner();
                            fragment.rlNoResultFound.setVisibility(View.VISIBLE);
                            fragment.txtNoSearchResult.setText(txtNoSearchResult);
                            fragment.txtTryAgain.setText(tryAgain);
                            fragment.getParentActivity().findViewById(R.id.txtDidYouMean).setVisibility(View.GONE);
                            addressAdapter.clear();
                        }
                    });
                }
                else {
                    // Any result code other than FAILURE_RESULT takes this path; the spinner and
                    // no-result panel are cleared before the addresses are examined.
                    fragment.getParentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.getParentActivity().hideLoadingSpinner();
                            fragment.rlNoResultFound.setVisibility(View.GONE);
                        }
                    });
                    LatLng userLocation = null;
                    // Overwrites the static lastAddresses even when the list is null or empty, so
                    // restoreSearchState then shows nothing from the earlier search.
                    lastAddresses = resultData.getParcelableArrayList(
                            "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
                    if ((lastAddresses == null || lastAddresses.isEmpty()))
                    {
                        // With no address, the locator opens without a location, titled by the
                        // "Search Name" string from the result.
                        final String searchName = resultData.getString("Search Name");
                        showLocatorForQuery(searchName);
                    }
                    else
                    {
                        int addressCount = lastAddresses.size();
                        Address address = lastAddresses.get(0);
                        // Exactly one match opens the locator directly and is added to history
                        // under the same five-entry rule as a list click; two or more go to the
                        // "did you mean" list instead.
                        if (addressCount == 1) {
                            userLocation = new LatLng(address.getLatitude(), address.getLongitude());
                            showLocatorForAddress(userLocation, address);
                            if (!searchHistory.contains(formatAddress(address))) {
                                if (searchHistory.size() >= 5) {
                                    searchHistory = new ArrayList<>(searchHistory.subList(1, 5));
                                }
                                searchHistory.add(formatAddress(address));
                                saveSearchHistory();
                            }
                        } else {
                            fragment.getParentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSuggestions(lastAddresses);
                                }
                            });
                        }
                    }
                }
            }

        }
    }

    /**
     * The fragment is created on the calling thread; only the replace, the title and the static
     * LocatorFragment.searchAddress update are posted to the UI thread.
     */
    public final void showLocatorForAddress(final LatLng location, final Address address) {
        final LocatorFragment locatorFragment = LocatorFragment.getNewInstance
                (LocatorFilterEnum.All, location, LocatorFragment.currentView, true);
        fragment.getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.replaceFragment(locatorFragment);
                fragment.getParentActivity().setTitle(formatAddress(address));
                LocatorFragment.searchAddress = formatAddress(address);
            }
        });
    }

    /**
     * Unlike showLocatorForAddress, passes a null location, sets searchAddress before the replace
     * and uses the raw name as title.
     */
    public final void showLocatorForQuery(final String searchName) {
        final LocatorFragment locatorFragment = LocatorFragment.getNewInstance
                (LocatorFilterEnum.All, null, LocatorFragment.currentView, true);
        fragment.getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocatorFragment.searchAddress = searchName;
                fragment.replaceFragment(locatorFragment);
                fragment.getParentActivity().setTitle(searchName);
            }
        });
    }

    public static String formatAddress(Address address)
    {
        String formatted = address.getAddressLine(0);
        if(!formatted.contains(",")){
            if(address.getAddressLine(1) != null){
                formatted += ", "+address.getAddressLine(1);
            }
            else if(address.getLocality() != null) {
                formatted += ", "+address.getLocality();
            }
        }
        return formatted;
    }

    /**
     * Lists candidate addresses, each row showing its formatAddress text.
     */
    public class AddressAdapter extends ArrayAdapter<Address> {
        public AddressAdapter(Context context, ArrayList<Address> contacts) {
            super(context, 0, contacts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Address address = getItem(position);

            // Recycled rows are reused, so the text and background below are set on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_list_item, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(android.R.id.text1);
            RelativeLayout rlSearchListItem = (RelativeLayout) convertView.findViewById(R.id.rlSearchListItem);

            tvName.setText(formatAddress(address));

            // Even positions get the dark shade and odd ones the light, e.g. rows 0, 1, 2 are
            // dark, light, dark.
            if (position % 2 == 0) {
                rlSearchListItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_bg_dark));
            } else {
                rlSearchListItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_bg_light));
            }
            return convertView;
        }
    }

    /**
     * Refills the query box from the static state. Only lists of two or more are re-shown,
     * matching the case where onReceiveResult showed suggestions rather than opening the locator.
     */
    public final void restoreSearchState()
    {
        if(lastQuery == null){
            searchView.setQuery("", false);
        }
        else {
            searchView.setQuery(lastQuery, false);
        }
        if(lastAddresses != null && lastAddresses.size() > 1) {
            showSuggestions(lastAddresses);
        }
    }

    /**
     * Must run on the UI thread and after initAdapters. Shows the "did you mean" header, swaps the
     * list contents, drops search focus and sends a focus accessibility event on the header so it
     * is announced.
     */
    public final void showSuggestions(List<Address> addresses) {
        fragment.getParentActivity().findViewById(R.id.txtDidYouMean).setVisibility(View.VISIBLE);
        addressAdapter.clear();
        addressAdapter.addAll(addresses);

        searchView.clearFocus();
        fragment.getParentActivity().findViewById(R.id.txtDidYouMean).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
