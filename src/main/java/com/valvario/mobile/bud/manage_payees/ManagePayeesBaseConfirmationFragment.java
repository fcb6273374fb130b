package com.valvario.mobile.bud.manage_payees;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.controls.AnimatedHeader;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.movemoney.common.ConfirmationListControl;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;

import java.io.Serializable;

/**
 * The base class that provide the skeleton functionality to animate from
 * confirmation list view to a success/success complete page. <br>
 * <br>
 * This class will also support returning from confirmation list view to the
 * concrete class form fragment using {@link #goBackToForm()} where the
 * {@link FormFragment} interface is used.
 * 
 */
@FragmentContentView(viewId = R.layout.manage_payees_confirmation_fragment)
public abstract class ManagePayeesBaseConfirmationFragment extends
		BaseFragment {
	/**
	 * Bundle key for showing the complete screen.
	 */
	public static final String SHOW_COMPLETE_SCREEN = "ClientConfirmationAddFragment:IS_FROM_MOVE_MONEY";

	/**
	 * The confirmation list control that shows each of the data that was
	 * entered.
	 */
	@Bind(R.id.payeeConfirmationList)
	public ConfirmationListControl confirmationList;

	/**
	 * The animate header for the animated success/failure.
	 */
	@Bind(R.id.managePayeesAnimatedHeader)
	public AnimatedHeader animatedHeader;

	/**
	 * The text view that shows the inline error messages.
	 */
	@Bind(R.id.tvManagePayeesError)
	TextView txtInlineMessage;

	/**
	 * The scroll view for hosting the error messages.
	 */
	@Bind(R.id.svConfirmation)
	ScrollView scrollView;

	/**
	 * The footer view
	 */
	protected View footerView;

	/**
	 * The top button used to submit the request or enter the application when
	 * the request is completed.
	 */
	public SpinnerButton buttonTop;

	/**
	 * Either the cancel button or the exit button depending on the confirmation
	 * state.
	 */
	public Button buttonBottom;

	/** The current state of this page */
	protected State state = State.CONFIRMATION;

	/**
	 * Used to tell if the user left.
	 */
	private static final String EXTRA_KEY_LEFT = "ETransferAddConfirmFragment:EXTRA_KEY_LEFT";

	/**
	 * Used to store the current state.
	 */
	private static final String EXTRA_KEY_STATE = "ManagePayeesBaseConfirmationFragment:EXTRA_KEY_STATE";

	/**
	 * Used to determine if the user left this form.
	 */
	private boolean hasLeft;

	/**
	 * The {@link FormFragment} that will be referred to when the user indicate
	 * that they desire to return to the editable form. See
	 * {@link #goBackToForm()}.
	 */
	public FormFragment formFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, because the footer is attached later to the confirmation list
		// in onViewCreated.
		footerView = inflater.inflate(R.layout.baseconfirmation_footer, null);

		buttonTop = (SpinnerButton) footerView.findViewById(R.id.button_middle);
		buttonTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				button1Clicked();
			}
		});

		buttonBottom = (Button) footerView.findViewById(R.id.button_bottom);
		buttonBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				button2Clicked();
			}
		});
		// The layout itself comes from the superclass, which uses the FragmentContentView
		// annotation. The footer buttons are only wired up here.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered before the state is restored. The check itself runs after the first layout
		// pass.
		removeSelfFromBackPress(view, savedInstanceState);

		// A restored state overrides the default CONFIRMATION, so a recreated page keeps showing
		// success or failure.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(EXTRA_KEY_STATE)) {
			state = (State) (savedInstanceState.getSerializable(
					EXTRA_KEY_STATE));
		}

		applyState(state);

		// Runs after applyState, so the footer is already configured when it is attached.
		confirmationList.setFooter(footerView);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes every menu item that other fragments contributed, so this page shows no options.
		menu.clear();
	}

	/**
	 * Once the view is laid out, clears the back stack if the user is
	 * returning to this page.
	 * 
	 * @param savedInstanceState
	 */
	private void removeSelfFromBackPress(final View view, final Bundle savedInstanceState) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed on the first call, so the back stack is cleared at most once per
						// view creation.
						view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						if (isReturning(savedInstanceState)) {
							clearBackStack();
						}
					}
				});
	}

	/**
	 * Used to determine if the user has left this page.
	 * 
	 * @param savedInstanceState
	 *            The {@link Bundle} to determine if the user has left.
	 * @return A {@link Boolean} indicating whether the user has left this
	 *         fragment and has returned.
	 */
	private boolean isReturning(Bundle savedInstanceState) {
		// A saved flag takes priority over the field. Without a saved key, the value last set
		// through rememberLeaving is used.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(EXTRA_KEY_LEFT)) {
			hasLeft = savedInstanceState.getBoolean(EXTRA_KEY_LEFT);
		}
		return hasLeft;
	}

	/**
	 * Set the inner layout states and titles for the button
	 */
	protected abstract void applyState(State state);

	/**
	 * Takes action to perform when button1 is pressed
	 */
	protected abstract void button1Clicked();

	/**
	 * Outcome by state: in CONFIRMATION the bottom button asks before discarding the whole flow,
	 * in SUCCESS it goes home, and in FAIL it does nothing.
	 */
	protected void button2Clicked() {
		State state = getState();
		if (state == State.CONFIRMATION) {
			DialogFactory
					.createHtmlDialog(
							getActivity(),
							getString(getSafeNavigateDialogTitle()),
							getString(getSafeNavigateDialogContent()),
							new IButtonAction() {
								@Override
								public void performAction() {
									// Confirming clears the whole back stack, so the user leaves
									// the form as well, not just this page.
									clearBackStack();
								}
							},
							null,
							getString(R.string.dialog_yes),
							getString(R.string.dialog_no),
							"").show();
		} else if (state == State.SUCCESS) {
			goHome();
		}
	}

	@Override
	public int getSafeNavigateDialogTitle() {
		return R.string.cancel_tx;
	}

	@Override
	public int getSafeNavigateDialogContent() {
		return R.string.manage_payees_tx_edit;
	}

	/**
	 * The back button will take the user back to form if the transaction is in
	 * confirmation state, and clear the back stack if the transaction has
	 * completed.
	 */
	@Override
	public boolean handlesOnBackPressed() {
		// After success the form is finished, so back leaves the flow. In CONFIRMATION or FAIL the
		// user returns to the form instead.
		if (getState() == State.SUCCESS) {
			clearBackStack();
		} else {
			goBackToForm();
		}
		// Always true, so the default back handling never runs for this page.
		return true;
	}

	/**
	 * Used to step back out of this page and back to the form.
	 */
	public void goBackToForm() {
		// formFragment must be set through setFormFragment before back or cancel is used. This
		// page is removed after the form is shown again.
		formFragment.showForm();
		remove();
	}

	/**
	 * @return the current state
	 */
	public State getState() {
		return state;
	}

	/**
	 * Animates to the success page.
	 */
	public void showSuccess(String successMessage) {
		// The state is set before the animation starts. This way applyState and the menu already
		// reflect SUCCESS.
		setState(State.SUCCESS);
		doSuccessAnimation(successMessage);
	}

	/**
	 * Do the success animation.
	 */
	protected void doSuccessAnimation(String successMessage) {
		showToolbarDrawerIcon();
		animatedHeader.setCurrentDate();
		animatedHeader.setMessage(successMessage);
		animatedHeader.setIcon(ContextCompat.getDrawable(getContext(),R.drawable.animation_managepayee));
		animatedHeader.showSuccess();
		onFinished();
	}

	/**
	 * Animates to the failure page.
	 */
	public void showFailure(String failMessage, String inlineMessage) {
		// The inline message is shown after the fail animation starts. It fades in while the
		// confirmation list fades out.
		setState(State.FAIL);
		doFailAnimation(failMessage);
		showInlineMessage(inlineMessage);
	}

	/**
	 * Do the fail animation.
	 */
	protected void doFailAnimation(String failMessage) {
		animatedHeader.setCurrentDate();
		animatedHeader.setMessage(failMessage);
		animatedHeader.showFailure();
		onFinished();
	}

	/**
	 * Remember to the user left this page or re-entered.
	 */
	public void rememberLeaving(boolean hasLeft) {
		this.hasLeft = hasLeft;
	}

	/**
	 * Animates in the inline message.
	 * 
	 * @param errorMessage
	 *            the inline message.
	 */
	protected void showInlineMessage(String errorMessage) {
		// The scroll view is made visible before its fade starts at alpha 0. Otherwise the fade-in
		// would not be seen.
		scrollView.setVisibility(View.VISIBLE);

		txtInlineMessage.setText(errorMessage);

		// All three animations run at the same time for 500 ms, so the list fades out while the
		// error fades in.
		ObjectAnimator
				.ofFloat(confirmationList, View.ALPHA, 1f, 0f)
				.setDuration(500).start();

		ObjectAnimator
				.ofFloat(scrollView, View.ALPHA, 0f, 1f)
				.setDuration(500).start();

		ObjectAnimator
				.ofFloat(txtInlineMessage, View.ALPHA, 0f, 1f)
				.setDuration(500).start();
	}

	/**
	 * Called once the error or success animation has been started.
	 */
	protected void onFinished() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onViewCreated for the state and in isReturning for the left flag.
		outState.putSerializable(EXTRA_KEY_STATE, state);
		outState.putBoolean(EXTRA_KEY_LEFT, hasLeft);
	}

	/**
	 * Enum used to allow transaction completion and creation states.
	 */
	public enum State implements Serializable {
		CONFIRMATION, SUCCESS, FAIL
	}

	public void setAnimatedHeaderTitle(@StringRes int id) {
		animatedHeader.setInfoText(getString(id));
	}

	private void setState(State state) {
		this.state = state;
		// Subclasses must update their layout and button titles in applyState whenever the state
		// changes.
		applyState(state);

		// Force the system to invalidate our menu as its
		// state has changed
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Specifies the form so that we can return to it.
	 */
	public void setFormFragment(FormFragment formFragment) {
		this.formFragment = formFragment;
	}

	@Override
	public boolean isDirty(boolean returningFromLogin) {
		// Only an unsubmitted confirmation counts as unsaved work. SUCCESS and FAIL do not.
		return this.getState() == State.CONFIRMATION;
	}

	/**
	 * Interface the the form fragment needs to implement, to allow the
	 * invocation to transition from the form page to the confirmation (or
	 * success / complete) page
	 */
	public interface FormFragment
	{
		/**
		 * Shows the form again. This is used for returning to this
		 * form from the confirmation page.
		 */
		void showForm();

		public void hideForm();

		public void removeForm();

		/**
		 * The return value tells whether the form was able to display the message itself.
		 */
		boolean tryShowError(String message);
	}

	/**
	 * Removes all items on the confirmation list control.
	 */
	public void resetConfirmList() {
		confirmationList.removeAllItems();
	}

	/**
	 * Adds an item to the confirmation control list.
	 * @param title the title
	 * @param value the value.
	 */
	protected void addToConfirmList(String title, String value) {
		confirmationList.addItem(
				ListItem.create(
						title,
						value,
						title + ". " + value));
	}

	/**
	 * Adds an item to the confirmation control list.
	 * @param titleResourceId the resource id of the title.
	 * @param value the value.
	 */
	public void addToConfirmList(@StringRes int titleResourceId, String value) {
		addToConfirmList(getString(titleResourceId), value);
	}

	/**
	 *  Adds an item to the confirmation control list.
	 *  Only add if value is a non-null, non-empty, string.
	 * @param title the title
	 * @param value the value.
	 */
	public void addToConfirmListIfNotEmpty(String title, String value) {
		// Null and "" are both skipped, so rows with no value are left out of the list.
		if (!TextUtils.isEmpty(value)) {
			confirmationList.addItem(
					ListItem.create(
							title,
							value,
							title + ". " + value));
		}
	}
}
