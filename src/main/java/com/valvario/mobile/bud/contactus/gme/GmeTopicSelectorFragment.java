/*
 * Shows a list of contact topics chosen by the session's client type. Tapping a topic requests a
 * pre-routing wait estimate. For Call Now, that success chains a click-to-call request whose
 * number is then dialled; otherwise it moves to the phone screen. The tapped topic and its row
 * holder are kept in fields that both inner completion handlers read later, so a tap must come
 * before any response. Clicks are blocked from the tap onward and only the error paths unblock
 * them.
 */
package com.valvario.mobile.bud.contactus.gme;

import static com.valvario.mobile.gme.models.ContactMethod.ContactMethodType.CallNow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.contactus.gme.common.GmeBaseFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeTopicAdapter;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.gme.impl.ClickToCall.ClickToCallMessage;
import com.valvario.mobile.gme.impl.ClickToCall.ClickToCallService;
import com.valvario.mobile.gme.impl.PreRouting.PreRoutingMessage;
import com.valvario.mobile.gme.impl.PreRouting.PreRoutingService;
import com.valvario.mobile.gme.models.ContactMethod;
import com.valvario.mobile.gme.models.SubjectMenuItem;
import com.valvario.mobile.gme.service.ClickToCall.ClickToCallRequest;
import com.valvario.mobile.gme.service.PreRouting.PreRoutingRequest;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_gme_topic_selector)
public class GmeTopicSelectorFragment extends GmeBaseFragment implements ErrorOverlayInterface {
    public static final String TAG = "GmeTopicSelectorFragment";

    @Bind(R.id.gmeTopicSelectorLayout)
    FrameLayout gmeTopicSelectorLayout;
    @Bind(R.id.childLoadingBar)
    ProgressBar childLoadingBar;
    @Bind(R.id.gmeRecyclerView)
    RecyclerView gmeRecyclerView;

    /**
     * Built in onAttach and shown only when pre-routing fails outside Call Now and no
     * status-specific contact numbers were shown.
     */
    private Dialog errorDialog;

    /**
     * Row that started the pending request, so its loading indicator can be cleared when a
     * response or error arrives.
     */
    private GmeTopicAdapter.TopicViewHolder selectedTopicHolder;
    /**
     * Stays null until a topic is tapped; both handlers and makePhoneCall dereference it without
     * checking.
     */
    private SubjectMenuItem selectedTopicItem = null;

    /**
     * Handles the pre-routing response for the tapped topic and decides the next step from
     * contactMethodType.
     */
    public class PreRoutingServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        public PreRoutingServiceCompletionHandler() {
            super(GmeTopicSelectorFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage baseMessage) {
            PreRoutingMessage preRoutingMessage= (PreRoutingMessage)baseMessage;
            if (selectedTopicHolder != null) {
                selectedTopicHolder.setLoading(false);
            }
            // The wait time is passed on only when the parent is the wrapper fragment; the
            // estimate is narrowed to int first.
            Fragment callBackTypeFragment =  getParentFragment();
            if(callBackTypeFragment instanceof GmeWrapperFragment){
                GmeWrapperFragment gmeWrapperFragment = (GmeWrapperFragment)callBackTypeFragment;
                gmeWrapperFragment.setContactMethodWaitTime( (int) preRoutingMessage.estimatedWaitTime);
            }
            // For Call Now the wrapper parent is needed a second time, because it supplies the
            // rooted flag for the click-to-call request; without that parent, nothing further
            // happens.
            if (contactMethodType == CallNow) {
                if(callBackTypeFragment instanceof GmeWrapperFragment) {
                    GmeWrapperFragment gmeWrapperFragment = (GmeWrapperFragment)callBackTypeFragment;
                    final ClickToCallService clickToCallService = new ClickToCallService(getParentActivity());
                    final String purposeId = selectedTopicItem.getPurposeId();
                    final ClientType clientType = PreAuthMainActivity.clientType;
                    boolean isRooted = gmeWrapperFragment.isRooted();
                    // The request takes the wait time as text, so the number is concatenated onto
                    // an empty string.
                    String estWaitTime = "" + preRoutingMessage.estimatedWaitTime;
                    clickToCallService.post(new ClickToCallRequest(purposeId, clientType, isRooted, estWaitTime, getLastFunc()), new ClickToCallService.ClickToCallResponseCallback(new ClickToCallServiceCompletionHandler()));
                }
            } else {
                // Non-Call-Now topics go straight to the phone fragment, passing the selected
                // topic and no extra values.
                replaceGmeFragment(GmePhoneFragment.getNewInstance(selectedTopicItem, false, null, null), GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);
            }
        }

