/*
 * Hosts a contact flow as one child fragment at a time in a container, under a shared header and
 * above a footer and an error overlay. When no child is restored, it runs a device check, stores
 * the result as a preference, then requests an inquiry. The inquiry handler fills GmeDataSingleton
 * and either picks the first child or hands over to ContactUsMainFragment. Children then move on
 * through replaceGmeFragment, which swaps the container, sets the header and, after the header
 * animation delay, unblocks clicks and calls the child's onLoad. Errors open a dismissable dialog
 * or show a retry overlay that reruns the check.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.contactus.ContactUsMainFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeBaseFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeDataSingleton;
import com.valvario.mobile.bud.contactus.gme.common.GmeHeader;
import com.valvario.mobile.bud.contactus.gme.common.GmeLoadingHeader;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.gme.impl.Inquiry.InquiryMessage;
import com.valvario.mobile.gme.impl.Inquiry.InquiryService;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.ContactMethod;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.rootcheck.SafetyNetHelper;
import com.valvario.mobile.shared.service.ServiceError;

@FragmentContentView(viewId = R.layout.fragment_gme_wrapper)
public class GmeWrapperFragment extends BaseFragment implements ErrorOverlayInterface {
    public enum GmeFragmentAnimationEnum {
        None,
        Forward,
        BottomUp,
        Backward
    }

    public static final String TAG = "GmeWrapperFragment";

    private static final String FRAGMENT_TAG = "currentGmeFragment";

    @Bind(R.id.gmeErrorOverlayLayout)
    ViewGroup gmeErrorOverlayLayout;
    @Bind(R.id.gmeScrollView)
    ScrollView gmeScrollView;
    @Bind(R.id.gmeHeader)
    GmeHeader gmeHeader;
    @Bind(R.id.gmeFooter)
    View gmeFooter;
    @Bind(R.id.gmeFragmentContainer)
    FrameLayout gmeFragmentContainer;

    /**
     * Set while a child transition runs so the footer ignores clicks until the delayed runnable in
     * replaceGmeFragment clears it.
     */
    @InstanceState
    private boolean blockClicks = false;
    /**
     * Stays -1 until setContactMethodWaitTime is called; within this class only its getter reads
     * it.
     */
    @InstanceState
    private int contactMethodWaitTime = -1;
    /**
     * Set only through getNewInstance; the inquiry handler reads it to open the reschedule screen
     * instead of the contact methods when a callback exists.
     */
    @InstanceState
    private boolean isStartReschedule;

    private boolean hasPreviouslyLoadedFragment = false;
    /**
     * updateHeaderAndFooter, updateHeaderInfo, updateHeaderHeight and getContactMethodType
     * dereference this without a null check, so they need a prior replaceGmeFragment.
     */
    private GmeBaseFragment currentGmeFragment;

    private FragmentManager fm;

    private Dialog errorDialog;

    /**
     * Sets the reschedule flag directly on the new instance before it is attached.
     */
    public static GmeWrapperFragment getNewInstance(boolean isStartReschedule) {
        final GmeWrapperFragment fragment = new GmeWrapperFragment();
        fragment.isStartReschedule = isStartReschedule;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.gme_toolbar_contact_us));
        if(null != toolbar)
        {
            toolbar.setTitleTextAppearance(getContext(), R.style.gme_toolbar_text);
        }
        toolbarColorScheme = ToolbarColorScheme.SECONDARY;
        showToolbarDrawerIcon();

        gmeHeader.wrapperFragment = this;

        fm = getChildFragmentManager();
        // After recreation the child fragment manager still holds the child under FRAGMENT_TAG, so
        // the flow resumes there instead of rerunning the check.
        currentGmeFragment = (GmeBaseFragment) fm.findFragmentByTag(FRAGMENT_TAG);

        //if the currently stored fragment is null, that means we're starting over
        if (currentGmeFragment != null) {
            // Re-adding the found child with no animation restores currentGmeFragment, the header
            // view and the click unblocking.
            replaceGmeFragment(currentGmeFragment, GmeFragmentAnimationEnum.None);
        } else {
            //Start root check
            loadRootCheck();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built on each attach because it needs a context; its button replaces the whole flow with
        // ContactUsMainFragment and resets the loaded flag.
        errorDialog = DialogFactory.createDismissableDialog(context, null, getString(R.string.gme_technical_issue_dialog_text), new IButtonAction() {
            @Override
            public void performAction() {
                getParentActivity().setTopLevelFragment(ContactUsMainFragment.getNewInstance(true));
                hasPreviouslyLoadedFragment = false;
            }
        }, getString(R.string.gme_button_ok), false);
    }

    @Override
    public void onErrorOverlayClicked(int errorId) {
        // Retrying restarts at the device check, so both the check and the inquiry run again.
        loadRootCheck();
    }

    public void replaceGmeFragment(GmeBaseFragment fragment, GmeFragmentAnimationEnum animationEnum) {
        replaceGmeFragment(fragment, animationEnum, false);
    }

    public void replaceGmeFragment(GmeBaseFragment fragment, GmeFragmentAnimationEnum animationEnum, boolean startReschedule) {
        // Clicks are blocked before anything changes so the footer cannot act mid-transition.
        setBlockClicks(true);
        hideSoftKeyboard(getParentActivity());
        FragmentTransaction transaction = fm.beginTransaction();
        // None matches no branch, so the swap runs without custom animations.
        if (animationEnum == GmeFragmentAnimationEnum.Backward)
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        else if (animationEnum == GmeFragmentAnimationEnum.Forward)
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        else if (animationEnum == GmeFragmentAnimationEnum.BottomUp)
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.gme_fade_out);

        // The tag is always the same, so onViewCreated can find the current child after
        // recreation.
        transaction.replace(R.id.gmeFragmentContainer, fragment, FRAGMENT_TAG);

        // White unless the child asks for transparency, in which case the wrapper's own background
        // shows through the container.
        int backgroundId = android.R.color.white;
        if (fragment.requestsTransparentBackground()) {
            backgroundId = android.R.color.transparent;
        }

        gmeFragmentContainer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundId));
        // Allowing state loss lets this run from asynchronous callbacks such as the inquiry
        // handler after state has been saved; the commit is still scheduled, not immediate.
        transaction.commitAllowingStateLoss();
        currentGmeFragment = fragment;

        // With startReschedule true the header keeps its current custom view.
        if (!startReschedule) {
            gmeHeader.setCustomView(currentGmeFragment.getCustomHeader(getContext()));
        }

        // The delay equals the header's animation duration, so clicks reopen and onLoad runs only
        // after the header animates; currentGmeFragment is read when the runnable runs, so a newer
        // replace in between means the newer child is loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBlockClicks(false);
                currentGmeFragment.onLoad();
            }
        }, gmeHeader.animationDuration);
    }

    /**
     * Called by children to match the toolbar and footer to the current child: a back arrow when
     * the child handles back itself, the drawer icon otherwise, and the footer only when isFooter
     * is true.
     */
    public void updateHeaderAndFooter() {
        if (currentGmeFragment.handlesBackPressed())
            showToolbarBackIcon();
        else
            showToolbarDrawerIcon();

        if (currentGmeFragment.isFooter())
            gmeFooter.setVisibility(View.VISIBLE);
        else
            gmeFooter.setVisibility(View.GONE);
    }

    public void updateHeaderInfo() {
        if (currentGmeFragment.getContactMethodType() == ContactMethod.ContactMethodType.CallNow)
            gmeHeader.setIcon(getResources().getDrawable(R.drawable.gme_call_now_icon));
        else if (currentGmeFragment.getContactMethodType() == ContactMethod.ContactMethodType.ScheduleCall)
            gmeHeader.setIcon(getResources().getDrawable(R.drawable.gme_schedule_call_icon));
        else
            gmeHeader.setIcon(null);

        gmeHeader.setText(currentGmeFragment.getHeaderText(getContext()));
        // Fixes the layout height at the current measured height, so the new icon and text do not
        // resize the header by themselves.
        gmeHeader.getLayoutParams().height = gmeHeader.getHeight();
    }

    public void updateHeaderHeight() {
        gmeHeader.setHeaderHeight(currentGmeFragment.getHeaderHeight(getContext()));
    }

    @OnClick(R.id.gmeFooter)
    public void onGmeFooterClick() {
        // During a transition the click does nothing; otherwise the flow is left for
        // ContactUsMainFragment and the loaded flag reset.
        if (!getBlockClicks()) {
            replaceFragment(ContactUsMainFragment.getNewInstance(true));
            hasPreviouslyLoadedFragment = false;
        }
    }

    private void loadRootCheck() {
        // The loading header replaces any custom header while the check and inquiry run; its text
        // is made invisible but still takes its space.
        final GmeLoadingHeader loadingHeader = new GmeLoadingHeader(getParentActivity());
        gmeHeader.setCustomView(loadingHeader);
        loadingHeader.loadingText.setVisibility(View.INVISIBLE);
        loadingHeader.setLoading(true);

        // Starts as true, so when Play Services does not report SUCCESS the device is recorded as
        // not safe and the inquiry still goes ahead.
        boolean devicesNotSafe = true;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS)
        {
            handleRootCheck(loadingHeader, devicesNotSafe);
        }
        else{
            SafetyNetHelper helper = new SafetyNetHelper();

            BaseActivity activity = getParentActivity();
            // Both callbacks lead to handleRootCheck, so the inquiry is requested whatever the
            // outcome; only the stored flag differs.
            SafetyNetHelper.SafetyNetWrapperCallback callBack = new SafetyNetHelper.SafetyNetWrapperCallback() {
                @Override
                public void onSuccess() {
                    handleRootCheck(loadingHeader, false);
                }

                @Override
                public void onFailure() {
                    handleRootCheck(loadingHeader, true);
                }
            };
            // The callback is assigned before connect is called, so it is in place before the
            // connection can report back.
            helper.buildClient(activity);
            helper.callback = callBack;
            helper.googleApiClient.connect();
        }
    }

    private void handleRootCheck(final GmeLoadingHeader loadingHeader,boolean devicesNotSafe){
        // Stored as "yes"/"no"; read back by isRooted()
        preferenceManager.setRootCheckPref(devicesNotSafe ? "yes" : "no");
        BaseActivity baseActivity = getParentActivity();
        InquiryService inquiryService = new InquiryService(baseActivity);
        getParentActivity();
        // The handler keeps the loading header so its error paths can stop the spinner.
        inquiryService.requestInquiry(new InquiryServiceCompletionHandler(loadingHeader));
    }
    public void setContactMethodWaitTime(int contactMethodWaitTime) {
        this.contactMethodWaitTime = contactMethodWaitTime;
    }

    public int getContactMethodWaitTime() {
        return contactMethodWaitTime;
    }

    public void setBlockClicks(boolean value) {
        blockClicks = value;
    }

    public boolean getBlockClicks() {
        return blockClicks;
    }

    public boolean isStartReschedule() {
        return isStartReschedule;
    }

    public boolean hasPreviouslyLoadedFragment() {
        return hasPreviouslyLoadedFragment;
    }

    public void onChildFragmentViewCreated() {
        hasPreviouslyLoadedFragment = true;
    }

    public void onImportantInfoMenuClick() {
        hasPreviouslyLoadedFragment = false;
    }

    public ContactMethod.ContactMethodType getContactMethodType() {
        return currentGmeFragment.getContactMethodType();
    }

    /**
     * Only an exact "yes" counts as rooted; "no" or any other stored value reads as false.
     */
    public boolean isRooted() {
        return preferenceManager.getRootCheckPref().equals("yes");
    }

    @Override
    public boolean handlesOnBackPressed() {
        // With a child shown, back is always consumed, either by the child or by the activity
        // going home; only with no child does the base behaviour apply.
        if (currentGmeFragment != null) {
            if (currentGmeFragment.handlesBackPressed())
                currentGmeFragment.onBackButtonPressed();
            else
                getParentActivity().goHome();
            return true;
        } else
            return super.handlesOnBackPressed();
    }

    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
    }

    /**
     * Returns true after showing the dialog and false for a retryable code; callers show the retry
     * overlay only on false. For example, a code equal to HttpStatus.Codes.RETRYABLE opens no
     * dialog and returns false.
     */
    public boolean showErrorContactNumbers(int errorCode){
        boolean showAlternateBranchContactInfo = true;
        if(errorCode != HttpStatus.Codes.RETRYABLE)
        {
            errorDialog.show();
            showAlternateBranchContactInfo = true;
        }else{
            showAlternateBranchContactInfo = false;
        }
        return showAlternateBranchContactInfo;
    }

    /**
     * As an inner class it reads the wrapper's isStartReschedule, preferenceManager and overlay
     * layout, and routes errors through showErrorContactNumbers.
     */
    public class InquiryServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        private GmeLoadingHeader loadingHeader;

        public InquiryServiceCompletionHandler(GmeLoadingHeader loadingHeader) {
            super(GmeWrapperFragment.this);

            this.loadingHeader = loadingHeader;
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            InquiryMessage inquiryMessage = (InquiryMessage) message;

            // clientType is copied from a static field of PreAuthMainActivity before the callbacks
            // are updated.
            GmeDataSingleton.getInstance().clientType = PreAuthMainActivity.clientType;
            GmeDataSingleton.getInstance().updateCallBacks(inquiryMessage.getCallBackItems(), preferenceManager);

            // With both scheduled callback and click-to-call enabled, no child is shown; the flow
            // goes straight to ContactUsMainFragment.
            if (inquiryMessage.isScheduledCallbackEnabled() && inquiryMessage.isClickToCallEnabled()) {
                replaceFragment(ContactUsMainFragment.getNewInstance(true), false);
            } else {
                GmeDataSingleton gmeDataSingletonInstance = GmeDataSingleton.getInstance();

                // loaded is true when click-to-call is off, loading is true when scheduled
                // callback is off; for example click-to-call on and scheduling off gives loaded
                // false and loading true.
                gmeDataSingletonInstance.loaded = !inquiryMessage.isClickToCallEnabled();
                gmeDataSingletonInstance.loading = (inquiryMessage.isScheduledCallbackEnabled()) ? false : true;

                getParentActivity().hideLoadingSpinner();

                CallBackItem call = GmeDataSingleton.getInstance().getFirstCallBack();

                // The reschedule screen opens only if a first callback exists, in Scheduled state
                // for a Schedule callback and Pending for any other type; otherwise the contact
                // methods are shown.
                if (isStartReschedule && call != null) {
                    if (call.getType() == CallBackItem.CallBackTypeEnum.Schedule) {
                        GmeRescheduleFragment rescheduleFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Scheduled, false);
                        replaceGmeFragment(rescheduleFragment, GmeFragmentAnimationEnum.BottomUp);
                    } else {
                        GmeRescheduleFragment rescheduleFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Pending, false);
                        replaceGmeFragment(rescheduleFragment, GmeFragmentAnimationEnum.BottomUp);
                    }
                } else {
                    GmeContactMethodFragment fragment = GmeContactMethodFragment.getNewInstance();
                    replaceGmeFragment(fragment, GmeFragmentAnimationEnum.BottomUp);
                }
            }
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            InquiryMessage inquiryMessage = (InquiryMessage) message;

            loadingHeader.setLoading(false);
            // The status code arrives as a string and is parsed here; a non-numeric value makes
            // parseInt throw NumberFormatException.
            if(!showErrorContactNumbers(Integer.parseInt(inquiryMessage.getStatusCode()))) {
                showErrorOverlay(getString(StatusCodes.getErrorMessageIdFromString(inquiryMessage.getStatusCode())), R.string.try_again, gmeErrorOverlayLayout, GmeWrapperFragment.this).hideBottomBorder().show();
            }
        }

        @Override
        public void showServiceError(ServiceError serviceError) {
            loadingHeader.setLoading(false);
            // Same routing as showMobilizerError, but decided by the HTTP status code, while the
            // overlay message comes from the service error's status code.
            if(!showErrorContactNumbers(serviceError.httpStatusCode)) {
                showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) serviceError.statusCode)), R.string.try_again, gmeErrorOverlayLayout, GmeWrapperFragment.this).hideBottomBorder().show();
            }
        }
    }
}
