/*
 * Shows a form for editing and resending an e-Transfer from history, then passes the edited values
 * to a confirmation screen. getNewInstance stores the transfer details and summary rows in the
 * fragment arguments. On first view creation, onViewCreated reads them, builds the form helper and
 * starts an async payee fetch; the fetch handler fills the form and captures its state. If the
 * view is rebuilt while the details are still held, the form is refilled from the in-memory payees
 * without fetching. save validates the form, builds a new payee and summary rows, and adds the
 * confirmation fragment while hiding this one.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeFormFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.FetchETransferPayee.FetchETransferPayeeMessage;
import com.valvario.mobile.webservices.service.FetchETransferPayee.FetchETransferPayeeService;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailResponse;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.edit_resend_etransfer_layout)
public class EditAndResendETransferFragment extends ETransferPayeeFormFragment implements ErrorOverlayInterface, EditAndResendETransferConfirmation.FormFragment {
    /**
     * Created in onViewCreated and then used by save, the error hooks and isDirty, so none of
     * those can run before the view exists.
     */
    @SuppressWarnings("WeakerAccess")
    protected EditAndResendETransferConfirmHelper formHelper;
    /**
     * Summary rows for the header, where index 0 is the recipient and index 1 is the amount;
     * either entry may be null.
     */
    private ArrayList<android.util.Pair<String, String>> listItems;

    /**
     * Starts as the payee from the transfer details and is replaced by the fetched payee on
     * success; save copies the payee and account number from it.
     */
    @SuppressWarnings("WeakerAccess")
    protected ETransferPayee eTransferPayee;

    /**
     * Built by save from the form; when the view is rebuilt, it is passed with the original payee
     * to refill the form.
     */
    protected ETransferPayee newETransferPayee;

    private Payee payee;

    @Bind(value = R.id.progress_bar)
    View progressView;

    @Bind(value = R.id.txtValue1)
    TextView txtValue1;

    @Bind(value = R.id.txtValue2)
    TextView txtValue2;

    @Bind(value = R.id.frameLayout)
    FrameLayout frameLayout;

    private static final String PAYEE_BUNDLE_KEY = "EditAndResendETransferFragment:PAYEE_BUNDLE_KEY";
    private static final String ROW_LABELS_BUNDLE_KEY = "EditAndResendETransferFragment:ROW_LABELS_BUNDLE_KEY";
    private static final String ROW_VALUES_BUNDLE_KEY = "EditAndResendETransferFragment:ROW_VALUES_BUNDLE_KEY";
    /**
     * Stays null until extractArgs runs, so onViewCreated uses it to tell a first creation from a
     * view rebuilt on the same instance.
     */
    private ETransferDetails eTransferDetails;

    /**
     * listItems is put on the instance and also copied into the Bundle as labels and values, so
     * the rows come back from arguments if the fragment is rebuilt. The first two pairs fill the
     * "to" and "amount" rows.
     */
    public static EditAndResendETransferFragment getNewInstance(ETransferTransactionDetailResponse paymentDetailResponse, ArrayList<android.util.Pair<String, String>> listItems) {
        Bundle args = new Bundle();
        // The details go into the arguments so that extractArgs can read them back whenever
        // onViewCreated takes the first-creation path.
        args.putSerializable(PAYEE_BUNDLE_KEY, paymentDetailResponse.geteTransferDetails());
        if (listItems != null) {
            ArrayList<String> rowLabels = new ArrayList<>();
            ArrayList<String> rowValues = new ArrayList<>();
            for (android.util.Pair<String, String> item : listItems) {
                // A null pair becomes null in both lists, which keeps the two indexes aligned and
                // lets restoreRowItems turn that position back into a null entry.
                rowLabels.add(item == null ? null : item.first);
                rowValues.add(item == null ? null : item.second);
            }
            args.putStringArrayList(ROW_LABELS_BUNDLE_KEY, rowLabels);
            args.putStringArrayList(ROW_VALUES_BUNDLE_KEY, rowValues);
        }
        final EditAndResendETransferFragment fragment = new EditAndResendETransferFragment();
        // Also set on the instance, so that extractArgs skips rebuilding the rows from arguments
        // for this same object.
        fragment.listItems = listItems;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.history_edit_resend_title));

        // First creation: the arguments are read, the helper is built with the two-argument
        // constructor, and the payee is fetched before the form is filled.
        if (eTransferDetails == null){
            extractArgs();

            formHelper = new EditAndResendETransferConfirmHelper(view, true);
            formHelper.initViews();
            // Holds the payee from the transfer details until the fetch handler replaces it with
            // the fetched one.
            eTransferPayee = eTransferDetails.geteTransferPayee();

            fetchDetails();

        }else{
            // Rebuilt view: no fetch is made; the form is filled from the held payees, passing the
            // edited payee only if save already produced one.
            formHelper = new EditAndResendETransferConfirmHelper(view);
            formHelper.initViews();

            if (newETransferPayee != null){
                formHelper.populateForm(eTransferPayee, newETransferPayee);
            }else{
                formHelper.populateForm(eTransferPayee, null);
            }
            // Called only after populateForm, so the captured state includes the refilled values.
            formHelper.captureState();
        }
        // Runs on both paths, so the parent form and the header rows are set up however the view
        // was created.
        setFormHelper(formHelper);
        setRowItems(listItems);
    }

    @Override
    public void showForm() {
        show();
    }

    public void hideForm() {
        hide();
    }

    @Override
    public void removeForm() {
        remove();
    }

    @Override
    public boolean tryShowError(String message) {
        return formHelper.showErrorCodeText(message);
    }

    @Override
    public boolean tryShowHttpError(String message) {
        // The message argument is not used; only the helper's header error is shown.
        return formHelper.showHeaderError();
    }

    public void onFailure(ServiceError<ResponseStatusCode> error) {
        // No overlay appears when the UI is inactive; this fragment is passed as the overlay
        // listener, so a retry reaches onErrorOverlayClicked.
        if (isUiActive())
        {
            showErrorOverlay(getString(StatusCodes.getStatusMessageId(error.statusCode)), R.string.try_again, frameLayout, this).show();
        }
    }

    private void showErrorText(String errorMessage) {
    }

    /**
     * Sets the recipient and amount text and gives each row's parent view a spoken description. A
     * non-null list needs at least two entries, because indexes 0 and 1 are read directly; a null
     * entry leaves its row unchanged.
     */
    public void setRowItems(ArrayList<android.util.Pair<String, String>> listItems) {
        if (listItems != null) {
            if (listItems.get(0) != null){
                txtValue1.setText(listItems.get(0).second);
                EditAndResendETransferConfirmHelper.setAccessibleDescription((View)txtValue1.getParent(), getResources().getString(R.string.transaction_label_to), listItems.get(0).second);
            }
            if (listItems.get(1) != null){
                txtValue2.setText(listItems.get(1).second);
                // The visible text shows the stored amount as it is, while the spoken description
                // formats that same value as dollars.
                EditAndResendETransferConfirmHelper.setAccessibleDescription((View)txtValue2.getParent(), getResources().getString(R.string.transaction_label_amount), CurrencyFormat.formatDollars(getActivity(), new DollarAmount(listItems.get(1).second, false)));
            }
        }
    }

    /**
     * Any failure while reading the arguments, such as absent arguments or a value of the wrong
     * type, is rethrown as a RuntimeException. Rows are rebuilt from the arguments only when none
     * were set on the instance.
     */
    private void extractArgs() {
        try {
            eTransferDetails = (ETransferDetails) getArguments().getSerializable(PAYEE_BUNDLE_KEY);
            if (listItems == null) {
                listItems = restoreRowItems(getArguments());
            }
        }catch(Exception ex){
            throw new RuntimeException("Invalid input. Payee cannot be empty");
        }
    }

    /**
     * Pairs up the parallel label and value lists, stopping at the shorter one. Example: labels
     * ["a", null] and values ["b", null] give [("a","b"), null]. If either list is absent, the
     * result is null, and setRowItems then leaves the rows unset.
     */
    private static ArrayList<android.util.Pair<String, String>> restoreRowItems(Bundle args) {
        ArrayList<String> rowLabels = args.getStringArrayList(ROW_LABELS_BUNDLE_KEY);
        ArrayList<String> rowValues = args.getStringArrayList(ROW_VALUES_BUNDLE_KEY);
        if (rowLabels == null || rowValues == null) {
            return null;
        }
        ArrayList<android.util.Pair<String, String>> items = new ArrayList<>();
        for (int i = 0; i < rowLabels.size() && i < rowValues.size(); i++) {
            if (rowLabels.get(i) == null && rowValues.get(i) == null) {
                items.add(null);
            } else {
                items.add(new android.util.Pair<>(rowLabels.get(i), rowValues.get(i)));
            }
        }
        return items;
    }

    @OnClick(value = R.id.send_money_edit_resent_cancel)
    public void cancelClick() {
        hideSoftKeyboard(getActivity());
        goBack();
    }

    @OnClick(value = R.id.btnSave)
    @SuppressWarnings("WeakerAccess")
    void save(){
        // only continue when the form is valid
        if (formHelper.validateForm()) {

            // A fresh payee is built on every save that passes validation, replacing the one from
            // any earlier save.
            newETransferPayee = new ETransferPayee();

            // the payee and account number carry over from the original transfer
            newETransferPayee.setPayee(eTransferPayee.getPayee());
            newETransferPayee.setAccountNumber(eTransferPayee.getAccountNumber());

            // populate the model to send
            formHelper.fillPayee(newETransferPayee);

            // mode passed on to the confirmation screen
            int editAndResendparam = 1;


            // The mode is 1 when nothing changed and reuse is on, and 2 when the form changed. It
            // is 3 whenever the reuse switch is off, even if the form also changed, because that
            // check runs last.
            if (formHelper.hasChanged()) {
                editAndResendparam = 2;
            }

            if (!formHelper.vReuseSwitch.isChecked()) {
                editAndResendparam = 3;
            }

            HistoryKeysMappingHelper historyKeysMappingHelper = new HistoryKeysMappingHelper(getActivity());

            ArrayList<ListItem> listItems = new ArrayList<>();

            String label_to = getString(R.string.transaction_label_to);
            // The recipient's first name comes from the original transfer details, while the email
            // and mobile come from the edited payee.
            String txt_value_to = eTransferDetails.geteTransferPayee().getFirstName();
            String txt_value_to_email = newETransferPayee.getEmail();
            String txt_value_to_mobile = newETransferPayee.getMobileNumber();


            String label_amount = getString(R.string.transaction_label_amount);
            // The amount always comes from the original transfer, since the form does not supply
            // it.
            String txt_value_amount = CurrencyFormat.formatCents(new DollarAmount(String.valueOf(eTransferDetails.getAmount().getAmount()), false));

            String label_notify_by = getString(R.string.transaction_label_notify_by);
            // The notification indicator is lowercased before it is mapped to display text.
            String txt_value_notify_by = historyKeysMappingHelper.getNotifyByText(newETransferPayee.getNotificationIndicator().toLowerCase());

            String label_security_question = getString(R.string.history_edit_security_question);

            String txt_value_security_question;

            // An empty edited question, or none when the reuse switch keeps the question, means it
            // was left unchanged, so the confirmation shows the original question.
            if (newETransferPayee.getSecurityQuestion() == null || newETransferPayee.getSecurityQuestion().equalsIgnoreCase("")) {
                txt_value_security_question = eTransferPayee.getSecurityQuestion();
            } else {
                txt_value_security_question = newETransferPayee.getSecurityQuestion();
            }
            String label_security_answer = getString(R.string.history_edit_security_answer);

            // access_list holds the recipient row's values, and access_label runs parallel with
            // "0" for the name and "1" for each contact line. sVoiceover joins the to label, the
            // name and each contact, each separated by ". ".
            ArrayList<String> access_list = new ArrayList<>();
            List<String> access_label = new ArrayList<>();
            String sVoiceover = getString(R.string.transaction_label_to) + ". ";

            access_list.add(txt_value_to);
            access_label.add("0");
            sVoiceover += txt_value_to;

            // The email and the mobile number are each added only when non-empty, so a payee with
            // only an email gets a two-value recipient row.
            if (txt_value_to_email != null && !txt_value_to_email.equals("")) {
                access_list.add(txt_value_to_email);
                access_label.add("1");
                sVoiceover += ". " + txt_value_to_email;
            }

            if (txt_value_to_mobile != null && !txt_value_to_mobile.equals("")) {
                access_list.add(txt_value_to_mobile);
                access_label.add("1");
                sVoiceover += ". " + txt_value_to_mobile;
            }
            listItems.add(ListItem.create(label_to, access_list, access_label, sVoiceover));

            listItems.add(ListItem.create(label_amount, txt_value_amount, label_amount + ". " + CurrencyFormat.formatDollars(getActivity(), new DollarAmount(txt_value_amount, false))));
            listItems.add(ListItem.create(label_notify_by, txt_value_notify_by, label_notify_by + ". " + txt_value_notify_by));
            listItems.add(ListItem.create(label_security_question, txt_value_security_question, label_security_question + ". " + txt_value_security_question));
            // The security answer is always masked, both in the summary and in its spoken text.
            listItems.add(ListItem.create(label_security_answer, "********", label_security_answer + ". " + "********"));

            // The confirmation gets both payees, the reference number and the mode, and holds this
            // fragment as its FormFragment.
            EditAndResendETransferConfirmation editAndResendETransferConfirmation = EditAndResendETransferConfirmation.getNewInstance(listItems, eTransferPayee, newETransferPayee, eTransferDetails.getReferenceNumber(), editAndResendparam);
            editAndResendETransferConfirmation.setFormFragment(this);
            addFragment(editAndResendETransferConfirmation, false);

            // This fragment is hidden rather than removed, so showForm can bring it back with its
            // state intact.
            hide();
        }
    }

    private void fetchDetails() {
        getParentActivity().showLoadingSpinner();
        // The spinner is hidden in the handler's onComplete, so every path that ends the request
        // must reach onComplete.
        new FetchETransferPayeeService(getActivity()).runAsync(eTransferDetails.geteTransferPayee(), new FetchCompletionHandler(this));
    }

    @Override
    public void onErrorOverlayClicked(int customTag) {
        // The custom tag is ignored; any retry restarts the fetch, which shows the spinner again.
        fetchDetails();
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.cancel_edit_dialog_body;
    }

    @SuppressWarnings("WeakerAccess")
    private class FetchCompletionHandler extends ServiceCompletionHandlerImpl {

        public FetchCompletionHandler(EditAndResendETransferFragment parentFragment) {
            super(parentFragment);
        }

        @Override
        public final void handleSuccess(BaseMessage message) {

            FetchETransferPayeeMessage theMessage = (FetchETransferPayeeMessage) message;

            EditAndResendETransferFragment fragment = (EditAndResendETransferFragment) getFragment();
            if (fragment != null) {
                fragment.eTransferPayee = theMessage.getETransferPayee();
                // The payee and the account number are taken from the original transfer details.
                fragment.eTransferPayee.setPayee(fragment.eTransferDetails.geteTransferPayee().getPayee());
                fragment.eTransferPayee.setAccountNumber(fragment.eTransferDetails.geteTransferPayee().getAccountNumber());
                // Copies the fetched answer into the confirm answer, so the two match before the
                // form is filled.
                fragment.eTransferPayee.setSecurityConfirmAnswer(fragment.eTransferPayee.getSecurityAnswer());
                fragment.formHelper.populateForm(fragment.eTransferPayee, null);
                fragment.formHelper.captureState();
            }
        }

        @Override
        public final void showMobilizerError(BaseMessage message) {

            FetchETransferPayeeMessage theMessage = (FetchETransferPayeeMessage) message;

            // Only the unknown-error code gets a retry overlay here, carrying the code, and ends
            // the request itself; other codes go to the base handling.
            if (theMessage.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                showErrorOverlay(theMessage.getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(theMessage.getStatusCode())), R.string.try_again, frameLayout, EditAndResendETransferFragment.this).show();
                onComplete();
            } else {
                super.showMobilizerError(message);
            }
        }

        @Override
        public final void showServiceError(ServiceError error) {
            // When the UI is not active, onComplete is not called from here, so the spinner hide
            // relies on the base class.
            if (isUiActive())
            {
                showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode)), R.string.try_again, frameLayout, EditAndResendETransferFragment.this).show();
                onComplete();
            }
        }

        @Override
        public final void onComplete() {
            // Base completion runs first; the spinner is then hidden only while the fragment is
            // still attached.
            super.onComplete();

            // the fragment could be detached (fragment is null)
            Fragment fragment = getFragment();
            if (fragment != null) {
                getParentActivity().hideLoadingSpinner();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard(getActivity());
    }

    @Override
    public boolean isDirty(boolean showOverlays) {
        // showOverlays is not used; the result comes only from formHelper.hasChanged.
        return formHelper.hasChanged();
    }
}