        @Override
        public final void showMobilizerError(BaseMessage baseMessage) {
            PreRoutingMessage preRoutingMessage = (PreRoutingMessage) baseMessage;
            // The status code arrives as a string and is parsed; a non-numeric value makes
            // parseInt throw NumberFormatException.
            onPreRoutingError(Integer.parseInt(preRoutingMessage.getStatusCode()));
        }

        @Override
        public final void showServiceError(ServiceError error) {
            // Service errors use the HTTP status code, so both failure kinds share the same
            // handling.
            onPreRoutingError(error.httpStatusCode);
        }
    }

    public class ClickToCallServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        public ClickToCallServiceCompletionHandler() {
            super(GmeTopicSelectorFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage baseMessage) {
            ClickToCallMessage clickToCallMessage = (ClickToCallMessage) baseMessage;
            // The dial string joins access number, pause and access code in that order, with
            // nothing added between them.
            String number = clickToCallMessage.accessNumber + clickToCallMessage.pause + clickToCallMessage.accessCode;
            makePhoneCall(false, number);
        }

        @Override
        public final void showMobilizerError(BaseMessage baseMessage) {
            // Any click-to-call failure falls back to dialling a domestic number.
            onClickToCallError();
        }

        @Override
        public final void showServiceError(ServiceError error) {
            onClickToCallError();
        }
    }

