/*
 * Shows the review screen for a cheque deposit, sends the two cheque images, the amount and the
 * account through DepositCaptureService, and turns the reply into a success or failure view.
 * getNewInstance fills the fields before the base factory builds the fragment, and onViewCreated
 * restores the amount and account after recreation. The button handlers branch on the base class
 * State. The inner CompletionHandler sets timeoutError and showDepositNewCheque, which
 * updateButtonStates, button_middleClicked and handlesOnBackPressed read to pick labels and
 * targets.
 */
package com.valvario.mobile.bud.movemoney.mdc;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.NavDrawerItem;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.DepositCapture.DepositCaptureService;
import com.valvario.mobile.webservices.service.DepositCapture.MDCMessage;

import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class MDCConfirmationFragment extends BaseConfirmationFragment {
  /**
   * Passed unchanged to the deposit service, and kept in the instance state bundle under the key
   * chequeAmount.
   */
  private long chequeAmount;
  /**
   * These hold the file names given to getNewInstance and are null after recreation, which makes
   * the middle button go back instead of submitting.
   */
  private String frontImageData = null, backImageData = null;
  private RBCAccount account;
  /**
   * Set just before the service call, so handleSuccess can measure how long the reply took.
   */
  private long submissionTime;
  /**
   * Neither flag is saved in the instance state, and this class only ever sets them from false to
   * true, so they persist across later submissions but are lost on recreation.
   */
  private boolean timeoutError = false, showDepositNewCheque = false;

  public MDCConfirmationFragment() {
  }

  public static MDCConfirmationFragment getNewInstance(List<ListItem> confirmationList, RBCAccount selectedAccount, long chequeAmount, String frontImageFileName, String backImageFileName) {
    MDCConfirmationFragment fragment = new MDCConfirmationFragment();
    // Values are stored on fields rather than arguments; onSaveInstanceState keeps the amount and
    // account across recreation, but not the images, which are too large for the saved state.
    fragment.frontImageData = frontImageFileName;
    fragment.backImageData = backImageFileName;
    fragment.chequeAmount = chequeAmount;
    fragment.account = selectedAccount;
    // The already filled fragment and the list go to the base factory, and what it returns is
    // handed back unchanged.
    return BaseConfirmationFragment.getNewInstance(fragment, confirmationList);
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    // Set the title
    setTitle(getResources().getString(R.string.mdc_title));
    // This runs after super.onViewCreated and overwrites the field values, but it restores only
    // the amount and account, never the images.
    if (savedInstanceState != null) {
      chequeAmount = savedInstanceState.getLong("chequeAmount");
      account = (RBCAccount)savedInstanceState.getSerializable("account");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putLong("chequeAmount", chequeAmount);
    savedInstanceState.putSerializable("account", account);
  }


  @Override
  protected void updateButtonStates(State state) {
    // The base call runs first so the settings below win, and the bottom button is made visible
    // every time because the timeout branch hides it.
    super.updateButtonStates(state);
    // Default
    getButton_bottom().setVisibility(View.VISIBLE);
    if (state == State.CONFIRMATION) {
      getButton_middle().setButtonText(getString(R.string.mdc_confirm));
      getButton_bottom().setText(getString(R.string.send_money_edit));
    } else if (state == State.SUCCESS) {
      getButton_middle().setButtonText(getString(R.string.mdc_deposit_another_cheque));
      getButton_bottom().setText(getString(R.string.send_money_go_home));
    } else if (state == State.FAIL) {
      // A timeout leaves one way out, to the accounts overview, so the bottom button is hidden and
      // the later branches are skipped.
      if (timeoutError) {
        getButton_middle().setButtonText(getString(R.string.mdc_go_to_accounts_overview));
        getButton_bottom().setVisibility(View.INVISIBLE);
        return;
      }
      if (showDepositNewCheque) {
        getButton_middle().setButtonText(getString(R.string.mdc_deposit_another_cheque));
      } else {
        getButton_middle().setButtonText(getString(R.string.send_money_edit));
      }
      getButton_bottom().setText(getString(R.string.send_money_go_home));
    }
  }

  // Middle confirmed button is clicked:
  // 1. Confirmation -> On clicking a service call is made
  // 2. Success -> Clicking starts a new flow
  // 3. Failure -> Goes to the accounts overview on timeout, otherwise restarts the flow or goes back
  @Override
  protected void button_middleClicked() {
    if (getState() == State.CONFIRMATION) {
      // A recreated review has no images, so it goes back to the screen that takes them again.
      if (frontImageData == null || backImageData == null) {
        goBack();
        return;
      }
      // The middle button stays blocked until CompletionHandler.onComplete unblocks it, and the
      // time is taken right before the call so the measured delay covers the whole service round
      // trip.
      blockUI(true, getButton_middle());
      submissionTime = System.currentTimeMillis();
      DepositCaptureService depositCaptureService = new DepositCaptureService(getActivity());
      depositCaptureService.runAsync(frontImageData, backImageData, chequeAmount, account, new CompletionHandler());
    } else if (getState() == State.SUCCESS) {
      restartFlow();
    } else if (getState() == State.FAIL) {
      if (timeoutError) {
        getParentActivity().navigateTo(NavDrawerItem.ACCOUNTS);
      } else if (showDepositNewCheque) {
        restartFlow();
      } else {
        goBack();
      }
    }
  }

  @Override
  protected void button_bottomClicked() {
    if (getState() == State.CONFIRMATION) {
      goBack();
    } else if (getState() == State.SUCCESS || getState() == State.FAIL) {
      getParentActivity().goHome();
    }
  }

  @Override
  public boolean handlesOnBackPressed() {
    boolean handled;
    // After a rejection that asks for a new cheque, back restarts the flow just as the middle
    // button does, instead of returning to the review.
    if (getState() == State.FAIL && showDepositNewCheque) {
      restartFlow();
      handled = true;
    } else {
      handled = super.handlesOnBackPressed();
    }
    return handled;
  }

  private class CompletionHandler extends ServiceCompletionHandlerImpl {
    public CompletionHandler() {
      super(MDCConfirmationFragment.this);
    }

    @Override
    public final void onComplete() {
      super.onComplete();
      // Re-enables the middle button that button_middleClicked blocked before submitting.
      blockUI(false, getButton_middle());
    }

    @Override
    public final void handleSuccess(BaseMessage result) {
      // The cast relies on the service replying with an MDCMessage, and a non-null error
      // identifier marks a rejection even inside this success callback.
      MDCMessage message = (MDCMessage) result;
      // Check for errors
      if (message.getErrorIdentifier() != null) {
        // check timeout
        if (System.currentTimeMillis() - submissionTime > 360000) {
          // if Timeout threshold is exceeded, we want to display specific error message
          timeoutError = true;
          // The threshold is in milliseconds, so a reply that arrives 400000 ms after submission
          // exceeds 360000 and shows the timeout message, whatever the error identifier was.
          inlineError(getParentActivity().getResources().getString(R.string.mdc_timeout_threshold_header),
            getParentActivity().getResources().getString(R.string.mdc_timeout_threshold));
        } else {
          //inject error message to display
          int errorId = getResources().getIdentifier(message.getErrorIdentifier(), "string", getActivity().getPackageName());

          // These are the error identifiers returned by the service
          if (message.getErrorIdentifier().equalsIgnoreCase("mdc_msg010") || message.getErrorIdentifier().equalsIgnoreCase("mdc_msg007"))
            inlineError(getParentActivity().getResources().getString(R.string.mdc_msg010_header),
              getParentActivity().getResources().getString(errorId));
          else {
            // Otherwise the body text is the string resource named by the identifier, compared
            // without case, and these three identifiers also set showDepositNewCheque, so the
            // failure buttons offer a new cheque instead of editing.
            if (message.getErrorIdentifier().equalsIgnoreCase("mdc_msg009") || message.getErrorIdentifier().equalsIgnoreCase("mdc_msg005") || message.getErrorIdentifier().equalsIgnoreCase("mdc_msg008")) {
              showDepositNewCheque = true;
            }
            inlineError(getParentActivity().getResources().getString(R.string.mdc_deposit_failed),
              getParentActivity().getResources().getString(errorId));
          }
        }
      } else {
        // Got the success message
        // SUCCESS
        animatedSuccess(getString(R.string.mdc_deposit_completed),
          ContextCompat.getDrawable(getContext(), R.drawable.animation_mdc));

        Resources r = getResources();
        // The precaution notice is inserted at position 0, so it appears above the existing review
        // items.
        confirmationList.insertItem(0, ListItem.create(r.getString(R.string.mdc_confirmation))
          .set(ListItem.LABEL, r.getString(R.string.mdc_deposit_precaution)));

        // With no account name the label stays null, and the string concatenation below then
        // writes it as the text null.
        String accountLabel;
        if (account.getName() != null) {
          accountLabel = AccountNameHelper.getAccountLabel(account);
        } else {
          accountLabel = null;
        }
        // This is the main text passed to ListItem.create, and the same parts are also added below
        // as separate strings.
        String itemLabel = r.getString(R.string.mdc_deposit_to)
          + ", " + accountLabel
          + ", " + r.getString(R.string.mdc_current_balance)
          + CurrencyFormat.formatDollars(getContext(), message.getNewBalance());

        // The lookup key is the mdc_deposit_to text, the same string that is set as the LABEL of
        // the replacement item.
        String key = getString(R.string.mdc_deposit_to);

        confirmationList.updateItemByKey(key,
          ListItem.create(itemLabel)
            .set(ListItem.LABEL, r.getString(R.string.mdc_deposit_to))
            .addString(accountLabel)
            .addString(r.getString(R.string.new_balance) + " "
              + CurrencyFormat.formatCents(message.getNewBalance()))
        );

        // The confirmation number appears twice, joined after a comma into the item text and as
        // its own string through String.valueOf, and the item is appended at the end of the list.
        ListItem express = ListItem.create(r.getString(R.string.mdc_confirmation) + "," + message.getConfirmationNumber())
          .set(ListItem.LABEL, r.getString(R.string.mdc_confirmation))
          .addString(String.valueOf(message.getConfirmationNumber()));

        confirmationList.addItem(express);
      }
    }
  }
}
