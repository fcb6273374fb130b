/*
 * Lets the user search for companies to add as a payee. A submitted query runs
 * CompanySearchService, and the shared handler fills a fresh PayeeAddSearchListAdapter with
 * company rows or a no-results message. scrollListener pages through the rest: once the last row
 * is on screen it fetches the next batch with CompanySearchSubsequentService and appends it
 * through processCompanies. resultTotal, lastResultItem and lastSearchResultName from each
 * response form the cursor for the next page. mCompanyList keeps every loaded company so the rows
 * can be rebuilt when the view is recreated.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.SearchView;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.company.Company;
import com.valvario.mobile.webservices.service.CompanySearch.CompanySearchMessage;
import com.valvario.mobile.webservices.service.CompanySearch.CompanySearchService;
import com.valvario.mobile.webservices.service.CompanySearch.CompanySearchSubsequentService;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.manage_payees_payee_add_search_fragment)
public class PayeeAddSearchFragment extends BaseFragment implements SearchView.SearchViewListener, ErrorOverlayInterface
{
	/**
	 * Argument key read in onViewCreated; getArgs builds a bundle holding it.
	 */
	public static final String SHOW_COMPLETE_SCREEN = "showCompleteScreen";
	static final String  TAG = "PayeeAddSearchFragment";
	private String currentQuery = null;
	/**
	 * Stays -1 until a search response arrives, which lets onViewCreated tell whether there are
	 * earlier results to rebuild.
	 */
	private int resultTotal = -1;
	/**
	 * End index of the last response; the next page is requested from lastResultItem + 1, and
	 * processCompanies compares it with resultTotal.
	 */
	private int lastResultItem;
	/**
	 * Sent back to the subsequent-page service together with the start index.
	 */
	private String lastSearchResultName;
	@Bind(R.id.listView) RecyclerView listView;
	@Bind(R.id.searchView) SearchView searchView;
	@Bind(R.id.progress_bar) ProgressBar progressBar;
	private PayeeAddSearchListAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Kept as true unless the arguments carry the key; it is passed to PayeeAddFragment when a row
	 * is clicked.
	 */
	protected boolean showCompleteScreen = true;

	/**
	 * The bundle is empty, so getArguments() is non-null in onViewCreated and showCompleteScreen
	 * stays true.
	 */
	public static PayeeAddSearchFragment getNewInstance() {
		Bundle args = new Bundle();
		PayeeAddSearchFragment frag = new PayeeAddSearchFragment();
		frag.setArguments(args);
		return frag;
	}

	public static Bundle getArgs(boolean showCompleteScreen) {
		Bundle args = new Bundle();
		args.putBoolean(SHOW_COMPLETE_SCREEN, showCompleteScreen);
		return args;
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the help item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		searchView.setHintResId(R.string.search_for_payee);
		searchView.minQueryLength = 0;
		searchView.queryDelaySeconds = 0;
		setTitle(getResources().getString(R.string.add_payee));
		adapter = new PayeeAddSearchListAdapter(this);
		layoutManager = new LinearLayoutManager(getActivity());
		listView.setLayoutManager(layoutManager);
		// With earlier results present, the rows are rebuilt from mCompanyList into the new
		// adapter, so every loaded page is shown again.
		if (resultTotal >= 0) {
			processCompanies(mCompanyList);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
		if(getArguments().containsKey(SHOW_COMPLETE_SCREEN))
			showCompleteScreen = getArguments().getBoolean(SHOW_COMPLETE_SCREEN);

		// Built before searchView.listener is set at the end of this method, so a search button
		// press always finds the handler ready.
		handler = new ServiceCompletionHandlerImpl(this) 
		{
			@Override
			public final void showMobilizerError(BaseMessage message) {
				String statusCode = ((CompanySearchMessage) message).getStatusCode();
				// Only UNKNOWN_ERROR gets the retry overlay here; every other code goes to the
				// base handler.
				if(statusCode.equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
					showErrorOverlay(((CompanySearchMessage) message).getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(statusCode)), R.string.try_again, (ViewGroup) addPayeeSearch.getParent(), PayeeAddSearchFragment.this).show();
				} else 
					super.showMobilizerError(message); // process the response normally
			}

			@Override
			public final void handleSuccess(BaseMessage result) 
			{
				CompanySearchMessage response = (CompanySearchMessage) result;
				// Each new search starts from a fresh adapter and list, which drops old rows and
				// restarts the shading.
				adapter = new PayeeAddSearchListAdapter(PayeeAddSearchFragment.this);
				resultTotal = response.getSearchResultTotal();
				lastResultItem = response.getSearchResultEnd();
				lastSearchResultName = response.getLastSearchResultName();
				mCompanyList = new ArrayList<>();
				// A total of zero shows a single message row instead of companies.
				if(resultTotal == 0) 
					adapter.addMessage(getResources().getString(R.string.manage_payees_payee_no_payees_found));
				else {
					mCompanyList.addAll(response.getCompanyList()); // add the first batch of companies to the list
					processCompanies(response.getCompanyList());
				}
				// Setting the adapter is what puts the new rows on screen.
				listView.setAdapter(adapter);
			}

			@Override
			public final void showServiceError(ServiceError serviceError) 
			{
				showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) serviceError.statusCode)), R.string.try_again, (ViewGroup) addPayeeSearch.getParent(), PayeeAddSearchFragment.this).show();
				// Calls onComplete itself so the progress bar is hidden and the list shown behind
				// the overlay.
				onComplete();
			}

			@Override
			public final void onComplete() {
				super.onComplete();
				progressBar.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Moves accessibility focus to the results.
				listView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		};

		// The description is the hint followed by the search-role string, and it is announced at
		// once.
		searchView.setContentDescription(searchView.getHint() + ", " + getResources().getString(R.string.access_search_role));
		searchView.announceForAccessibility(searchView.getContentDescription());
		searchView.listener = this;
	}

	/**
	 * Appends one Row per company to the current adapter, flipping shading each time and bolding
	 * currentQuery in the name. The scroll listener is removed first so it is never added twice,
	 * then re-added only while results remain. For example, with resultTotal 50 it is re-added at
	 * lastResultItem 20 but not at 50.
	 */
	private void processCompanies(List<Company> companies) {
		for (Company company : companies) {
			// rows alternate between dark and light backgrounds
			adapter.shaded = !adapter.shaded;
			adapter.rows.add(adapter.new Row(company, currentQuery, adapter.shaded));
		}
		listView.removeOnScrollListener(scrollListener);
		if (resultTotal > lastResultItem) 
			listView.addOnScrollListener(scrollListener);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_payee_add, menu);
		MenuItem help = menu.findItem(R.id.action_help);
		help.setTitle(getString(R.string.help_button_addsearchpayee));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, help or not, opens the help fragment and reports the event handled.
		switch (item.getItemId()){
			case R.id.action_help:
			default:
			{
				replaceFragment(new BillPayeeAddSearchHelpFragment());
				return true;
			}
		}
	}

	@Override
	public void onErrorOverlayClicked(int errorCode) {
		// Puts the last query, in its upper-cased form, back into the search box.
		searchView.setQuery(currentQuery);
	}

	@Override
	public void onTextChanged(String text) {
	}

	@Override
	public void onSearchButtonClicked(String text) {
		// A blank or whitespace-only query skips the service and shows the message in a local
		// adapter; the field adapter and currentQuery stay unchanged.
		if(text.trim().isEmpty()) {
			PayeeAddSearchListAdapter adapter = new PayeeAddSearchListAdapter(this);
			adapter.addMessage(getResources().getString(R.string.manage_payees_payee_no_payees_found));
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			// Upper-cased to match Row's upper-cased name when bolding, while the raw text goes to
			// the service.
			currentQuery = text.toUpperCase();
			((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			progressBar.setVisibility(View.VISIBLE);
			new CompanySearchService(getParentActivity()).runFirstAsync(text, handler);
		}
	}

	@Override
	public void onQueryChanged(String query) {
	}

	// loads the next page of results once the list is scrolled to its end
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Detaches itself first so further scrolling can't start a second request; it is
			// re-attached in the else branch or by processCompanies after the next page.
			listView.removeOnScrollListener(scrollListener);
			int visibleChildCount = recyclerView.getChildCount();
			int totalItemCount = layoutManager.getItemCount();
			int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
			ServiceCompletionHandlerImpl loadCompaniesHandler = new ServiceCompletionHandlerImpl(PayeeAddSearchFragment.this) 
			{
				@Override
				public final void showMobilizerError(BaseMessage message) {
					CompanySearchMessage m = (CompanySearchMessage) message;
					String statusCode = m.getStatusCode();
					if (statusCode.equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
						showErrorOverlay(m.getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(statusCode)), R.string.try_again, (ViewGroup) addPayeeSearch.getParent(), PayeeAddSearchFragment.this).show();
					} else {
						super.showMobilizerError(m); // process the response normally
					}
				}

				@Override
				public final void handleSuccess(BaseMessage results)
				{
					CompanySearchMessage m = (CompanySearchMessage) results;
					resultTotal = m.getSearchResultTotal();
					lastResultItem = m.getSearchResultEnd();
					lastSearchResultName = m.getLastSearchResultName();
					// A subsequent page may carry no company list. In that case nothing is added
					// and processCompanies receives an empty list.
					if(m.getCompanyList() !=null) {
						// Appended so a recreated view can rebuild every page loaded so far.
						mCompanyList.addAll(m.getCompanyList());
					}
					processCompanies(m.getCompanyList() != null ? m.getCompanyList() : new ArrayList<Company>());
					listView.requestLayout();
				}

				@Override
				public final void showServiceError(ServiceError serviceError) {
					showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) serviceError.statusCode)), R.string.try_again, (ViewGroup) addPayeeSearch.getParent(), PayeeAddSearchFragment.this).show();
					onComplete();
				}

				@Override
				public final void onComplete() {
					super.onComplete();
					// Only the progress bar is hidden here; the list is already visible.
					progressBar.setVisibility(View.GONE);
				}
			};
			// Loads only when the last row is visible. For example, first visible 15 + 5 children
			// equals 20 items, while a list that fits entirely on screen (5 children of 5 items)
			// never loads. The request starts at lastResultItem + 1, so with 20 loaded it starts
			// at 21.
			if ((firstVisibleItem + visibleChildCount) == totalItemCount && resultTotal != 0 && visibleChildCount != totalItemCount) {
				progressBar.setVisibility(View.VISIBLE);
				new CompanySearchSubsequentService(getParentActivity()).runSubsequentAsync(currentQuery, lastResultItem + 1, resultTotal, lastSearchResultName, loadCompaniesHandler);
			} else {
				listView.addOnScrollListener(scrollListener);
			}
		}
	};

	@Bind(R.id.addPayeeSearch_cl) CoordinatorLayout addPayeeSearch; // its parent hosts the error overlay
	@InstanceState private List<Company> mCompanyList; // companies loaded for the current search
	/**
	 * Handles first-page searches only; scroll loads build their own handler.
	 */
	private ServiceCompletionHandlerImpl<CompanySearchMessage> handler = null;

}
