/*
 * Gathers what a deposit needs (front and back images, an amount and a destination account) and
 * hands them to MDCConfirmationFragment. On view creation it loads the account list with
 * PayeeListService. The completion handler stores the list, and determineCurrentView then shows an
 * error overlay, the terms area or the input area. Image clicks start MDCLauncherActivity with
 * request code 1 or 2. onActivityResult turns the returned file into a Base64 JPEG and clears the
 * cached bitmap, and onResume then redraws the image scaled to the recorded view size.
 * hasInputCheck recomputes the continue button after every change and also answers isDirty.
 */
package com.valvario.mobile.bud.movemoney.mdc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mdc.mdcmodule.MDCLauncherActivity;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.picker.AccountPickerListDialog;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditAmount;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.RBCTextWatcher;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.mdc_input_fragment)
public class MDCInputFragment extends BaseFragment implements DialogInterface.OnDismissListener, ErrorOverlayInterface {

    /**
     * Preference key for terms acceptance; once it is set, later visits skip the terms area and go
     * straight to input.
     */
    private final String RBC_MDC_TO_S_ACCEPTED = "RBC_MDC_ToS_accepted";

    /**
     * Inclusive upper bound for the amount returned by getAmount in onContinueClick: an amount
     * equal to it is accepted, and one unit more is rejected.
     */
    private final int MDC_DEPOSIT_LIMIT = 50000000;

    @Bind(R.id.compoundEditAmount)
    protected CompoundEditAmount compoundEditAmount;

    @Bind(R.id.mdc_inputArea)
    View inputAreaView;
    @Bind(R.id.mdc_ToSArea)
    View tosAreaView;

    @Bind(R.id.mdcFrontImage)
    ImageView frontImage;
    /**
     * Scaled copy of the front image, kept so onResume does not decode the Base64 string again;
     * null means setCheckFront must rebuild it.
     */
    private Bitmap frontBitmap = null;
    @Bind(R.id.mdcBackImage)
    ImageView backImage;
    private Bitmap backBitmap = null;

    /**
     * Size of the front image view, recorded when it is tapped and used as the target size when
     * scaling the captured image. Zero means no size was recorded, and setCheckFront falls back to
     * its default.
     */
    @InstanceState
    private int frontImageWidth;
    @InstanceState
    private int frontImageHeight;
    @InstanceState
    private int backImageWidth;
    @InstanceState
    private int backImageHeight;
    /**
     * Base64 JPEG of the front side; a non-null value marks the front as captured and counts
     * toward isComplete. The images are too large for the saved state, so a recreated screen asks
     * for both sides again.
     */
    private String frontImageData = null;
    /**
     * Back-side counterpart of frontImageData, filled from results with request code 2.
     */
    private String backImageData = null;

    @Bind(R.id.selectFromAccount)
    CompoundEditSpinner fromSelector;

    /**
     * Account chosen in the picker dialog, read back in onDismiss; it must be non-null before the
     * continue button is enabled.
     */
    @InstanceState
    public RBCAccount selectedAccount = null;
    @Bind(R.id.mdcContinueBtn)
    SpinnerButton continueButton;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;

    private View fragmentView;
    /**
     * Stays null until the account service answers. Null means still loading, while an empty list
     * means no eligible account and leads to the error overlay.
     */
    private List<RBCAccount> accountList = null;
    public AccountPickerListDialog<RBCAccount> accountListDialog;

    public static BaseFragment getNewInstance() {
        return new MDCInputFragment();
    }


    /**
     * Reports the screen dirty as soon as any one of the four inputs is present; hasInputCheck
     * also refreshes the continue button as a side effect.
     */
    @Override
    public boolean isDirty(boolean isBackStroke) {
        return hasInputCheck();
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.mdc_cancel_text;
    }

