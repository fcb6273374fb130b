package com.valvario.mobile.bud.help;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.help.uicomponents.IRSourceType;
import com.valvario.mobile.bud.help.uicomponents.QuestionAdapter;
import com.valvario.mobile.bud.help.uicomponents.QuestionListLimit;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.intelliresponse.IRAnswer;
import com.valvario.mobile.webservices.models.intelliresponse.IRTopQuestion;
import com.valvario.mobile.webservices.service.IntelliResponse.IRRetriveAnswer.IRRetrieveAnswerMessage;
import com.valvario.mobile.webservices.service.IntelliResponse.IRRetriveAnswer.IRRetrieveAnswerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SearchAnswerDetailFragment is where the app calls IR services to get list of questions and answer.
 * If App receive exactMatch questions from service, it means it has a direct answer. It will be directly shown in the WebView.
 * otherwise A list of recommendation questions will be shown.
 */

@FragmentContentView(viewId = R.layout.intelli_search_answer_fragment)
public class SearchAnswerDetailFragment extends BaseFragment implements ErrorOverlayInterface, QuestionAdapter.OnItemClickedListener {

    @Bind(R.id.errorContainer)
    ViewGroup errorContainer;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @InstanceState
    private IRTopQuestion currentQuestion;

    @InstanceState
    private List<IRAnswer> allAnswers;

    @InstanceState
    private List<IRTopQuestion> partialQueList;

    @InstanceState
    private List<IRTopQuestion> relatedQueList;

    @InstanceState
    private String sessionId;

    @InstanceState
    private IRSourceType sourceType;

    @Bind(R.id.answerWrapper)
    ViewGroup answerWrapper;

