/*
 * Runs a help search screen on a remote question service. The service calls run in a chain: first
 * a session id is requested, then the top questions are loaded into a RecyclerView, and each query
 * the search view delivers asks for suggestions, which appear in an overlaid ListView. Picking a
 * top question, tapping a suggestion or submitting text replaces this fragment with
 * SearchAnswerDetailFragment, passing the session id and the source type. sessionId and
 * suggestionList are kept as instance state, so a recreated view skips the session call and shows
 * the saved suggestions again. A failed session or top-questions call shows a full-screen error
 * overlay, and its button restarts the chain from the session request.
 */
package com.valvario.mobile.bud.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valvario.mobile.bud.help.uicomponents.IRSourceType;
import com.valvario.mobile.bud.help.uicomponents.ISearchSuggestionAdapter;
import com.valvario.mobile.bud.help.uicomponents.QuestionAdapter;
import com.valvario.mobile.bud.help.uicomponents.QuestionListLimit;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.intelliresponse.IRTopQuestion;
import com.valvario.mobile.webservices.models.intelliresponse.IntelliFAQ;
import com.valvario.mobile.webservices.service.IntelliResponse.IRGetSession.IRGetSessionMessage;
import com.valvario.mobile.webservices.service.IntelliResponse.IRGetSession.IRGetSessionService;
import com.valvario.mobile.webservices.service.IntelliResponse.IRTopQuestion.IRTopQuestionService;
import com.valvario.mobile.webservices.service.IntelliResponse.IRTopQuestion.IRTopQuestionsMessage;
import com.valvario.mobile.webservices.service.IntelliResponse.ISuggest.IRSuggestMessage;
import com.valvario.mobile.webservices.service.IntelliResponse.ISuggest.IRSuggestService;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from this annotation. The two implemented interfaces let the fragment pass
 * itself as the error overlay callback and as the click listener for the top-questions adapter.
 */
@FragmentContentView(viewId = R.layout.intelli_search_fragment)
public class HelpFragment extends BaseFragment implements ErrorOverlayInterface, QuestionAdapter.OnItemClickedListener {

    /**
     * This stays null until the top-questions call succeeds. It is not instance state, so after
     * recreation it is null and the questions are fetched again; fetchOrLoadData and
     * setViewVisibility treat null and empty alike.
     */
    private QuestionAdapter topSearchesAdapter;

    /**
     * populateAdapter cuts longer suggestion results down to this many rows.
     */
    private static int SUGGESTION_LIMIT = 5;
    /**
     * Passed to SearchView as minQueryLength.
     */
    private static int MIN_CHARACTERS = 4;


    @Bind(R.id.recycleViewContainer)
    protected LinearLayout recycleViewContainer;

    @Bind(R.id.questionsRecycler)
    protected RecyclerView questionsRecycler;

    @Bind(R.id.suggestionListView)
    protected ListView suggestionListView;

    @Bind(R.id.listContainer)
    protected ViewGroup listContainer;

    @Bind(R.id.progressQuestions)
    protected ProgressBar progressQuestions;

    @Bind(R.id.parentContainer)
    ViewGroup parentContainer;

    @Bind(R.id.intelliSearchView)
    protected SearchView searchView;

    @Bind(R.id.appBarLayout)
    public AppBarLayout appBarLayout;

    @Bind(R.id.delete_icon)
    ImageView deleteIcon;

    /**
     * Null or empty makes onViewCreated request a new session. Each later service call and the
     * answer fragment use the stored value.
     */
    @InstanceState
    private String sessionId;

    /**
     * The latest suggestion result. getQuestion reads it by list position, so it must match what
     * the suggestion list is showing.
     */
    @InstanceState
    private List<IntelliFAQ> suggestionList;

    public static HelpFragment getNewInstance() {

        return new HelpFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideSoftKeyboard(getActivity());
        setTitle(getString(R.string.help_title));
        initializeViews();

        // Shows suggestions restored from instance state before any network call.
        if(null != suggestionList && suggestionList.size() > 0) {
            showSuggestionView(true);
            populateAdapter(suggestionList);
        }

        // Without a session id nothing can be fetched, so the session call comes first and its
        // success handler continues with fetchOrLoadData.
        if(TextUtils.isEmpty(sessionId)){
            getSessionId();
        }else {
            fetchOrLoadData();
        }
    }