    /**
     * onActivityResult runs before onResume when the capture screen returns. A newly returned
     * image, whose cached bitmap was cleared there, is therefore decoded, scaled and shown here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(backImageData != null)
            setCheckBack(backImageData);

        if(frontImageData != null)
            setCheckFront(frontImageData);

        populateSelectedAccountOnScreen();

        hasInputCheck();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves both stored images unchanged.
        if (data != null) {
            File imageFile = new File(data.getStringExtra("BitmapImage"));
            byte[] byteArray = null;
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // The image file is read, recompressed to JPEG bytes and then deleted, so the
                // Base64 string in the field is the only remaining copy.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 recompresses at full quality, so the Base64 string grows with the
                // image size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
                imageFile.delete();
            }
            // Request code 1 is the front side and 2 is the back, matching the codes used in the
            // two image click handlers. Clearing the bitmap makes the next setCheckFront or
            // setCheckBack rescale the new data.
            if (requestCode == 1) {
                frontImageData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                frontBitmap = null;
            }
            if (requestCode == 2) {
                backImageData = Base64.encodeToString(byteArray, Base64.DEFAULT);
                backBitmap = null;
            }
        }
    }

    @OnClick(R.id.mdcFrontImage)
    public void onFrontImageClick(View view){
        // The view's current size is stored before the capture screen opens, so the captured image
        // can later be scaled to fit it.
        frontImageWidth = frontImage.getWidth();
        frontImageHeight = frontImage.getHeight();

        Intent intent = new Intent(getActivity(), MDCLauncherActivity.class);
        intent.putExtra("checkSide", "CheckFront");
        getParentFragment().startActivityForResult(intent, 1);
    }


    @OnClick(R.id.mdcBackImage)
    public void onBackImageClick(View view){
        backImageWidth = backImage.getWidth();
        backImageHeight = backImage.getHeight();

        Intent intent = new Intent(getActivity(), MDCLauncherActivity.class);
        intent.putExtra("checkSide", "CheckBack");
        getParentFragment().startActivityForResult(intent, 2);
    }

    @OnClick(R.id.mdcContinueBtn)
    public void onContinueClick(View view){

        compoundEditAmount.clearFocus();

        long amount = compoundEditAmount.getAmount();

        // An amount of zero or less, or one above MDC_DEPOSIT_LIMIT, goes to the error branch. For
        // example, 0 shows mdc_msg002, while an amount equal to the limit proceeds.
        if(amount > 0 && amount <= MDC_DEPOSIT_LIMIT) {


            String accountLabel = null;

            // Precondition: selectedAccount is non-null here, because hasInputCheck enables the
            // continue button only once an account is chosen.
            if(selectedAccount.getName() != null)
                accountLabel = AccountNameHelper.getAccountLabel(selectedAccount);


            Resources res = getResources();

            // Two rows are built for the confirmation screen: the amount, and the destination
            // account with its balance. Each row's first string joins its label and values with
            // commas into one text, LABEL holds the heading, and addString adds the values that
            // are shown.
            ArrayList<ListItem> formattedList = new ArrayList<>();

            formattedList.add(ListItem.create(res.getString(R.string.mdc_amount)+ ", "+ CurrencyFormat.formatCentsValue(amount, true))
                    .set(ListItem.LABEL, res.getString(R.string.mdc_amount))
                    .addString(CurrencyFormat.formatCentsValue(amount, false)));

            formattedList.add(ListItem.create(res.getString(R.string.mdc_deposit_to)+", "+accountLabel+", "+res.getString(R.string.mdc_current_balance) + CurrencyFormat.formatDollars(getActivity(), selectedAccount.getBalance()))
                    .set(ListItem.LABEL, res.getString(R.string.mdc_deposit_to))
                    .addString(accountLabel)
                    .addString(res.getString(R.string.mdc_current_balance)+ " " +CurrencyFormat.formatCents(selectedAccount.getBalance())));

            // Both Base64 images travel with the amount and account to the confirmation fragment,
            // which replaces this one.
            replaceFragment(MDCConfirmationFragment.getNewInstance(formattedList, selectedAccount, amount, frontImageData, backImageData));
        } else {
            compoundEditAmount.setErrorText(getResources().getString(R.string.mdc_msg002));
        }
    }

    @OnClick(R.id.mdcTosAgreeBtn)
    public void onToSAgreeClick(View view){
        // apply updates the in-memory preferences at once, so the determineCurrentView call below
        // already sees the acceptance and shows the input area.
        preferenceManager.getPreferences().edit().putBoolean(RBC_MDC_TO_S_ACCEPTED, true).apply();
        tosAreaView.setVisibility(View.GONE);
        determineCurrentView();
    }

    @OnClick(R.id.enter_input_dialog)
    public void onEnterAmountClick(View view){

        // Drops focus and the keyboard, then rechecks the inputs so the continue button reflects
        // the amount just entered.
        view.clearFocus();
        hideSoftKeyboard(getActivity());
        hasInputCheck();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getResources().getString(R.string.mdc_title));
        fragmentView = view;
        
        // If a list is kept from an earlier view, the service is not called again and the screen
        // is set up straight away.
        if(accountList == null) {
            if (getParentActivity() != null) {
                getParentActivity().showLoadingSpinner();
            }
            new PayeeListService(getContext()).runAsync(new PayeeListMessageServiceCompletionHandlerImpl());
        } else {
            determineCurrentView();
        }

        compoundEditAmount.setDoneImeOption();
        compoundEditAmount.setNextFocusForwardId(R.id.selectFromAccount);
        setListeners();

        // Returning false lets the editor still run its default handling after focus and the
        // keyboard are dropped on Done.
        compoundEditAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    compoundEditAmount.clearFocus();
                    hideSoftKeyboard(getActivity());
                }
                return false;
            }
        });

        // A new picker dialog is made for each created view. This fragment is its dismiss
        // listener, so closing the dialog updates selectedAccount through onDismiss.
        accountListDialog = new AccountPickerListDialog<>();
        accountListDialog.setDialogTitle(R.string.mdc_account_picker_header);
        accountListDialog.hideAddClientButton();
        accountListDialog.setOnDismissListener(this);
        fromSelector.setOnRowClickListener(new onClickListener());
        fromSelector.setContentDescription(getActivity().getResources().getString(R.string.mdc_deposit_into) + " . "+getActivity().getResources().getString(R.string.access_double_tap_to_account_list));

        TextView Tos = (TextView) view.findViewById(R.id.mdcTosText);
        Tos.setText(Html.fromHtml(getString(R.string.mdc_tos_text)));

    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // The dialog's selection replaces the current account, then the selector text and the
        // continue button are refreshed.
        selectedAccount = accountListDialog.getSelectedAccount();
        populateSelectedAccountOnScreen();
        hasInputCheck();
    }

    /**
     * Shows the chosen account's label and its balance, formatted from cents, in the selector row;
     * with no account, the row is left as it is.
     */
    public void populateSelectedAccountOnScreen(){

        if(selectedAccount != null) {
            String balance = CurrencyFormat.formatCentsValue(Long.valueOf(selectedAccount.getBalance().getAmountInCents()), false);
            String accountLabel = AccountNameHelper.getAccountLabel(selectedAccount);
            CompoundEditSpinner selectedAccountTextView = (CompoundEditSpinner)fragmentView.findViewById(R.id.selectFromAccount);
            selectedAccountTextView.setNameAndDescription(accountLabel, balance);
        }
    }

