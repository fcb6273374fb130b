/*
 * Shows a dashboard card that holds at most one scheduled call back, or asks the parent dashboard
 * to hide the card. When the view is created, it makes sure the shared GmeDataSingleton has a
 * topic menu for the current client type. It then takes the call back from the singleton, or from
 * a stored dashboard item in preferences, or, when neither exists, from an inquiry request to the
 * server. The completion handler stores the server result in the singleton and rebuilds the list,
 * or it shows an error overlay whose retry runs the whole load again. A call back stays on screen
 * only until ten minutes after its time.
 */
package com.valvario.mobile.bud.dashboard.gme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.contactus.gme.common.GmeCallAdapter;
import com.valvario.mobile.bud.contactus.gme.common.GmeDashboardItem;
import com.valvario.mobile.bud.contactus.gme.common.GmeDataSingleton;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.dashboard.DashboardSectionFragment;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.gme.impl.Inquiry.InquiryMessage;
import com.valvario.mobile.gme.impl.Inquiry.InquiryService;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.SubjectMenuItem;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@FragmentContentView(viewId = R.layout.dashboard_gme_fragment)
public class DashboardGmeFragment extends DashboardSectionFragment implements ErrorOverlayInterface {
    /**
     * 1000 * 60 = 60000. setupAdapter uses it to build the ten minute grace period.
     */
    public static final long MILLISECONDS_PER_MINUTE = 1000 * 60;

    @Bind(R.id.gmeRecyclerViewLayout)
    RelativeLayout gmeRecyclerViewLayout;

    @Bind(R.id.progress_bar)
    ProgressBar progressBar;

    @Bind(R.id.gme_dashboard_title)
    TextView titleView;

    @Bind(R.id.gmeRecyclerView)
    RecyclerView gmeRecyclerView;

    public DashboardGmeFragment() {
    }

    public static DashboardGmeFragment getNewInstance() {
        return new DashboardGmeFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadTopics ends by calling loadCalls, so this one call sets the topics in the singleton
        // and then starts loading the call back.
        loadTopics();
        setAccessibilityForTitle(titleView, 6,
                getDataProvider().getTotalDashboardCards());
    }

    @Override
    public void refresh() {
    }

    /**
     * Retrying reruns the full chain, so the topic check runs again before the calls are reloaded.
     */
    @Override
    public void onErrorOverlayClicked(int errorId) {
        // try again was clicked
        loadTopics();
    }

    /**
     * Hides the progress bar first, because this runs both straight from loadCalls and after a
     * successful server reply. The singleton's first call back comes first. The stored preference
     * item is used only when the singleton has none. Every path that finds no usable call back
     * hides the card.
     */
    private void setupAdapter() {
        progressBar.setVisibility(View.GONE);

        CallBackItem callBackItem = null;

        if (GmeDataSingleton.getInstance().getFirstCallBack() == null) {
            // no call back in the singleton, try retrieving the one stored in shared preference
            GmeDashboardItem dashboardItem = preferenceManager.getGmeDashboardItem();
            if (dashboardItem != null) {

                // A stored item that lacks its timestamp, subject id or type cannot rebuild a call
                // back, so the card is hidden at once.
                boolean dashboardItemComplete = (dashboardItem.timestamp != null &&
                        dashboardItem.subjectMenuItemId != null && dashboardItem.type != null);
                if (!dashboardItemComplete) {
                    hideGme();
                    return;
                }

                // stored call item is available, build a call item from it
                callBackItem = new CallBackItem(null,
                        dashboardItem.subjectMenuItemId, null,
                        dashboardItem.timestamp == null ? null : new Date(dashboardItem.timestamp),
                        dashboardItem.type, null, null);
            }
        } else {
            // use callback item from the singleton
            callBackItem = GmeDataSingleton.getInstance().getFirstCallBack();
        }

        if (callBackItem != null) {
            Calendar now = Calendar.getInstance();
            Calendar callTime = Calendar.getInstance();
            callTime.setTime(callBackItem.getDate());
            // 2 * 5 * 60000 = 600000 ms. For a call 9 minutes ago the sum is 600000 - 540000 =
            // 60000, which is above 0, so the call is kept. At exactly 10 minutes ago the sum is 0
            // and the card is hidden.
            if ((callTime.getTimeInMillis() + 2 * 5 * MILLISECONDS_PER_MINUTE - now.getTimeInMillis()) > 0) {
                // call time is less than ten minutes ago or in the future. keep it
                List<CallBackItem> values = new ArrayList<>();
                // The adapter always gets a one-element list, so the card never shows more than
                // this single call back.
                values.add(callBackItem);
                gmeRecyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                gmeRecyclerView.setLayoutManager(linearLayoutManager);
                GmeCallAdapter callAdapter = new GmeCallAdapter(this, values);
                gmeRecyclerView.setAdapter(callAdapter);
            } else {
                // call time is more than ten minutes in the past. remove it
                hideGme();
            }
        } else {
            hideGme();
        }
    }