    private void initializeViews() {
        questionsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestionListView.setOnItemClickListener(itemClickListener);

        // Field initializers run before onViewCreated, so searchListener and itemClickListener are
        // already set when they are wired here.
        searchView.listener = searchListener;
        searchView.minQueryLength = MIN_CHARACTERS;
        searchView.queryDelaySeconds = 1;

        searchView.setHintResId(R.string.ir_type_your_question_here);
        // When the search box gains focus, the app bar collapses (setExpanded(false)), which
        // leaves room for the suggestion overlay.
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    collapseAppBarView(false);
                }
            }
        });
    }

    public void showSuggestionView(boolean show) {
        if (show) {
            listContainer.setVisibility(View.VISIBLE);
            // While the overlay is shown, the question list and its children are hidden from
            // accessibility services so screen readers only reach the suggestions.
            recycleViewContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            listContainer.setVisibility(View.GONE);
            recycleViewContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void collapseAppBarView(boolean isExpanded) {
        appBarLayout.setExpanded(isExpanded);
    }

    private void fetchOrLoadData() {
        // Data is fetched only when the adapter is missing or empty. For example, an adapter still
        // holding 10 questions when the view is rebuilt is reattached without a network call.
        if(null == topSearchesAdapter || topSearchesAdapter.getItemCount() == 0){
            fetchTopQuestionList();
        } else {
            loadRecyclerView();
        }
    }

    private void getSessionId() {
        // The UI stays blocked and the spinner visible until SessionCompletionHandler.onComplete
        // undoes both.
        blockUI(true);
        progressQuestions.setVisibility(View.VISIBLE);
        new IRGetSessionService(getActivity()).runAsync(getString(R.string.ir_interface_id), new SessionCompletionHandler());
    }

    private SearchView.SearchViewListener searchListener = new SearchView.SearchViewListener() {
        @Override
        public void onSearchButtonClicked(String text) {
            performSearch(text);
        }

        @Override
        public void onQueryChanged(final String query) {
            // An empty query hides the overlay instead of asking for suggestions.
            if (!TextUtils.isEmpty(query)) {
                HelpFragment.this.retrieveSuggestions(query);
            } else {
                showSuggestionView(false);
            }
        }

        @Override
        public void onTextChanged(String query) {
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view,
                                final int position, final long id) {
            // The tapped row index is mapped back into suggestionList. If the index is out of
            // range, getQuestion returns null and that null is passed on.
            goToSearchAnswerFragment(getQuestion(position), IRSourceType.SourceISuggest);
        }
    };

    private void fetchTopQuestionList() {
        blockUI(true);
        progressQuestions.setVisibility(View.VISIBLE);
        new IRTopQuestionService(getActivity()).runAsync(getString(R.string.ir_interface_id), sessionId,
                new TopSearchesCompletionHandler());
    }

    public void performSearch(String text) {
        // Submitting empty text only hides the suggestions and does not navigate.
        if (text.length() <= 0) {
            showSuggestionView(false);
        } else {
            // A typed search passes the raw text, not a question object, and is tagged
            // SourceManual.
            replaceFragment(SearchAnswerDetailFragment.getNewInstance(text, sessionId, IRSourceType.SourceManual));
        }
    }

    private void setViewVisibility() {
        if(null != topSearchesAdapter && topSearchesAdapter.getItemCount() != 0) {
            recycleViewContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the container's layout space, whereas showSuggestionView uses GONE
            // for the overlay.
            recycleViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void hideAllViews(){
        listContainer.setVisibility(View.INVISIBLE);
        recycleViewContainer.setVisibility(View.INVISIBLE);
        progressQuestions.setVisibility(View.INVISIBLE);
    }

    private void loadRecyclerView() {
        questionsRecycler.setAdapter(topSearchesAdapter);
        setViewVisibility();
    }

    @Override
    public void onSearchItemClick(IRTopQuestion question) {
        goToSearchAnswerFragment(question, IRSourceType.SourceTop);
    }

    private void goToSearchAnswerFragment(IRTopQuestion question, IRSourceType type){
        blockUI(true);
        // UI blocking is switched on and off around the fragment replacement.
        replaceFragment(SearchAnswerDetailFragment.getInstance(question, sessionId, type));
        blockUI(false);
    }

    public void showErrorOverlay(@StringRes int stringId, @StringRes int buttonTextId) {
        // Hiding the lists and the spinner first leaves only the overlay visible inside
        // parentContainer.
        hideAllViews();
        showErrorOverlayFullScreen(getString(stringId), buttonTextId, parentContainer, this);
    }

    @Override
    public void onErrorOverlayClicked(int buttonTextResourceId) {
        // A retry always restarts at the session call. On success, fetchOrLoadData then reloads
        // the top questions if there are none.
        getSessionId();
    }

    private class SessionCompletionHandler extends ServiceCompletionHandlerImpl<IRGetSessionMessage> {

        public SessionCompletionHandler() {
            super(HelpFragment.this);
        }

        @Override
        public final void handleSuccess(final IRGetSessionMessage msg) {
            // A null message changes no state. Only onComplete then clears the spinner and the UI
            // block.
            if (null != msg) {
                sessionId = msg.getIrGetSessionResponse().getSessionID();
                fetchOrLoadData();
            }
        }

        @Override
        public final void showServiceError(final ServiceError error) {
            // The overlay is drawn only while the fragment's UI is active, so a result that
            // arrives after the view is gone does not touch it.
            if (isUiActive()) {
                showErrorOverlay(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode),
                        R.string.try_again);
                blockUI(false);
            }
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            progressQuestions.setVisibility(View.INVISIBLE);
            blockUI(false);
        }
    }


    private class TopSearchesCompletionHandler extends ServiceCompletionHandlerImpl<IRTopQuestionsMessage> {

        public TopSearchesCompletionHandler() {
            super(HelpFragment.this);
        }

        @Override
        public final void handleSuccess(final IRTopQuestionsMessage msg) {
            if (null != msg) {
                // The adapter receives this fragment as its click listener (onSearchItemClick), a
                // header string and the TOP_QUESTIONS limit.
                topSearchesAdapter = new QuestionAdapter(msg.getTopQuestions(), HelpFragment.this, getContext().getString(R.string.ir_top_searches), QuestionListLimit.TOP_QUESTIONS);
                loadRecyclerView();
            }
        }

        @Override
        public final void showServiceError(final ServiceError error) {
            if (isUiActive()) {
                showErrorOverlay(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode),
                        R.string.try_again);
                // Spinner and UI block are cleared here, inside the isUiActive check, once the
                // overlay is shown.
                onComplete();
            }
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            blockUI(false);
            progressQuestions.setVisibility(View.INVISIBLE);
        }
    }

    public void populateAdapter(List<IntelliFAQ> suggestionList){
        if ((null != suggestionList && !suggestionList.isEmpty())){
            ArrayList<String> stringList;

            // Example: with 8 results, the list becomes a subList view of the first 5. This only
            // reassigns the parameter, so the suggestionList field keeps all 8, and positions 0–4
            // read through getQuestion still match the rows shown.
            if (!suggestionList.isEmpty() & suggestionList.size() > SUGGESTION_LIMIT ){
                suggestionList = suggestionList.subList(0, SUGGESTION_LIMIT);
            }

            stringList = new ArrayList<>();
            for (int i = 0; i < suggestionList.size(); i++) {
                // Only each FAQ's label is displayed; getQuestion recovers the rest by position.
                stringList.add(suggestionList.get(i).getLabel());
            }
            ISearchSuggestionAdapter adapter = new ISearchSuggestionAdapter(getContext(), stringList);
            suggestionListView.setAdapter(adapter);

            showSuggestionView(true);
            // A new adapter is created on every result rather than the existing one being updated.
            adapter.notifyDataSetChanged();
        } else {
            showSuggestionView(false);
        }
    }

    private void retrieveSuggestions(String query) {
        // The current sessionId is sent with each query; every response builds a new adapter.
        new IRSuggestService(getContext()).runAsync(getString(R.string.ir_interface_id), sessionId,
                query, new SuggestCompletionHandler());
    }

    private class SuggestCompletionHandler extends ServiceCompletionHandlerImpl<IRSuggestMessage> {

        SuggestCompletionHandler() {
            super(HelpFragment.this);
        }

        @Override
        public final void handleSuccess(final IRSuggestMessage msg) {
            if (null != msg) {
                // The field is stored before the list is built so that clicks resolve against this
                // result.
                suggestionList = msg.getIntelliResponse().getResult();
                populateAdapter(suggestionList);
            }
        }

        @Override
        public final void showServiceError(final ServiceError error) {
        }

        @Override
        public final void onComplete() {
            super.onComplete();
        }
    }

    /**
     * Turns the suggestion at position into a question object: its id comes from getSecret and its
     * title from getLabel. Returns null when there are no suggestions or position >= size, e.g.
     * position 5 with 5 suggestions.
     */
    public IRTopQuestion getQuestion(int position){
        IRTopQuestion question = null;
        if (suggestionList != null && position < suggestionList.size()) {
            question = new IRTopQuestion();
            IntelliFAQ iF = suggestionList.get(position);
            question.setId(iF.getSecret());
            question.setTitle(iF.getLabel());
        }

        return question;
    }
}