    /**
     * Sets the inherited contactMethodType field directly; it decides the title, the analytics
     * label and the branching after pre-routing.
     */
    public static GmeTopicSelectorFragment getNewInstance(ContactMethod.ContactMethodType contactMethodType) {
        final GmeTopicSelectorFragment fragment = new GmeTopicSelectorFragment();
        fragment.contactMethodType = contactMethodType;
        return fragment;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // showTopics uses the bound RecyclerView, so it must run after the base view setup.
        showTopics();

        if (contactMethodType == CallNow) {
            setTitle(getString(R.string.gme_toolbar_call_now));
        } else {
            setTitle(R.string.gme_toolbar_schedule_call);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dialog is created on attach, so it exists before any pre-routing callback can show
        // it.
        errorDialog = DialogFactory.createDismissableDialog(context, null, this.getString(R.string.gme_technical_issue_dialog_text), null, this.getString(R.string.gme_button_ok), false);
    }

    private void showTopics() {
        gmeRecyclerView.setHasFixedSize(true);
        gmeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Personal clients get one pair of arrays; every other client type gets the business
        // arrays.
        final boolean isPersonal = UserSessionInformation.getInstance().getClientType() == ClientType.Personal;

        // Names and purpose ids are parallel arrays: the name at index i pairs with the id at
        // index i.
        final String[] topicNames = getResources().getStringArray(isPersonal ? R.array.gme_topic_array_personal : R.array.gme_topic_array_business);
        final String[] topicIds = getResources().getStringArray(isPersonal ? R.array.gme_topic_call_purpose_id_personal : R.array.gme_topic_call_purpose_id_business);

        // A list copy allows indexOf lookups by the title the adapter reports back.
        final List<String> topicList = new ArrayList<>(Arrays.asList(topicNames));

        gmeRecyclerView.setAdapter(new GmeTopicAdapter(getActivity(), topicList, contactMethodType, new GmeTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GmeTopicAdapter.TopicViewHolder holder, String title) {
                // Ignores taps while a request is pending, so the selected topic and holder are
                // not overwritten mid-flight.
                if (getBlockClicks()) {
                    return;
                }

                // The first matching title wins, so duplicate names resolve to the earlier id; an
                // unknown title is ignored.
                final int index = topicList.indexOf(title);
                if (index < 0) {
                    return;
                }

                String label = contactMethodType == CallNow ? "Call Now" : "Schedule a Call";
                String tab = PreAuthMainActivity.clientType == ClientType.Personal ? "Personal" : "Business";
                Analytics.trackEvent("Click to Call", "Tap", Analytics.buildLabel(label, topicNames[index], new String[]{tab}));

                // Builds the selected topic from the parallel arrays, with no subject chosen yet.
                SubjectMenuItem item = new SubjectMenuItem();
                item.setFirstMenuTitle(topicNames[index]);
                item.setCallPurposeId(topicIds[index]);
                item.setSelectedSubject(null);
                selectedTopicItem = item;

                holder.setLoading(true);
                selectedTopicHolder = holder;
                // Set before posting, so a second tap cannot start a competing request.
                setBlockClicks(true);

                final PreRoutingService preRoutingService = new PreRoutingService(getParentActivity());
                preRoutingService.post(new PreRoutingRequest(item.getPurposeId(), PreAuthMainActivity.clientType), new PreRoutingService.PreRoutingResponseCallback(new PreRoutingServiceCompletionHandler()));
            }
        }));
    }

    /**
     * With resolveNumber true, the passed number is ignored and replaced by a domestic number
     * chosen from the selected topic's purpose id: either of two specific ids selects the
     * credit-card number, anything else the banking number.
     */
    private void makePhoneCall(boolean resolveNumber, String number) {
        if (resolveNumber) {
            // Fall back to the domestic number matching the selected topic
            final String purposeId = selectedTopicItem.getCallPurposeId();

            if (purposeId.contentEquals(getString(R.string.m_crd_1)) || purposeId.contentEquals(getString(R.string.m_crd_2))) {
                number = getString(R.string.contactus_domestic_Credit_cards_number);
            } else {
                number = getString(R.string.contactus_domestic_Banking_number);
            }
        }

        // ACTION_CALL dials at once rather than opening the dialer, and Android requires the
        // CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);

        // After the call starts, the dashboard replaces the current top-level screen.
        getParentActivity().setTopLevelFragment(DashboardFragment.getNewInstance());
    }

    @Override
    public void onErrorOverlayClicked(int buttonId) {
        // Retrying from the error overlay rebuilds the adapter from the resource arrays.
        showTopics();
    }

    @Override
    public String getHeaderText(Context context) {
        return context.getString(R.string.gme_header_text_topic);
    }

    @Override
    public ContactMethod.ContactMethodType getContactMethodType() {
        return contactMethodType;
    }

    @Override
    public int getHeaderHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.gme_header_height_topic);
    }

    @Override
    public boolean handlesBackPressed() {
        return true;
    }

    @Override
    public void onBackButtonPressed() {
        // Back returns to the contact-method screen with the backward animation.
        replaceGmeFragment(GmeContactMethodFragment.getNewInstance(), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
    }

    private void onClickToCallError() {
        setBlockClicks(false);

        if (selectedTopicHolder != null) {
            selectedTopicHolder.setLoading(false);
        }

        // No access number exists here, so makePhoneCall is told to resolve a domestic one.
        makePhoneCall(true, null);
    }

    private void onPreRoutingError(int statusCode) {
        if (selectedTopicHolder != null) {
            selectedTopicHolder.setLoading(false);
        }

        setBlockClicks(false);

        // Call Now always ends in a domestic call on pre-routing failure; scheduling shows
        // status-specific contact numbers, or the generic dialog when showErrorContactNumbers
        // returns false.
        if (contactMethodType == CallNow) {
            makePhoneCall(true, null);
        } else if (!showErrorContactNumbers(statusCode)) {
            errorDialog.show();
        }
    }
}
