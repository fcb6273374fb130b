/*
 * Lets the user pick a date and time for a call-back on the chosen topic, then books a new
 * call-back or moves the existing one. onLoad first fetches the subject menu when the shared
 * selectedIndex is not positive and stores the returned start time there, then requests
 * availability and fills the date and time spinners. The next button posts to CallBackService when
 * onViewCreated found no cached call-back, and to CallBackUpdateService otherwise. On success an
 * inquiry reloads the call-backs and the flow moves on to GmeRescheduleFragment, while phone
 * errors and combined phone-and-date errors go back to GmePhoneFragment.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.DateAndTimeSpinners;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.contactus.gme.common.GmeBaseFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeDataSingleton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.gme.impl.CallBack.CallBackMessage;
import com.valvario.mobile.gme.impl.CallBack.CallBackService;
import com.valvario.mobile.gme.impl.CallBackAvailability.CallBackAvailabilityMessage;
import com.valvario.mobile.gme.impl.CallBackAvailability.CallBackAvailabilityService;
import com.valvario.mobile.gme.impl.CallBackUpdate.CallBackUpdateMessage;
import com.valvario.mobile.gme.impl.CallBackUpdate.CallBackUpdateService;
import com.valvario.mobile.gme.impl.Inquiry.InquiryMessage;
import com.valvario.mobile.gme.impl.Inquiry.InquiryService;
import com.valvario.mobile.gme.impl.SubjectMenu.SubjectMenuMessage;
import com.valvario.mobile.gme.impl.SubjectMenu.SubjectMenuService;
import com.valvario.mobile.gme.models.CallBackAvailability;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.ContactMethod;
import com.valvario.mobile.gme.models.ErrorCode;
import com.valvario.mobile.gme.models.SubjectMenuItem;
import com.valvario.mobile.gme.service.CallBack.CallBackRequest;
import com.valvario.mobile.gme.service.CallBackAvailability.CallBackAvailabilityRequest;
import com.valvario.mobile.gme.service.CallBackUpdate.CallBackUpdateRequest;
import com.valvario.mobile.gme.service.SubjectMenu.SubjectMenuRequest;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;

import java.sql.Time;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

@FragmentContentView(viewId = R.layout.fragment_gme_schedule_call_date)
public class GmeScheduleCallDateFragment extends GmeBaseFragment implements ErrorOverlayInterface {

    public static final String TAG = GmeScheduleCallDateFragment.class.getSimpleName();

    @Bind(R.id.gmeScheduleCallDateLayout)
    FrameLayout gmeScheduleCallDateLayout;

    @Bind(R.id.childLoadingBar)
    ProgressBar childLoadingBar;

    /**
     * Set by getNewInstance. When true, onViewCreated shows errorTextView as soon as the screen
     * opens.
     */
    @InstanceState
    private boolean isError;

    @Bind(R.id.gmeDateDetails)
    LinearLayout gmeDateDetails;

    @Bind(R.id.gmeDateInput)
    DateAndTimeSpinners gmeDateInput;

    @Bind(R.id.errorTextView)
    TextView errorTextView;

    @Bind(R.id.gmeButtonNext)
    SpinnerButton gmeButtonNext;

    /**
     * Built in onAttach and shown by onButtonServiceError when a schedule, update or inquiry
     * request fails and showErrorContactNumbers does not handle the code.
     */
    private Dialog errorDialog;

    /**
     * Starts as the date passed to getNewInstance and may be null. It is overwritten with the
     * spinner selection when next is pressed, passed to the availability lookups and to the
     * spinners, and handed on to GmePhoneFragment on back and on phone errors.
     */
    @InstanceState
    private Date dateInput;

    /**
     * The first cached call-back, read in onViewCreated. Null means next books a new call;
     * otherwise next updates this call, and its call center decides which dates are offered.
     */
    @InstanceState
    private CallBackItem scheduledItem;

    /**
     * Return a new instance of the fragment. All must have a SubjectMenuItem.
     * @param menuItem the menu value (topic).
     * @param phone the current phone number.
     * @param isError if this screen was displayed due to an error.
     * @return the new instance of the GmeScheduleCallDateFragment.
     */
    public static GmeScheduleCallDateFragment getNewInstance(SubjectMenuItem menuItem, String phone, boolean isError, Date dateInput) {
        // contactMethodType is always ScheduleCall here. The other values are stored on the new
        // instance exactly as given.
        GmeScheduleCallDateFragment fragment = new GmeScheduleCallDateFragment();
        fragment.contactMethodType = ContactMethod.ContactMethodType.ScheduleCall;
        fragment.topic = menuItem;
        fragment.phone = phone;
        fragment.isError = isError;
        fragment.dateInput = dateInput;
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity); // make sure to call the super implementation first

        // The dialog is built here because it needs the attached context. getString also depends
        // on the fragment being attached.
        errorDialog = DialogFactory.createDismissableDialog(activity,
                null,
                getString(R.string.gme_technical_issue_dialog_text),
                null,
                getString(R.string.gme_button_ok),
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.gme_toolbar_schedule_call);

        // A screen opened because of an error shows the message and announces it to accessibility
        // services after a short delay.
        if (isError) {
            errorTextView.setVisibility(View.VISIBLE);
            UtilsAccessibility.sendShortDelayedAccessibilityEvent(errorTextView);
        }

        // Read after the views are set up. This value later decides between scheduleCall and
        // updateCall and between the SCC, GCC or full date lists.
        scheduledItem = GmeDataSingleton.getInstance().getFirstCallBack();
    }

    /**
     * Service call to schedule a call back.
     */
    private void scheduleCall() {
        // The selection is read at tap time and kept in the field, so a move back to the phone
        // screen carries the last chosen date.
        dateInput = gmeDateInput.getSelectedDateTime();
        Fragment parentFragment = getParentFragment();
        // The request is only built when the parent is a GmeWrapperFragment, because the rooted
        // flag and the contact wait time come from it.
        if (parentFragment instanceof GmeWrapperFragment) {
            BaseActivity parentActivity = this.getParentActivity();
            CallBackService service = new CallBackService(parentActivity);
            // The phone is cut down to its digits, so "(555) 123-4567" is sent as "5551234567".
            // The wait time is turned into text by concatenating it with "".
            service.post(
                    new CallBackRequest(topic.getPurposeId(),
                            PreAuthMainActivity.clientType,
                            ContactMethod.ContactMethodType.ScheduleCall,
                            ((GmeWrapperFragment) parentFragment).isRooted(),
                            phone.replaceAll("[\\D]", ""),
                            dateInput,
                            ((GmeWrapperFragment) parentFragment).getContactMethodWaitTime() + "",
                            getLastFunc()),
                    new CallBackService.CallBackResponseCallback(new CallBackServiceCompletionHandler()));
        }
    }

    /**
     * Update a call back.
     */
    private void updateCall() {
        dateInput = gmeDateInput.getSelectedDateTime();
        Fragment parentFragment = getParentFragment();
        // scheduledItem is non-null here, because onGmeButtonNextPressed only calls this method
        // when a call-back is cached. Date.equals compares exact milliseconds, so any change in
        // the picked time counts as a new date.
        if (parentFragment instanceof GmeWrapperFragment) {
            // if the date hasn't changed, don't send it in the update
            Date dateToUse = !dateInput.equals(scheduledItem.getDate()) ? dateInput : null;

            // The update is keyed by the existing call-back id, and the phone is stripped to
            // digits the same way scheduleCall does it.
            BaseActivity parentActivity = this.getParentActivity();
            CallBackUpdateService service = new CallBackUpdateService(parentActivity);
            service.post(
                    new CallBackUpdateRequest(
                            scheduledItem.getId(),
                            dateToUse,
                            phone.replaceAll("[\\D]", ""),
                            ((GmeWrapperFragment) parentFragment).isRooted()),
                    new CallBackUpdateService.CallBackResponseCallback(new CallBackUpdateServiceCompletionHandler()));
        }
    }

    @Override
    public void onErrorOverlayClicked(int buttonId) {
        // Retrying from the error overlay restarts the whole load sequence, including the
        // subject-menu fetch if the start time is still missing.
        onLoad();
    }

    /**
     * Load the available dates into the pickers.
     */
    private void loadDates() {
        // show the loading bar
        showLoading(true);

        // Availability is asked for the topic's purpose id and the client type, and the callback
        // also receives the start time saved in selectedIndex.
        BaseActivity parentActivity = this.getParentActivity();
        CallBackAvailabilityService service = new CallBackAvailabilityService(parentActivity);
        CallBackAvailabilityRequest request = new CallBackAvailabilityRequest(topic.getPurposeId(), PreAuthMainActivity.clientType);
        CallBackAvailabilityService.CallBackAvailabilityResponseCallback responseCallback = new CallBackAvailabilityService.CallBackAvailabilityResponseCallback(new CallBackAvailabilityServiceCompletionHandler(), GmeDataSingleton.getInstance().selectedIndex);
        service.post(request, responseCallback);
    }

    @Override
    public void onLoad() {
        // if we don't have the time, load it first
        if (GmeDataSingleton.getInstance().selectedIndex <= 0) {
            // show the loading bar
            showLoading(true);

            // The subject menu is fetched here only to get the call-back start time. Its
            // completion handler stores that time and then calls loadDates, so availability is
            // always requested after it.
            SubjectMenuService service = new SubjectMenuService(getContext());
            // The request uses the device's configured locale.
            SubjectMenuRequest request = new SubjectMenuRequest(PreAuthMainActivity.clientType, getContext().getResources().getConfiguration().locale);
            SubjectMenuService.SubjectMenuResponseCallback responseCallback = new SubjectMenuService.SubjectMenuResponseCallback(new SubjectMenuServiceCompletionHandler());
            service.post(request, responseCallback);
        } else {
            // The start time is already known, so availability can be requested straight away.
            loadDates();
        }
    }

    /**
     * Show or hide the loading bar.
     * @param isLoading true to show the loading bar, false otherwise.
     */
    private void showLoading(boolean isLoading) {
        // The details and the loading bar are never visible together. Clicks stay blocked while
        // loading, so next cannot fire before the spinners hold data.
        gmeDateDetails.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        childLoadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        setBlockClicks(isLoading);
    }

    @OnClick(R.id.gmeButtonNext)
    public void onGmeButtonNextPressed() {
        // This ignores taps while a load or an earlier submit is in progress. The block set below
        // is cleared only on error paths or when the screen is replaced.
        if (!getBlockClicks()) {
            // Any client type other than Personal is reported to analytics as Business.
            String clientString = PreAuthMainActivity.clientType == ClientType.Personal ? "Personal" : "Business";
            Analytics.trackEvent("Click to Call", "Tap",
                    Analytics.buildLabel("Confirm Scheduled Call", topic.getFirstMenuTitle(), new String[]{clientString}));

            setBlockClicks(true);
            gmeButtonNext.setLoading(true);
            // No cached call-back means a new booking; otherwise the existing call is rescheduled.
            if (scheduledItem == null) {
                scheduleCall();
            } else {
                updateCall();
            }
        }
    }

    @Override
    public boolean handlesBackPressed() {
        // Returning true routes the back press to onBackButtonPressed.
        return true;
    }

    @Override
    public void onBackButtonPressed() {
        // Back returns to the phone step and passes the current date so it can be shown again.
        replaceGmeFragment(GmePhoneFragment.getNewInstance(topic, false, phone, dateInput), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
    }

    @Override
    public String getHeaderText(Context context) {
        return context.getString(R.string.gme_header_text_call_date_title);
    }

    /**
     * The page failed to load.
     * @param httpResponseCode http response code.
     */
    private void onPageServiceError(int httpResponseCode) {
        // Only the loading bar is hidden here. The date details stay hidden, because
        // showLoading(false) is not called.
        childLoadingBar.setVisibility(View.GONE);

        // if the page isn't displaying an error for this
        if (!showErrorContactNumbers(httpResponseCode)) {
            setBlockClicks(false);
            showErrorOverlay(getString(R.string.gme_technical_issue_dialog_text), R.string.try_again, gmeScheduleCallDateLayout, this).show();
        }
    }

    /**
     * The button failed to load.
     * @param httpResponseCode http response code.
     */
    private void onButtonServiceError(int httpResponseCode) {
        // The button spinner stops first, whichever error display follows.
        gmeButtonNext.setLoading(false);

        // if the page isn't displaying an error for this
        if (!showErrorContactNumbers(httpResponseCode)) {
            setBlockClicks(false);
            // A dismissable dialog is used here instead of the overlay, since the page content is
            // already loaded.
            errorDialog.show();
        }
    }

    /**
     * Service callback for scheduling a call back.
     */
    public class CallBackServiceCompletionHandler extends ServiceCompletionHandlerImpl {

        public CallBackServiceCompletionHandler() {
            super(GmeScheduleCallDateFragment.this);
        }

        @Override
        public void showServiceError(ServiceError error) {
            // Failures of this request go to the button error path because the next button started
            // it.
            onButtonServiceError(error.httpStatusCode);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            CallBackMessage callBackMessage = (CallBackMessage) message;

            // The error code is sorted into None, Phone, Date, Both or another type, and each has
            // its own branch below.
            if (ErrorCode.getErrorType(callBackMessage.errorCode) == ErrorCode.ErrorCodeType.None) {
                // update the singleton with null so it will get fetched again
                GmeDataSingleton.getInstance().updateCallBacks(null, preferenceManager);

                // if we didn't get a call id, just go to the phone fragment
                if (callBackMessage.callId == null || callBackMessage.callId.length() <= 0) {
                    // With an empty or null call id, the screen goes back to the phone step using
                    // the same arguments as the Phone error branch.
                    replaceGmeFragment(GmePhoneFragment.getNewInstance(topic, true, phone, dateInput), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
                } else {
                    // perform the Inquiry service call
                    BaseActivity parentActivity = GmeScheduleCallDateFragment.this.getParentActivity();
                    // The inquiry reloads the call-back list, and false marks this as a first
                    // booking.
                    InquiryService service = new InquiryService(parentActivity);
                    service.requestInquiry(new InquiryServiceCompletionHandler(false));
                }
            } else {
                if (ErrorCode.getErrorType(callBackMessage.errorCode) == ErrorCode.ErrorCodeType.Phone) {
                    replaceGmeFragment(GmePhoneFragment.getNewInstance(topic, true, phone, dateInput), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
                } else if (ErrorCode.getErrorType(callBackMessage.errorCode) == ErrorCode.ErrorCodeType.Date) {
                    // On a date error the user stays on this screen with the button enabled again
                    // and the error text shown, so another time can be picked.
                    gmeButtonNext.setLoading(false);
                    setBlockClicks(false);
                    errorTextView.setVisibility(View.VISIBLE);
                } else if (ErrorCode.getErrorType(callBackMessage.errorCode) == ErrorCode.ErrorCodeType.Both) {
                    // phone/date error go back to fragment with error
                    replaceGmeFragment(GmePhoneFragment.getNewInstance(topic, true, phone, null), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
                } else {
                    // any other error: re-enable the button
                    gmeButtonNext.setLoading(false);
                    setBlockClicks(false);
                }
            }
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            CallBackMessage errorMessage = (CallBackMessage) message;
            // The status code is parsed as an int, so a non-numeric code throws
            // NumberFormatException instead of reaching onButtonServiceError.
            onButtonServiceError(Integer.parseInt(errorMessage.getStatusCode()));
        }
    }

    /**
     * Service callback to update a call back.
     */
    public class CallBackUpdateServiceCompletionHandler extends ServiceCompletionHandlerImpl {

        public CallBackUpdateServiceCompletionHandler() {
            super(GmeScheduleCallDateFragment.this);
        }

        @Override
        public void showServiceError(ServiceError error) {
            onButtonServiceError(error.httpStatusCode);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            // Unlike the scheduling handler, the cached call-backs below are cleared before the
            // error code is checked, so they are cleared for every response that reaches this
            // method.
            CallBackUpdateMessage callBackUpdateMessage = (CallBackUpdateMessage) message;

            // update the singleton with null so it will get fetched again
            GmeDataSingleton.getInstance().updateCallBacks(null, preferenceManager);

            // A successful update always goes on to the inquiry; there is no call-id check as in
            // scheduling.
            if (ErrorCode.getErrorType(callBackUpdateMessage.errorCode) == ErrorCode.ErrorCodeType.None) {
                // perform the Inquiry service call
                BaseActivity parentActivity = GmeScheduleCallDateFragment.this.getParentActivity();
                InquiryService service = new InquiryService(parentActivity);
                // true tells GmeRescheduleFragment that this was a reschedule.
                service.requestInquiry(new InquiryServiceCompletionHandler(true));
            } else {
                if (ErrorCode.getErrorType(callBackUpdateMessage.errorCode) == ErrorCode.ErrorCodeType.Phone) {
                    replaceGmeFragment(GmePhoneFragment.getNewInstance(topic, true, phone, dateInput), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
                } else if (ErrorCode.getErrorType(callBackUpdateMessage.errorCode) == ErrorCode.ErrorCodeType.Date) {
                    gmeButtonNext.setLoading(false);
                    setBlockClicks(false);
                    errorTextView.setVisibility(View.VISIBLE);
                } else if (ErrorCode.getErrorType(callBackUpdateMessage.errorCode) == ErrorCode.ErrorCodeType.Both) {
                    // phone/date error go back to fragment with error
                    replaceGmeFragment(GmePhoneFragment.getNewInstance(topic, true, phone, null), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
                } else {
                    // any other error: re-enable the button
                    gmeButtonNext.setLoading(false);
                    setBlockClicks(false);
                }
            }
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            CallBackUpdateMessage errorMessage = (CallBackUpdateMessage) message;
            onButtonServiceError(Integer.parseInt(errorMessage.getStatusCode()));
        }
    }

    /**
     * Service callback to get the available dates.
     */
    public class CallBackAvailabilityServiceCompletionHandler extends ServiceCompletionHandlerImpl {

        public CallBackAvailabilityServiceCompletionHandler() {
            super(GmeScheduleCallDateFragment.this);
        }

        @Override
        public void showServiceError(ServiceError error) {
            onPageServiceError(error.httpStatusCode);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            CallBackAvailabilityMessage callBackAvailabilityMessage = (CallBackAvailabilityMessage) message;

            // timesByDate stays null when the cached call has a call center other than SCC or GCC,
            // and setup then receives null.
            TreeMap<Date, List<Time>> timesByDate = null;
            CallBackAvailability availability = callBackAvailabilityMessage.availability;
            if (scheduledItem == null) {
                // With no existing call, every date is offered. An existing call is limited to
                // dates from its own call center.
                timesByDate = availability.getAllDates(dateInput);
            } else if (scheduledItem.getCallCenter() == CallBackItem.CallCenterEnum.SCC) {
                timesByDate = availability.getSCCDates(dateInput);
            } else if (scheduledItem.getCallCenter() == CallBackItem.CallCenterEnum.GCC ) {
                timesByDate = availability.getGCCDates(dateInput);
            }

            // The spinners are filled and given dateInput to preselect. showLoading(false) then
            // shows the details and unblocks clicks.
            gmeDateInput.setup(timesByDate, dateInput);
            showLoading(false);
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            CallBackAvailabilityMessage errorMessage = (CallBackAvailabilityMessage) message;
            onPageServiceError(Integer.parseInt(errorMessage.getStatusCode()));
        }
    }

    /**
     * Service callback to get the subject menu values. We need this to get the call back start time.
     */
    public class SubjectMenuServiceCompletionHandler extends ServiceCompletionHandlerImpl {

        public SubjectMenuServiceCompletionHandler() {
            super(GmeScheduleCallDateFragment.this);
        }

        @Override
        public void showServiceError(ServiceError error) {
            onPageServiceError(error.httpStatusCode);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            SubjectMenuMessage subjectMenuMessage = (SubjectMenuMessage) message;

            // save the start time
            GmeDataSingleton.getInstance().selectedIndex = subjectMenuMessage.callBackStartTime;
            // The start time is saved before loadDates runs, so the availability callback reads
            // the new value. If the value returned is zero or less, the next onLoad fetches the
            // subject menu again.
            loadDates();
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            SubjectMenuMessage errorMessage = (SubjectMenuMessage) message;
            onPageServiceError(Integer.parseInt(errorMessage.getStatusCode()));
        }
    }

    /**
     * Service callback to load the call backs after a call was scheduled or rescheduled.
     */
    public class InquiryServiceCompletionHandler extends ServiceCompletionHandlerImpl {

        /**
         * Passed unchanged to GmeRescheduleFragment.getNewInstance.
         */
        private boolean isReschedule;

        /**
         * Constructor.
         * @param isReschedule if we are rescheduling.
         */
        public InquiryServiceCompletionHandler(boolean isReschedule) {
            super(GmeScheduleCallDateFragment.this);
            this.isReschedule = isReschedule;
        }

        @Override
        public void showServiceError(ServiceError error) {
            onButtonServiceError(error.httpStatusCode);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            InquiryMessage inquiryMessage = (InquiryMessage) message;
            // The cache is replaced with the fresh list before the first call-back is read from
            // it.
            GmeDataSingleton.getInstance().updateCallBacks(inquiryMessage.getCallBackItems(), preferenceManager);

            GmeRescheduleFragment newFragment = null;
            CallBackItem firstCall = GmeDataSingleton.getInstance().getFirstCallBack();
            // Scheduled is chosen only when a first call-back exists and is of Schedule type. No
            // call-back, or one of any other type, gives Pending.
            if (firstCall == null || firstCall.getType() != CallBackItem.CallBackTypeEnum.Schedule) {
                newFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Pending, isReschedule);
            } else {
                newFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Scheduled, isReschedule);
            }

            // This success path moves Forward, while the error paths above move Backward to the
            // phone step.
            replaceGmeFragment(newFragment, GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);

        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            InquiryMessage errorMessage = (InquiryMessage) message;
            onButtonServiceError(Integer.parseInt(errorMessage.getStatusCode()));
        }
    }
}
