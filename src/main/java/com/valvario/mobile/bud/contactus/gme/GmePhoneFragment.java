/*
 * Collects and checks the phone number for a scheduled call, then hands it to the date step.
 * getNewInstance carries the chosen topic, any earlier input and an error flag, so the screen can
 * be shown again with its previous entry and error. onViewCreated restores these values and
 * attaches the keyboard, text and focus listeners. The next button and the keyboard's done action
 * both run the same validation. Back navigation goes to the reschedule or topic screen depending
 * on the singleton's first callback.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.PhoneNumberEditText;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.contactus.gme.common.GmeBaseFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeDataSingleton;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.ContactMethod;
import com.valvario.mobile.gme.models.SubjectMenuItem;

import java.util.Date;

@FragmentContentView(viewId = R.layout.fragment_gme_schedule_call_phone)
public class GmePhoneFragment extends GmeBaseFragment {
	public static final String TAG = GmePhoneFragment.class.getSimpleName();

	@Bind(R.id.gmePhoneInput) PhoneNumberEditText gmePhoneInput;
	@Bind(R.id.errorTextView) TextView errorTextView;
	@Bind(R.id.gmeButtonNext) SpinnerButton gmeButtonNext;

	/**
	 * When true, the error text is visible on entry and onLoad announces the error instead of
	 * focusing the input.
	 */
	@InstanceState
	private boolean isError;

	/**
	 * Used here only to pass forward, so a date chosen earlier is kept when the user advances
	 * again.
	 */
	@InstanceState
	private Date dateInput;

	@InstanceState
	private String phoneInput;
		
	public static GmePhoneFragment getNewInstance(SubjectMenuItem topic, boolean isError, String phoneInput, Date dateInput) {
		GmePhoneFragment frag = new GmePhoneFragment();
		frag.topic = topic;
		frag.isError = isError;
		frag.phoneInput = phoneInput;
		frag.dateInput = dateInput;
		return frag;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);

		setTitle(R.string.gme_toolbar_schedule_call);
		gmeButtonNext.applySecondaryStyle();
		
		// isError can only make the error visible; otherwise the layout's initial visibility
		// applies.
		if (this.isError) errorTextView.setVisibility(View.VISIBLE);
		if (this.phoneInput != null) gmePhoneInput.setText(this.phoneInput);

		gmePhoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the done action is consumed; for any other action the listener returns
				// false, so default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onGmeButtonNextPressed();
					handled = true;
				}
				return handled;
			}
		});	

		gmePhoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the error; INVISIBLE keeps its space so the layout does not
				// shift.
				errorTextView.setVisibility(View.INVISIBLE);
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});	

		gmePhoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus)
					showSoftKeyboard(getActivity()); 
			}
		});
	}

	/**
	 * Strips the formatting, then requires exactly ten digits, with the first and fourth digits
	 * from 2 to 9 and the second from 0 to 8. For example 2125550134 passes, since its first,
	 * second and fourth digits are 2, 1 and 5. The method shows or hides the error text and
	 * announces it when the number is invalid.
	 */
	private boolean doValidation(){
		boolean isDataValid = true;

		String tempPhoneString = PhoneNumberEditText.stripNonDigits(gmePhoneInput.getText().toString());

		if(tempPhoneString.length() !=10)
		{
			isDataValid = false;
		}

		// This block runs even after the length check has failed; a string with fewer than four
		// digits throws IndexOutOfBoundsException here, which is caught as invalid.
		try {
			int firstNum = Integer.parseInt(tempPhoneString.substring(0,1));
			int sndNum = Integer.parseInt(tempPhoneString.substring(1,2));
			int fourthNum = Integer.parseInt(tempPhoneString.substring(3,4));

			if (firstNum <=1){
				isDataValid = false;
			}
			else if(sndNum >8){
				isDataValid = false;
			}
			else if (fourthNum <=1){
				isDataValid = false;
			}
		}
		catch (NumberFormatException e) {
			isDataValid = false;
		}
		catch (IndexOutOfBoundsException o) {
			isDataValid = false;
		}

		if (isDataValid) {
			errorTextView.setVisibility(View.INVISIBLE);
		} else {
			errorTextView.setVisibility(View.VISIBLE);
			UtilsAccessibility.sendShortDelayedAccessibilityEvent(errorTextView);
		}

		return isDataValid;
	}

	@Override
	public void onLoad(){
		if (isError) {
			UtilsAccessibility.sendShortDelayedAccessibilityEvent(errorTextView);
		} else {
			gmePhoneInput.requestFocusFromTouch(); 
		}
	}

	@OnClick(R.id.gmeButtonNext)
	public void onGmeButtonNextPressed(){
		if (getBlockClicks()) return;
		// Move to next page

		String phoneString = gmePhoneInput.getText().toString();

		// The unstripped text is forwarded, so the next step receives the number as it is
		// formatted in the field.
		boolean isDataValid = doValidation();

		if (isDataValid) {			
			replaceGmeFragment(GmeScheduleCallDateFragment.getNewInstance(topic, phoneString, false, dateInput), GmeWrapperFragment.GmeFragmentAnimationEnum.Forward);
		}
	}

	@Override
	public boolean handlesBackPressed(){
		return true;
	}

	@Override
	public void onBackButtonPressed() {
		// Back uses the same routing as the schedule tap on the contact method screen, with the
		// Backward animation; the entered number is not passed along.
		CallBackItem curSchedule = GmeDataSingleton.getInstance().getFirstCallBack();

		GmeBaseFragment nextFragment = null;

		if (curSchedule != null) {
			if (curSchedule.getType() == CallBackItem.CallBackTypeEnum.Schedule) {
				nextFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Scheduled, false);
			} else {
				nextFragment = GmeRescheduleFragment.getNewInstance(GmeRescheduleFragment.ScheduledCallState.Pending, false);
			}
		} else {
			nextFragment = GmeTopicSelectorFragment.getNewInstance(ContactMethod.ContactMethodType.ScheduleCall);
		}

		replaceGmeFragment(nextFragment, GmeWrapperFragment.GmeFragmentAnimationEnum.Backward);

	}

	@Override
    public int getHeaderHeight(Context c){
        return c.getResources().getDimensionPixelSize(R.dimen.gme_header_height_phone_number);
    }

    @Override
    public String getHeaderText(Context c){
        return c.getString(R.string.gme_header_text_phone_title);
    }

    @Override
    public ContactMethod.ContactMethodType getContactMethodType() {
    	return ContactMethod.ContactMethodType.ScheduleCall;
    }

    @Override
	public boolean requestsTransparentBackground(){
		return true;
	}
}