    @Bind(R.id.answerHeader)
    TextView answerHeader;

    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.partialFAQRecycler)
    RecyclerView partialFAQRecycler;
    QuestionAdapter partialQuestionAdapter;

    @Bind(R.id.relatedFAQRecycler)
    RecyclerView relatedFAQRecycler;
    QuestionAdapter relatedQuestionAdapter;

    @InstanceState
    private String searchTerm = "";

    @InstanceState
    Locale currentLocale;

    @InstanceState
    private boolean isErrorNoResult = false;

    /**
     * Source type reported for a question clicked from the partial or related list
     */
    @InstanceState
    private IRSourceType sourceTypeToSend = IRSourceType.SourcePartialMatch;

    /**
     * Source type would tell IR service in which process this question is answered.
     */
    public static SearchAnswerDetailFragment getInstance(IRTopQuestion irTopQuestion, String sessionId, IRSourceType sourceType) {

        // The question, session and source type are set directly on fields marked as instance
        // state, not passed as arguments. They are kept across recreation by that mechanism.
        SearchAnswerDetailFragment searchAnswerDetailFragment = new SearchAnswerDetailFragment();
        searchAnswerDetailFragment.currentQuestion = irTopQuestion;
        searchAnswerDetailFragment.sessionId = sessionId;
        searchAnswerDetailFragment.sourceType = sourceType;
        return searchAnswerDetailFragment;
    }

    /**
     * This starts from a typed keyword. The question is built later in onViewCreated.
     */
    public static SearchAnswerDetailFragment getNewInstance(String keyword, String sessionId, IRSourceType sourceType) {
        SearchAnswerDetailFragment searchAnswerDetailFragment = new SearchAnswerDetailFragment();
        searchAnswerDetailFragment.searchTerm = keyword;
        searchAnswerDetailFragment.sessionId = sessionId;
        searchAnswerDetailFragment.sourceType = sourceType;

        return searchAnswerDetailFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {

        super.onViewCreated(view, savedInstance);

        /* Restart the flow when the locale changed since the question was loaded */
        if (currentLocale == null) {
            currentLocale = Locale.getDefault();
        } else if (currentLocale != Locale.getDefault() && currentQuestion != null) {
            restartFlow();
            return;
        }

        // Neither a question nor a search term was given, so there is nothing to ask the service.
        // The user is sent back.
        if (currentQuestion == null && TextUtils.isEmpty(searchTerm)) {
            goBack();
            return;
        }

        setUpUiElements();

        // All three lists are saved instance state, so when any of them survived recreation the
        // stored result is redrawn without a new service call. Only a fresh fragment with nothing
        // loaded fetches.
        if (allAnswers == null && partialQueList == null && relatedQueList == null) {
            // There might be time that currentQuestion is null(this is coming from search).
            if (currentQuestion == null) {
                // Create new instance for the search term with a placeholder ID
                currentQuestion = new IRTopQuestion();
                // The id "-1" marks a free-text search, where the title carries the search term.
                currentQuestion.setId("-1");
                currentQuestion.setTitle(searchTerm);
            }
            fetchQuestionAnswer(currentQuestion, sourceType);
        } else {
            updateUI();
        }
    }

    private void setUpUiElements() {
        partialFAQRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the lists scroll together with the surrounding layout.
        partialFAQRecycler.setNestedScrollingEnabled(false);
        relatedFAQRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        relatedFAQRecycler.setNestedScrollingEnabled(false);
        /* Initialize WebView */
        setUpWebView();
    }

    /**
     * webView is holding all the IR answer HTML. This function helps to set up the webView to enable
     * JavaScript
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        // Answer bodies come from the service as HTML and may rely on scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * Body contains the answer text returned from IR service
     */
    private void setWebViewBody(String body) {
        String style = "<style> body {" +
                "line-height: 20px;" +
                " background: #fff;" +
                " text-color: #444444;" +
                "font-style: normal;" +
                "font-family: Roboto; }" +
                "</style>" +
                "";
        // The answer HTML is inserted as-is between the body tags. The null base URL means
        // relative links have no origin to resolve against.
        String contentToShow = "<html><head>" + style + "</head><body>" + body + "</body></html>";
        // The MIME type and the encoding both declare UTF-8, so non-ASCII answer text renders
        // correctly.
        webView.loadDataWithBaseURL(null, contentToShow, "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This forwards the lifecycle so the WebView pauses and resumes its work along with the
        // fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void fetchQuestionAnswer(IRTopQuestion question, IRSourceType sourceType) {
        progressBar.setVisibility(View.VISIBLE);
        // Get Answer for the asked question
        new IRRetrieveAnswerService(getActivity()).runAsync(getString(R.string.ir_interface_id),
                sessionId, sourceType.getSourceValue(), question.getId(),
                question.getTitle(),
                new FetchQuestionAnswerCompletionHandler());
    }

    private class FetchQuestionAnswerCompletionHandler extends ServiceCompletionHandlerImpl {

        FetchQuestionAnswerCompletionHandler() {
            super(SearchAnswerDetailFragment.this);
        }

        @Override
        public void handleSuccess(BaseMessage baseMessage) {
            // A null message leaves the progress bar and the earlier state unchanged.
            IRRetrieveAnswerMessage irRetrieveAnswerMessage = (IRRetrieveAnswerMessage) baseMessage;
            if (irRetrieveAnswerMessage != null) {

                allAnswers = irRetrieveAnswerMessage.getExactMatches();
                partialQueList = irRetrieveAnswerMessage.getPartialMatches();
                relatedQueList = irRetrieveAnswerMessage.getRelatedEntries();

                updateUI();
            }
        }

        @Override
        public void showServiceError(ServiceError error) {
            if (isUiActive()) {
                // Nothing is shown if the fragment's UI is gone. onComplete is called here so the
                // UI is unblocked after the overlay appears.
                showErrorOverlay(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode), R.string.try_again);
                onComplete();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            blockUI(false);
        }
    }

    /**
     * Click on an item from question list
     */
    @Override
    public void onSearchItemClick(IRTopQuestion clickedQuestion) {

        /* Decide where does the clicked item come from(partial or related list) and report it to server*/
        if (partialQueList.contains(clickedQuestion)) {
            // The clicked item is looked up in the partial list first. If it is in both lists, it
            // is reported as a partial match. If it is in neither, the value from the previous
            // click (default partial) is sent.
            sourceTypeToSend = IRSourceType.SourcePartialMatch;
        } else if (relatedQueList.contains(clickedQuestion)) {
            sourceTypeToSend = IRSourceType.SourceRelatedEntry;
        }
        // Show the answer to the clicked question in a new fragment
        blockUI(true);
        // Each clicked question opens in its own fragment with the same session id, so the service
        // sees one session across the chain of questions.
        replaceFragment(getInstance(clickedQuestion, sessionId, sourceTypeToSend));
        blockUI(false);
    }

    public void showErrorOverlay(@StringRes int statusMessageId, @StringRes int statusCodeId) {
        progressBar.setVisibility(View.GONE);
        // The overlay's button is handled by onErrorOverlayClicked on this fragment.
        showErrorOverlayFullScreen(getString(statusMessageId), statusCodeId, errorContainer, this);
    }

    private void updateUI() {

        /* No answer and no suggested questions at all */
        if (allAnswers.size() == 0 && partialQueList.size() == 0 && relatedQueList.size() == 0) {
            // This flag makes the overlay button go back to search rather than retry the request.
            isErrorNoResult = true;
            showErrorOverlay(R.string.ir_no_answer_with_no_partial_response, R.string.ir_search_again);
        }
        /* No exact Answer found but found at least one partial or related match */
        else if (allAnswers.size() == 0 && (partialQueList.size() > 0 || relatedQueList.size() > 0)) {
            // Adapters are built only for non-empty lists. A null adapter later leaves its
            // recycler hidden.
            initializeQuestionAdapters();
            answerWrapper.setVisibility(View.VISIBLE);
            answerHeader.setVisibility(View.GONE);
            String contentToShow = getString(R.string.ir_no_answer_multi_partial_response);
            // With no exact answer, a fixed message string is shown in the WebView in place of an
            // answer body.
            setWebViewBody(contentToShow);
        }
        /* There is an exact answer to the asked question
        *  show the answer with its header and the question lists
        *  */
        else if (allAnswers.size() == 1) {
            initializeQuestionAdapters();
            answerHeader.setVisibility(View.VISIBLE);
            answerHeader.setText(allAnswers.get(0).getTitle());
            // The header text is prefixed so screen readers announce it as a header.
            answerHeader.setContentDescription(getString(R.string.ir_header) + answerHeader.getText());
            //announce the header for accessibility
            answerHeader.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            setWebViewBody(allAnswers.get(0).getBody());
        }
        /*There is multiple answer for the asked question
        * Display these as the questions list so user can choose one
        * */
        else if (allAnswers.size() > 1) {
            List<IRTopQuestion> relatedQuestions = new ArrayList<>();
            for (int i = 0; i < allAnswers.size(); i++) {
                IRTopQuestion question = new IRTopQuestion();
                question.setId(allAnswers.get(i).getId());
                question.setTitle(allAnswers.get(i).getTitle());
                relatedQuestions.add(question);
            }
            // This reuses partialQuestionAdapter, so the list appears in the partial recycler once
            // the page starts loading. relatedQuestionAdapter is left as it was.
            partialQuestionAdapter = new QuestionAdapter(relatedQuestions, this, getString(R.string.ir_suggesting_header), QuestionListLimit.PARTIAL_LIST);
            progressBar.setVisibility(View.GONE);
            //hide the answer container
            answerWrapper.setVisibility(View.GONE);
            // The first answer's body is still loaded so that onPageStarted fires. That callback
            // is what attaches the adapters and hides the progress bar.
            setWebViewBody(allAnswers.get(0).getBody());
        }
    }

    private void initializeQuestionAdapters() {
        if (partialQueList.size() > 0) {
            partialQuestionAdapter = new QuestionAdapter(partialQueList, this, getString(R.string.ir_related_faqs), QuestionListLimit.PARTIAL_LIST);
        }
        if (relatedQueList.size() > 0) {
            relatedQuestionAdapter = new QuestionAdapter(relatedQueList, this, getString(R.string.ir_other_faqs), QuestionListLimit.PARTIAL_LIST);
        }
    }

    @Override
    public void onErrorOverlayClicked(int id) {
        // A "no result" error goes back to search. Any other error repeats the same request with
        // the original source type.
        if (isErrorNoResult) {
            // User is in no result error, let them search again
            goBack();
        } else {
            // The request failed, re-ask the question
            fetchQuestionAnswer(currentQuestion, sourceType);
        }
    }

    /**
     * Asks before opening links clicked in the WebView and fades in the answer when a page starts.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link tap is handled here and never loads inside the WebView. The user confirms
            // before it opens externally.
            askBeforeLeaving(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            //Fade in the container.
            answerWrapper.animate().alpha(1f).setDuration(100).withEndAction(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // Set Individual RecyclerView adapters
                    if (partialQuestionAdapter != null) {
                        partialFAQRecycler.setVisibility(View.VISIBLE);
                        partialFAQRecycler.setAdapter(partialQuestionAdapter);
                    }
                    if (relatedQuestionAdapter != null) {
                        relatedFAQRecycler.setVisibility(View.VISIBLE);
                        relatedFAQRecycler.setAdapter(relatedQuestionAdapter);
                    }
                }
            }).start();
        }
    }

    private void askBeforeLeaving(final String url) {
        DialogFactory.createConfirmDialog(getContext(),
                getString(R.string.exit_dialog_title),
                getString(R.string.exit_dialog_body),
                new IButtonAction() {
                    @Override
                    public void performAction() {
                        // The link opens in whatever activity handles ACTION_VIEW for that URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }).show();
    }
}