    /**
     * Defaults to false, so the terms area appears until the user has agreed once.
     */
    public boolean checkAccepted(Context context){
        return preferenceManager.getPreferences().getBoolean(RBC_MDC_TO_S_ACCEPTED, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("frontImageWidth", frontImageWidth);
            outState.putInt("frontImageHeight", frontImageHeight);
            outState.putInt("backImageWidth", backImageWidth);
            outState.putInt("backImageHeight", backImageHeight);
        }
    }

    private void setCheckBack(String checkBack)
    {
        backImageData = checkBack;

        // The image is decoded and scaled only when no cached copy exists. A width or height still
        // at zero, meaning no size was recorded, is replaced by 617 or 263.
        if (backBitmap == null) {
            byte[] mDecodedString = Base64.decode(checkBack, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(mDecodedString, 0, mDecodedString.length);

            backImageWidth = (backImageWidth == 0)? 617 : backImageWidth;
            backImageHeight = (backImageHeight == 0)? 263 : backImageHeight;

            // Scaling ignores the aspect ratio: the image is stretched to exactly the stored view
            // size, without filtering.
            backBitmap = Bitmap.createScaledBitmap(bitmap, backImageWidth, backImageHeight, false);
        }

        backImage.setImageBitmap(backBitmap);
        backImage.setContentDescription(getString(R.string.mdc_back_image_captured));
    }

    private void setCheckFront(String checkFront)
    {
        frontImageData = checkFront;

        // Same steps as setCheckBack, using the front side's own cache and size fields.
        if (frontBitmap == null) {
            byte[] mDecodedString = Base64.decode(checkFront, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(mDecodedString, 0, mDecodedString.length);

            frontImageWidth = (frontImageWidth == 0)? 617 : frontImageWidth;
            frontImageHeight = (frontImageHeight == 0)? 263 : frontImageHeight;

            frontBitmap = Bitmap.createScaledBitmap(bitmap, frontImageWidth, frontImageHeight, false);
        }

        frontImage.setImageBitmap(frontBitmap);
        frontImage.setContentDescription(getString(R.string.mdc_front_image_captured));
    }

    /**
     * hasInput is true when any one of the two images, the amount text or the account is present;
     * isComplete needs all four. For example, a front image and an amount alone leave the button
     * disabled with the secondary background; adding the back image and an account enables it with
     * the primary background. With nothing entered, the button is disabled and its background is
     * left unchanged. The method returns hasInput.
     */
    private boolean hasInputCheck() {

        boolean hasInput = false;

        String amountString = compoundEditAmount.getInputText().toString();
        if(frontImageData != null || backImageData != null || !amountString.isEmpty() || selectedAccount != null ) {
            hasInput = true;
        }

        if(hasInput) {
            boolean isComplete = false;

            if (frontImageData != null && backImageData != null && !amountString.isEmpty() && selectedAccount != null) {
                isComplete = true;
            }

            continueButton.setEnabled(isComplete);
            if(isComplete) {
                continueButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_primary1));
            } else {
                continueButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_secondary1));
            }
        } else {
            continueButton.setEnabled(false);

        }

        return hasInput;
    }

    /**
     * Does nothing while the account list is still null. Otherwise the first matching case wins:
     * an empty list shows the overlay, missing terms acceptance shows the terms area, and anything
     * else shows the input area.
     */
    private void determineCurrentView(){
        if(accountList != null) {
            if (accountList.size() == 0) {
                showErrorOverlay(getString(R.string.mdc_error_no_eligible_account), R.string.mdc_error_go_home, frameLayout, this).show();
            } else if (!checkAccepted(getActivity())) {
                tosAreaView.setVisibility(View.VISIBLE);
            } else {
                inputAreaView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open account picker is closed when the fragment pauses.
        if(accountListDialog != null && accountListDialog.isVisible()) {
            accountListDialog.dismiss();
        }
    }

    //ErrorOverlayInterface part...
    @Override
    public void onErrorOverlayClicked(int whichButton) {
        // The go-home button leaves the flow. Every other overlay button, such as try again, shows
        // the spinner and requests the accounts again.
        switch (whichButton){
            case R.string.mdc_error_go_home:
                goHome();
                break;
            default:
                getParentActivity().showLoadingSpinner();
                new PayeeListService(getContext()).runAsync(new PayeeListMessageServiceCompletionHandlerImpl());
        }
    }

    /*
    Listener stuff*/
    protected void setListeners() {
        // Each edit hides the amount error set by onContinueClick and recomputes the continue
        // button.
        compoundEditAmount.addTextWatcher(new RBCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                compoundEditAmount.setErrorVisible(false);
                hasInputCheck();
            }
        });

    }

    /**
     * Opens the account picker with the loaded accounts, preselecting the current account when
     * there is one; the cast requires accountList to be an ArrayList.
     */
    private class onClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Show dialog with account picker
            if(accountListDialog != null) {
                accountListDialog.setAccounts((ArrayList<RBCAccount>) accountList);
                if (selectedAccount != null) {
                    accountListDialog.setSelectedAccount(selectedAccount);
                }
                accountListDialog.show(getFragmentManager(), "AccountListDialog");
            }
        }
    }

    private class PayeeListMessageServiceCompletionHandlerImpl extends ServiceCompletionHandlerImpl {

        public PayeeListMessageServiceCompletionHandlerImpl() {
            super(MDCInputFragment.this);
        }

        /**
         * UNKNOWN_ERROR shows an overlay with a try again button. PARTIAL_DATA_RETURNED keeps
         * whatever accounts came back without changing the screen. Any other status goes to the
         * base handling. The first two cases hide the spinner through onComplete.
         */
        @Override
        public final void showMobilizerError(BaseMessage baseMessage) {
            PayeeListMessage payeeListMessage = (PayeeListMessage)baseMessage;

            if(payeeListMessage.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                MDCInputFragment.this.showErrorOverlay(payeeListMessage.getStatusCode(), MDCInputFragment.this.getString(StatusCodes.getErrorMessageIdFromString(payeeListMessage.getStatusCode())), R.string.try_again, frameLayout, MDCInputFragment.this).show();
                onComplete();
            } else if(payeeListMessage.getStatusCode().equals(MobilizerStatusCodes.PARTIAL_DATA_RETURNED.toString())) {
                accountList = payeeListMessage.getAccountListCanadianDDA();
                onComplete();
            } else {
                super.showMobilizerError(payeeListMessage);
            }
        }

        @Override
        public final void showServiceError(ServiceError serviceError) {
            // The overlay is shown and the spinner hidden only while the UI is active.
            if (MDCInputFragment.this.isUiActive()) {
                MDCInputFragment.this.showErrorOverlay(MDCInputFragment.this.getString(StatusCodes.getStatusMessageId((ResponseStatusCode) serviceError.statusCode)), R.string.try_again, frameLayout, MDCInputFragment.this).show();
                onComplete();
            }
        }

        @Override
        public final void handleSuccess(BaseMessage baseMessage)
        {
            // onComplete is not called here; the spinner is assumed hidden by the base handler's
            // flow.
            PayeeListMessage payeeListMessage = (PayeeListMessage)baseMessage;
            // The list must be stored first, since determineCurrentView does nothing while
            // accountList is null.
            accountList = payeeListMessage.getAccountListCanadianDDA();
            determineCurrentView();
        }

        @Override
        public final void onComplete()
        {
            // Base completion runs before the spinner is hidden; the null check skips hiding when
            // there is no parent activity.
            super.onComplete();

            if(MDCInputFragment.this.getParentActivity() != null) {
                MDCInputFragment.this.getParentActivity().hideLoadingSpinner();
            }
        }
    }


}
