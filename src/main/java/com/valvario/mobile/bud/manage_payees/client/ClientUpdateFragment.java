/*
 * Lets the user edit a bank client payee's nickname, delete the payee, or start a transfer to it.
 * onViewCreated reads the payee from the arguments, fills in the name, account number and nickname
 * field, and adds a text watcher. The watcher enables Save only while the nickname differs from
 * the last saved one, and disables Send money meanwhile. Save runs the update service
 * asynchronously; its completion handler stores the new nickname as saved and restores the
 * buttons. Delete is reached from the options menu through a confirmation dialog.
 */
package com.valvario.mobile.bud.manage_payees.client;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.DeletePayeeInUpdateCompletionHandler;
import com.valvario.mobile.bud.movemoney.transfer3pp.Transfer3ppFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.DeletePayee.DeletePayeeService;
import com.valvario.mobile.webservices.service.UpdateRBCClientPayee.UpdateRBCClientMessage;
import com.valvario.mobile.webservices.service.UpdateRBCClientPayee.UpdateRbcClientService;

@FragmentContentView(viewId = R.layout.manage_payess_update_3pp)
public class ClientUpdateFragment extends BaseFragment {

    /**
     * The same key is written by getNewInstance and read back in onViewCreated.
     */
    private static final String PAYEE_KEY = "payee";

    @Bind(R.id.txtPayeeName)
    TextView txt3PPPayeeName;
    @Bind(R.id.txtPayeeAccountNumber)
    TextView txt3PPAccountNumber;
    @Bind(R.id.nicknameEdit)
    CompoundEditInput nicknameEdit;
    @Bind(R.id.btnSave)
    SpinnerButton btnSave;
    @Bind(R.id.btnSendMoney)
    SpinnerButton btnSendMoney;

    private Payee payee;
    /**
     * The last nickname known to be saved, which is the baseline for dirtiness. It is a field, so
     * it survives a recreated view.
     */
    private String previousNickname;

    /**
     * True from onSave until the handler's onComplete. While it is set, isNickNameDirty reports
     * false.
     */
    private boolean isSaving = false;

    public static ClientUpdateFragment getNewInstance(Payee payee) {
        ClientUpdateFragment fragment = new ClientUpdateFragment();

        Bundle b = new Bundle();
        b.putSerializable(PAYEE_KEY, payee);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the delete menu appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        // Save starts disabled and is enabled only by the text watcher.
        btnSave.setEnabled(false);

        payee = (Payee)b.getSerializable(PAYEE_KEY);

        // The nickname is taken from the payee only while the baseline is still null. After a
        // save, a recreated view keeps the new nickname instead of the older one in the arguments.
        if(previousNickname == null) {
            previousNickname = payee.getNickName();
        }
        nicknameEdit.setText(previousNickname);

        String accountNumber = payee.getAccountNumber();
        txt3PPAccountNumber.setText(accountNumber);

        String accSpace = CurrencyFormat.spaceOutCharacters(accountNumber);
        // The visible text stays raw, while the spoken description uses the spaced-out form.
        txt3PPAccountNumber.setContentDescription(accSpace);

        nicknameEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Send money is disabled while there are unsaved edits, so a transfer never starts
                // from a screen showing an unsaved nickname.
                btnSave.setEnabled(isNickNameDirty());
                btnSendMoney.setEnabled(!isNickNameDirty());
            }
        });

        // A payee without a nickname gets an empty baseline here, so the equals and isEmpty calls
        // later work on a real string.
        if(previousNickname == null) {
            previousNickname = "";
        }

        setNameTitle();
        setTitle(getResources().getString(R.string.manage_payees_edit_client_title));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        getParentActivity().getMenuInflater().inflate(R.menu.menu_edit_payee, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        IButtonAction deleteAction = new IButtonAction() {
            @Override
            public final void performAction() {
                // If the confirmation comes after the fragment's UI is no longer active, the
                // delete request is skipped.
                if (isUiActive())
                {
                    DeletePayeeService deletePayeeService = new DeletePayeeService(getActivity());
                    DeletePayeeInUpdateCompletionHandler completionHandler =
                            new DeletePayeeInUpdateCompletionHandler(ClientUpdateFragment.this, getString(R.string.manage_payees_client_deleted));
                    deletePayeeService.runAsync(payee, completionHandler);
                }
            }
        };

        DialogFactory.createConfirmDialog(getContext(), getString(R.string.manage_payees_delete_client_dialog_title),
                getString(R.string.manage_payees_delete_client_dialog_content), deleteAction).show();

        // The confirmation dialog is shown first, and then the base class result is returned.
        return super.onOptionsItemSelected(item);
    }
    @OnClick(R.id.btnSave)
    public void onSave() {

        hideSoftKeyboard(getParentActivity());
        // Setting this before the request makes isDirty report false while the save runs.
        isSaving = true;

        btnSave.setEnabled(false);
        blockUI(true, btnSave);

        UpdateRbcClientService service = new UpdateRbcClientService(getParentActivity());
        // The text currently in the field is sent as the new nickname.
        service.runAsync(payee, nicknameEdit.getInputText().toString(), new UpdateClientServiceCompletionHandler());
    }

    @OnClick(R.id.btnSendMoney)
    public void onSendMoneyClick() {

        Bundle b = new Bundle();
        b.putSerializable("to_account", payee);
        replaceFragment(FlowFragment.getNewInstance(Transfer3ppFragment.class, b));
    }

    @Override
    public boolean isDirty(boolean requiresStrictValidation) {

        // requiresStrictValidation is ignored; only a nickname change counts as dirty.
        return isNickNameDirty();
    }

    public boolean isNickNameDirty() {

        // For example, a baseline of "Rent", field text "Rent2" and no save running give true. The
        // same text, or any text while saving, gives false.
        return !previousNickname.equals(nicknameEdit.getInputText()) && !isSaving;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.manage_payees_tx_edit;
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    private void setNameTitle() {

        // When there is no nickname, the header shows the payee's name instead.
        if(previousNickname.isEmpty()) {
            txt3PPPayeeName.setText(payee.getName());
        }
        else {
            txt3PPPayeeName.setText(previousNickname);
        }
    }

    /**
     * Handles the nickname update's result. Success records the new nickname, and onComplete
     * undoes the state set by onSave.
     */
    public class UpdateClientServiceCompletionHandler extends ServiceCompletionHandlerImpl<UpdateRBCClientMessage> {

        @Override
        public final void showMobilizerError(UpdateRBCClientMessage message) {
            super.showMobilizerError(message);
        }

        @Override
        public final void handleSuccess(UpdateRBCClientMessage message) {
            Toast.makeText(getActivity(), getResources().getString(R.string.manage_payees_update_client_success), Toast.LENGTH_LONG).show();

            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden again after success, even though onSave already hid it.
            inputManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);

            // The saved text becomes the new baseline, so the field stops counting as dirty once
            // isSaving clears. The header then shows the new nickname, or the payee's name if it
            // was cleared.
            previousNickname = nicknameEdit.getInputText();
            setNameTitle();
        }

        public UpdateClientServiceCompletionHandler() {
            super(ClientUpdateFragment.this);
        }

        @Override
        public final void showServiceError(ServiceError message) {
            super.showServiceError(message);
        }

        @Override
        public final void onComplete() {
            // Resets the state set in onSave. Save stays disabled until the text changes again,
            // and Send money is enabled.
            isSaving = false;

            blockUI(false, btnSave);
            btnSave.setEnabled(false);
            btnSendMoney.setEnabled(true);

            super.onComplete();
            getParentActivity().hideLoadingSpinner();
        }
    }
}