    /**
     * When the parent is not a DashboardFragment, this call has no effect.
     */
    private void hideGme() {
        // ask parent fragment to hide the GME card
        Fragment parent = getParentFragment();
        if (parent instanceof DashboardFragment) {
            ((DashboardFragment) parent).hideGme();
        }
    }

    /**
     * A server request is made only when the singleton has no call back list at all and
     * preferences hold no dashboard item. An empty but non-null list counts as loaded and goes
     * straight to setupAdapter.
     */
    private void loadCalls() {

        // if there's no call items in memory, check for stored items in shared preference
        // if there are no items in shared preference, request for items from the server
        if (GmeDataSingleton.getInstance().callBacks == null &&
                preferenceManager.getGmeDashboardItem() == null) {
            progressBar.setVisibility(View.VISIBLE);

            // The result arrives in InquiryServiceCompletionHandler, which either hides the
            // progress bar shown above through setupAdapter or hides it before showing an error
            // overlay.
            new InquiryService(getContext()).requestInquiry(new InquiryServiceCompletionHandler());
        } else {
            setupAdapter();
        }
    }

    /**
     * Rebuilds the topic menu when the singleton has none, or when PreAuthMainActivity.clientType
     * differs from the client type recorded in the singleton. Otherwise the cached menu is kept.
     */
    private void loadTopics() {
        GmeDataSingleton singleton = GmeDataSingleton.getInstance();

        // If subjectMenuItems has not previously been initialized, or if subjectMenuItems
        // has been initialized with a different client type, load the topics from the resources
        if (singleton.subjectMenuItems == null) {
            singleton.subjectMenuItems = loadTopicMenuFromResource();
        } else {
            if (PreAuthMainActivity.clientType != GmeDataSingleton.getInstance().clientType) {
                singleton.subjectMenuItems = loadTopicMenuFromResource();
            }
        }

        loadCalls();
    }
    /**
     * Returns a list of {@link com.valvario.mobile.gme.models.SubjectMenuItem}s, with a localized client type based label
     * and the matching call purpose id, or null if the resource arrays differ in length.
     */
    private List<SubjectMenuItem> loadTopicMenuFromResource() {
        //set up the localized menu
        List<SubjectMenuItem> subjectMenuItems = null;

        // The arrays are chosen from UserSessionInformation's client type. Personal gets the
        // personal arrays, and any other type keeps the business ones.
        boolean isPersonal = UserSessionInformation.getInstance().getClientType() == ClientType.Personal;

        String[] gmeTopicList = getResources().getStringArray(
                R.array.gme_topic_array_business);
        String[] callPurposeIdList = getResources().getStringArray(
                R.array.gme_topic_call_purpose_id_business);

        if (isPersonal) {
            gmeTopicList = getResources().getStringArray(R.array.gme_topic_array_personal);
            callPurposeIdList = getResources().getStringArray(
                    R.array.gme_topic_call_purpose_id_personal);
        }

        // Titles and ids are paired by position, so both arrays must have the same length. With 4
        // titles and 4 ids the result has 4 items, while 4 titles and 3 ids return null.
        if (gmeTopicList.length == callPurposeIdList.length) {
            subjectMenuItems = new ArrayList<>();

            for (int i = 0; i < callPurposeIdList.length; i++) {
                SubjectMenuItem subjectMenuItem = new SubjectMenuItem();
                subjectMenuItem.setCallPurposeId(callPurposeIdList[i]);
                subjectMenuItem.setFirstMenuTitle(gmeTopicList[i]);
                subjectMenuItems.add(subjectMenuItem);
            }
        }

        return subjectMenuItems;
    }

    // ***** Handler ***** //

    public class InquiryServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        public InquiryServiceCompletionHandler() {
            super(DashboardGmeFragment.this);
        }

        /**
         * Stores the server's call backs in the singleton, passing the preference manager along.
         * It then runs setupAdapter, which hides the progress bar and either shows or hides the
         * card.
         */
        @Override
        public final void handleSuccess(BaseMessage msg) {
            InquiryMessage response = (InquiryMessage) msg;

            GmeDataSingleton.getInstance().updateCallBacks(response.getCallBackItems(),
                    preferenceManager);

            setupAdapter();
        }

        /**
         * Maps the response's string status code to a message resource. The overlay covers the
         * recycler layout and reports the try-again tap to this fragment's onErrorOverlayClicked.
         */
        @Override
        public final void showMobilizerError(BaseMessage message) {
            InquiryMessage response = (InquiryMessage) message;

            progressBar.setVisibility(View.GONE);
            showErrorOverlay(getString(StatusCodes.getErrorMessageIdFromString(response.getStatusCode())),
                    R.string.try_again, gmeRecyclerViewLayout, DashboardGmeFragment.this).show();
        }

        /**
         * Shows the same overlay as for a response error, but takes the message from the service
         * error's status code. That code must be a ResponseStatusCode for the cast to succeed.
         */
        @Override
        public final void showServiceError(ServiceError error) {
            progressBar.setVisibility(View.GONE);
            showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode)),
                    R.string.try_again, gmeRecyclerViewLayout, DashboardGmeFragment.this).show();
        }
    }
}
