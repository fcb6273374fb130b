/*
 * Shows the contact-us screen with two channels, calling now and scheduling a call, and routes
 * taps to the next step. When the view is created it reads shared callback data from
 * GmeDataSingleton, fills in each channel item, records whether a scheduled call is confirmed or
 * pending, and hides channels according to the singleton's load flags. The click handlers then use
 * those recorded flags to choose between the topic selector and the reschedule screen, while the
 * toolbar info action opens the important-information screen.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.contactus.gme.common.GmeBaseFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeContactMethodItem;
import com.valvario.mobile.bud.contactus.gme.common.GmeDataSingleton;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.ContactMethod;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@FragmentContentView(viewId = R.layout.fragment_gme_contact_method)
public class GmeContactMethodFragment extends GmeBaseFragment {
	public static final String TAG = GmeContactMethodFragment.class.getSimpleName();

	@Bind(R.id.gmeContactMethodLayout) FrameLayout gmeContactMethodLayout;
	@Bind(R.id.childLoadingBar) ProgressBar childLoadingBar;
	@Bind(R.id.gmeContactMethodItems) LinearLayout gmeContactMethodItems;
	@Bind(R.id.gmeCallNowItem) GmeContactMethodItem gmeCallNowItem;

	@Bind(R.id.gmeScheduleCallItem) GmeContactMethodItem gmeScheduleCallItem;

	/**
	 * True when the singleton's first callback has the Schedule type; a schedule tap then opens
	 * the reschedule screen in the Scheduled state.
	 */
	@InstanceState
	private boolean isScheduled = false;

	/**
	 * True when a first callback exists but is not of the Schedule type; a schedule tap then opens
	 * the reschedule screen in the Pending state.
	 */
	@InstanceState
	private boolean isScheduledPending = false;

	public static GmeContactMethodFragment getNewInstance() {
		GmeContactMethodFragment frag = new GmeContactMethodFragment();
		return frag;
	}

	@Override
	public void onCreate(
			@Nullable
			Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called and the info action appears in the toolbar.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//Check if This is a Callback
		CallBackItem curCallback = null;
		GmeDataSingleton dataSingleton  = GmeDataSingleton.getInstance();

		//If singletons callbacks is not null, loop over it and find the first Callback
		if (dataSingleton.callBacks != null) {
			// Only the first Callback-type item is kept, and below it is used just to decide
			// whether the call-now item gets its default description.
			for (CallBackItem item : dataSingleton.callBacks) {
				if (item.getType() == CallBackItem.CallBackTypeEnum.Callback) {
					curCallback = item;
					break;
				}
			}
		}

		// The schedule item is driven separately by getFirstCallBack, whose type sets the
		// Scheduled or Pending flag below.
		CallBackItem curSchedule = GmeDataSingleton.getInstance().getFirstCallBack();

		setTitle(R.string.gme_toolbar_contact_us);

		gmeCallNowItem.bindContactMethod(ContactMethod.ContactMethodType.CallNow);
		gmeScheduleCallItem.bindContactMethod(ContactMethod.ContactMethodType.ScheduleCall);

		if(curSchedule == null) {
			//No scheduled call
			gmeScheduleCallItem.setWaitTime(getString(R.string.gme_channel_schedule_description));
		} else {
			Date date = curSchedule.getDate();
			// The short format uses the abbreviated month for the visible text and the long one
			// the full month for screen readers; both get the same time suffix from datePart.
			DateFormat dfShort = new SimpleDateFormat("MMM dd, yyyy");
			DateFormat df = new SimpleDateFormat("MMMM dd, yyyy");
			String datePart = getResources().getString(R.string.gme_header_text_reschedule_second) +DateUtils.formatDate(date,getResources().getString(R.string.gme_display_time));
			String shortDate = dfShort.format(date) + datePart;
			String longDate = df.format(date) + datePart;
			gmeScheduleCallItem.setWaitTime(shortDate);
			gmeScheduleCallItem.waitTime.setContentDescription(longDate);
			// The whole row's description joins the title, the long date and the button hint, so a
			// screen reader announces the row as one button.
			gmeScheduleCallItem.layout.setContentDescription(gmeScheduleCallItem.title.getText()+". "+longDate+". "+gmeScheduleCallItem.getResources().getString(R.string.access_button));
			gmeScheduleCallItem.setHeaderFont(getString(R.string.gme_header_text_confirmation));

			if (curSchedule.getType() == CallBackItem.CallBackTypeEnum.Schedule) {
				isScheduled = true;
			} else {
				isScheduledPending = true;
			}
		}


		// When a Callback entry exists, the call-now wait text is left as bindContactMethod set
		// it.
		if(curCallback == null) {
			//No callback
			gmeCallNowItem.setWaitTime(getString(R.string.gme_channel_call_now_description));
		}

		GmeDataSingleton singleton = GmeDataSingleton.getInstance();
		// Call-now is hidden until the singleton has loaded, and schedule is hidden when no load
		// is in progress; for example loaded true and loading false hides only the schedule item
		// and leaves a weight sum of 1.
		hideChannels(!singleton.loaded, !singleton.loading);

		gmeCallNowItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while getBlockClicks reports true.
				if (!getBlockClicks()) {
					Analytics.trackEvent("Click to Call", "Tap", "Call Now");
					replaceGmeFragment(GmeTopicSelectorFragment.getNewInstance(ContactMethod.ContactMethodType.CallNow), GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);
				}
			}
		});
		gmeScheduleCallItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getBlockClicks()) {
					Analytics.trackEvent("Click to Call", "Tap", "Schedule a Call");
					// Confirmed schedule goes to reschedule in the Scheduled state, pending goes
					// to Pending, and no callback goes to the topic selector for ScheduleCall;
					// GmePhoneFragment's back press uses the same mapping.
					if (isScheduled || isScheduledPending) {
						if (isScheduled) {
							GmeRescheduleFragment nextFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Scheduled, false);
							replaceGmeFragment(nextFragment, GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);
						} else {
							GmeRescheduleFragment nextFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Pending, false);
							replaceGmeFragment(nextFragment, GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);
						}
					} else {
						replaceGmeFragment(GmeTopicSelectorFragment.getNewInstance(ContactMethod.ContactMethodType.ScheduleCall), GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);
					}
				}
			}
		});
	}

	/**
	 * Hides each channel flagged true and sets the container's weight sum to the number of shown
	 * items: both shown gives 2, one hidden gives 1, both hidden gives 0.
	 */
	private void hideChannels(boolean hideCallNow, boolean hideSchedule){
		float weight = 0;
		if(!hideCallNow) {
			weight += 1;
		} else {
			gmeCallNowItem.setVisibility(View.GONE);
		}
		if(!hideSchedule) {
			weight += 1;
		} else {
			gmeScheduleCallItem.setVisibility(View.GONE);
		}

		gmeContactMethodItems.setWeightSum(weight);
	}

	@Override
	public int getHeaderHeight(Context c) {
		return c.getResources().getDimensionPixelSize(R.dimen.gme_header_height_loading);
	}

	@Override
	public boolean isFooter() {
		return true;
	}

	@Override
	public String getHeaderText(Context c) {
		return c.getString(R.string.gme_header_text_contact_method);
	}

	@Override
	public boolean requestsTransparentBackground(){
		return true;
	}

	@Override
	protected boolean renderAnimationImmediately(){
		// Animates immediately only inside a wrapper that has not shown a fragment before; with no
		// wrapper it returns false.
		return (getParentWrapperFragment() != null) && !getParentWrapperFragment().hasPreviouslyLoadedFragment();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_gme_important_info, menu);
		MenuItem menuItem = menu.findItem(R.id.action_info);
		// Appending the access button word lets screen readers announce the action as a button;
		// the icon is tinted with the primary theme color through SRC_ATOP.
		menuItem.setTitle(menuItem.getTitle() + " " + getString(R.string.access_button));
		menuItem.getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_primary), PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Every selected item opens the important-info screen because the item id is not checked;
		// when a wrapper exists it is notified before the replacement.
		GmeImportantInfoFragment fragment = new GmeImportantInfoFragment();
		GmeWrapperFragment wrapper = getParentWrapperFragment();
		if (wrapper != null) {
			wrapper.onImportantInfoMenuClick(); 
		}
		replaceFragment(fragment);
		return true;
	}
}
