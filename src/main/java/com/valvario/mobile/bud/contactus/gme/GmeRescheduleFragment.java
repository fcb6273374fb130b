/*
 * Shows the caller's first pending callback, with its date, phone number and subject, and offers
 * ways to act on it. The shown state picks one of two frames. Scheduled shows the reschedule frame
 * and button, and Pending shows the pending frame. onViewCreated reads the callback and its
 * subject from GmeDataSingleton, builds the description and then wires the buttons in
 * setButtonListeners. The buttons can add the call to the calendar, reschedule it, cancel it
 * through a confirm dialog and a service post, or return to the dashboard. A single completion
 * handler is shared by every cancel post. Its error paths go to onError, and its success path
 * clears the cached callbacks and reloads the wrapper fragment.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CalendarEvent;
import com.valvario.mobile.bud.common.CalendarEventUtils;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.contactus.gme.common.GmeBaseFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeDataSingleton;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.gme.impl.CancelCallBack.CancelCallBackMessage;
import com.valvario.mobile.gme.impl.CancelCallBack.CancelCallBackService;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.ContactMethod;
import com.valvario.mobile.gme.models.SubjectMenuItem;
import com.valvario.mobile.gme.service.CancelCallBack.CancelCallBackRequest;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@FragmentContentView(viewId = R.layout.fragment_gme_reschedule)
public class GmeRescheduleFragment extends GmeBaseFragment {
	private static final String TAG = "GmeRescheduleFragment";

	/**
	 * Selects which frame and buttons onViewCreated makes visible.
	 */
	public enum ScheduledCallState {
		Scheduled, Pending
	}

	@Bind(R.id.gmeRescheduleCallFrame)
	LinearLayout gmeRescheduleCallFrame;
	@Bind(R.id.gmePendingScheduledCallFrame)
	LinearLayout gmePendingScheduledCallFrame;
	@Bind(R.id.gmeHeaderTextConfirmation)
	TextView gmeHeaderTextConfirmation;
	@Bind(R.id.gmeScheduleDescription)
	TextView scheduleDescription;
	@Bind(R.id.gmeButtonCalendar)
	SpinnerButton calendarButton;
	@Bind(R.id.gmeButtonCancelReschedule)
	SpinnerButton cancelButton;
	@Bind(R.id.gmeButtonReschedule)
	Button rescheduleCallButton;
	@Bind(R.id.gmeButtonPendingCall)
	SpinnerButton gmeButtonPendingCall;

	/**
	 * Set through getNewInstance or setState before the view is created. If it is null, neither
	 * branch in onViewCreated runs and the layout's default visibilities remain.
	 */
	@InstanceState
	private ScheduledCallState state;

	/**
	 * Chooses the closing sentence of the description. False appends the call-back text, and true
	 * appends the reschedule text.
	 */
	@InstanceState
	private boolean isReschedule;

	public GmeRescheduleFragment() {
	}

	public static GmeRescheduleFragment getNewInstance(ScheduledCallState state, boolean isReschedule) {
		GmeRescheduleFragment fragment = new GmeRescheduleFragment();
		fragment.setState(state);
		fragment.isReschedule = isReschedule;
		return fragment;
	}

	public void setState(ScheduledCallState state) {
		this.state = state;
	}

	@Override
	public boolean handlesBackPressed() {
		return true;
	}

	/**
	 * The parent must be a GmeWrapperFragment, or the cast throws. If the wrapper was started in
	 * reschedule mode, back goes home. Otherwise it returns to the contact method list with a
	 * backward animation.
	 */
	@Override
	public void onBackButtonPressed() {
		if (((GmeWrapperFragment) getParentFragment()).isStartReschedule())
			getParentActivity().goHome();
		else
			replaceGmeFragment(GmeContactMethodFragment.getNewInstance(), GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		cancelButton.applySecondaryStyle();
		setTitle(R.string.gme_toolbar_contact_us);

		// Only the first callback is shown. A missing callback skips all population and listener
		// wiring, so the buttons keep no click handlers.
		CallBackItem callBackItem = GmeDataSingleton.getInstance().getFirstCallBack();

		if (callBackItem == null)
			onError(HttpStatus.Codes.CALL_BACK_NOT_FOUND);
		else {
			// A callback whose subject id is unknown takes the same error path as a missing
			// callback.
			SubjectMenuItem subjectMenuItem = GmeDataSingleton.getInstance().findSubjectMenuItem(callBackItem.getSubjectMenuItemId());
			if (subjectMenuItem == null) {
				onError(HttpStatus.Codes.CALL_BACK_NOT_FOUND);
				return;
			}
			populateCallBackDescription(callBackItem.getDate(), subjectMenuItem.getFirstMenuTitle(), callBackItem.getPhone());

			// Each branch hides one frame and shows the other, so at most one of the two frames is
			// visible.
			if (state == ScheduledCallState.Scheduled) {
				gmePendingScheduledCallFrame.setVisibility(View.GONE);
				rescheduleCallButton.setVisibility(View.VISIBLE);
				gmeRescheduleCallFrame.setVisibility(View.VISIBLE);
			} else if (state == ScheduledCallState.Pending) {
				rescheduleCallButton.setVisibility(View.GONE);
				gmeRescheduleCallFrame.setVisibility(View.GONE);
				gmePendingScheduledCallFrame.setVisibility(View.VISIBLE);
			}

			setButtonListeners(subjectMenuItem, callBackItem.getPhone(), callBackItem.getDate());
			// Sent only after the description and frames are set, so accessibility services land
			// on the populated header.
			UtilsAccessibility.sendShortDelayedAccessibilityEvent(this.gmeHeaderTextConfirmation);
		}
	}

	/**
	 * The listeners capture subject, phone and date as they were when the view was created. The
	 * cancel listener is the exception and re-reads the callback when clicked.
	 */
	private void setButtonListeners(final SubjectMenuItem subjectMenuItem, final String phone, final Date date) {
		calendarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getBlockClicks())
					return;

				// Analytics add to calendar
				Analytics.trackEvent("Click to Call", "Tap", "Add Scheduled Call to Calendar");

				// Calendar.MONTH is zero-based, so one is added. For example, a call in March at
				// 14:30 gives MONTH 2, so monthOfYear is 3, hour 14 and minute 30.
				Calendar currentDateCalendar = Calendar.getInstance();
				currentDateCalendar.setTime(date);

				int year = currentDateCalendar.get(Calendar.YEAR);
				int monthOfYear = currentDateCalendar.get(Calendar.MONTH) + 1;
				int dayOfMonth = currentDateCalendar.get(Calendar.DAY_OF_MONTH);
				int startHect = currentDateCalendar.get(Calendar.HOUR_OF_DAY);
				int startTect = currentDateCalendar.get(Calendar.MINUTE);

				String title = getString(R.string.gme_calendar_title);
				String description = getString(R.string.gme_calendar_description);
				CalendarEvent entry = new CalendarEvent(year, monthOfYear, dayOfMonth, startHect, startTect, title, description);
				CalendarEventUtils.addEventToCalendar(getParentActivity(), entry);
				// Leaves the flow once the event has been handed to the calendar.
				goHome();
			}
		});

		rescheduleCallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getBlockClicks())
					return;

				// Analytics Click to Call reschedule
				Analytics.trackEvent("Click to Call", "Tap", "Edit Scheduled Call");

				// Opens the phone fragment prefilled with this callback's subject, phone and date,
				// using a forward animation.
				replaceGmeFragment(GmePhoneFragment.getNewInstance(subjectMenuItem, false, phone, date), GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);
			}
		});

		// Built once per view creation and reused for every cancel request posted from this
		// fragment.
		final GmeWrapperFragment parentFragment = (GmeWrapperFragment) getParentFragment();
		final ServiceCompletionHandler handler = new ServiceCompletionHandlerImpl(parentFragment) {
			@Override
			public final void showMobilizerError(BaseMessage message) {
				// The message is cast to CancelCallBackMessage, and its string status code is
				// parsed to an int for onError.
				CancelCallBackMessage myMessage = (CancelCallBackMessage) message;
				GmeRescheduleFragment.this.onError(Integer.parseInt(myMessage.getStatusCode()));
			}

			@Override
			public final void handleSuccess(BaseMessage message) {
				// On success the cached callbacks are updated with null, then a fresh wrapper
				// replaces the top-level fragment.
				GmeDataSingleton.getInstance().updateCallBacks(null, GmeRescheduleFragment.this.preferenceManager);
				parentFragment.getParentActivity().setTopLevelFragment(GmeWrapperFragment.getNewInstance(false));
			}

			@Override
			public final void showServiceError(ServiceError serviceError) {
				GmeRescheduleFragment.this.onError(serviceError.httpStatusCode);
			}
		};

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getBlockClicks())
					return;

				// Analytics cancel schedule
				Analytics.trackEvent("Click to Call", "Tap", "Cancel Scheduled Call");

				// Re-read at click time. If no callback remains, the wrapper is reloaded without
				// showing the dialog.
				final CallBackItem callBackItem = GmeDataSingleton.getInstance().getFirstCallBack();
				if (callBackItem == null) {
					parentFragment.getParentActivity().setTopLevelFragment(GmeWrapperFragment.getNewInstance(false));
					return;
				}

				DialogFactory.createConfirmDialog(getContext(), getResources().getString(R.string.gme_cancel_dialog_title), "", new IButtonAction() {
					@Override
					public void performAction() {
						// Clicks are blocked and the spinner is shown before the post, so repeated
						// taps are ignored. onError clears the spinner, but it unblocks clicks
						// only when it falls through to the generic dialog.
						setBlockClicks(true);
						cancelButton.setLoading(true);
						CancelCallBackService service = new CancelCallBackService(getParentActivity());
						service.post(new CancelCallBackRequest(callBackItem.getId(), parentFragment.isRooted(), callBackItem
								.getUnformattedPhoneNumber()), new CancelCallBackService.CancelCallBackResponseCallback(handler));
					}
				}).show();
			}
		});

		gmeButtonPendingCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getParentActivity().setTopLevelFragment(DashboardFragment.getNewInstance());
				return;
			}
		});

	}

	/**
	 * Clears the cancel spinner first. If showErrorContactNumbers returns false, clicks are
	 * unblocked and a dismissable technical-issue dialog is shown instead.
	 */
	private void onError(int errorCode) {
		cancelButton.setLoading(false);
		if (!showErrorContactNumbers(errorCode)) {
			setBlockClicks(false);
			DialogFactory.createDismissableDialog(getContext(), null, getString(R.string.gme_technical_issue_dialog_text), null, getString(R.string.gme_button_ok), false)
					.show();
		}
	}

	/**
	 * Builds the HTML description of the scheduled call and a plain-text variant used as its content description.
	 */
	private void populateCallBackDescription(Date date, String passedTitle, String contactNumber) {

		// The visible text uses the short month name and the spoken text the full month name. Both
		// pad the day to two digits, so day 5 prints as 05.
		DateFormat boldDateFormat = new SimpleDateFormat("MMM dd, yyyy");
		DateFormat contentDateFormat = new SimpleDateFormat("MMMM dd, yyyy");

		// Title layout: first text, bold phone, second text, a line break, bold subject title,
		// then third text.
		String boldTitle = getString(R.string.gme_content_reschedule_text_first) + getBoldHtml(contactNumber) + getString(R.string.gme_content_reschedule_text_second)
				+ "<br/>" + getBoldHtml(passedTitle) + getString(R.string.gme_content_reschedule_text_third);

		String content = getResources().getString(R.string.gme_header_text_reschedule_second)
				+ getBoldHtml(DateUtils.formatDate(date, getResources().getString(R.string.gme_display_time)) + ".<br/>");

		// The same content is appended to both the visible and the spoken strings.
		if (!isReschedule)
			content += getString(R.string.gme_header_text_call_back_second);
		else
			content += getString(R.string.gme_reschedule_description);

		String boldResult = boldTitle + getBoldHtml(boldDateFormat.format(date)) + content;
		// Only the date differs from the visible text, where it is unbolded and uses the long
		// month format. The HTML tags of the title and content are stripped before use.
		String contentResult = boldTitle + contentDateFormat.format(date) + content;

		scheduleDescription.setText(Html.fromHtml(boldResult));
		// Html.fromHtml parses the tags, and toString keeps only the text, so screen readers get
		// no markup.
		scheduleDescription.setContentDescription(Html.fromHtml(contentResult).toString());
	}

	private String getBoldHtml(String contentToBold) {
		return "<b>" + contentToBold + "</b>";
	}

	@Override
	public boolean requestsTransparentBackground() {
		return true;
	}

	@Override
	public ContactMethod.ContactMethodType getContactMethodType() {
		// Identifies this fragment to the base class as the scheduled-call contact method.
		return ContactMethod.ContactMethodType.ScheduleCall;
	}

	@Override
	public String getHeaderText(Context context) {
		return null;
	}

	@Override
	public int getHeaderHeight(Context context) {
		// Header height comes from a dimension resource, even though getHeaderText supplies no
		// header text.
		return context.getResources().getDimensionPixelSize(R.dimen.gme_header_height_reschedule);
	}

	@Override
	protected boolean renderAnimationImmediately() {
		// True only when a wrapper parent exists and has not loaded a fragment before. With no
		// wrapper parent the result is false.
		return getParentWrapperFragment() != null && !getParentWrapperFragment().hasPreviouslyLoadedFragment();
	}
}
