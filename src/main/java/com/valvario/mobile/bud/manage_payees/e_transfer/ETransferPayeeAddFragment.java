/*
 * Form screen for entering a new e-transfer payee. On save it validates the form, builds an
 * ETransferPayee and hides itself. It then either returns the payee at once through a
 * PayeeAddedEvent or opens ETransferAddConfirmFragment. It also acts as the FormFragment that the
 * confirmation screen calls to show server errors and to hide or remove the form after a
 * successful add.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.valvario.mobile.bud.EventBusEvents.PayeeAddedEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.manage_payees.ManagePayeesBaseConfirmationFragment;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

import org.greenrobot.eventbus.EventBus;

@FragmentContentView(viewId = R.layout.manage_payees_e_transfer_form_fragment)
public class ETransferPayeeAddFragment extends ETransferPayeeFormFragment implements ManagePayeesBaseConfirmationFragment.FormFragment
{

    /**
     * Argument key read in onViewCreated; getArgs writes it.
     */
    public static final String SHOW_COMPLETE_SCREEN = "showCompleteScreen";
    private boolean showCompleteScreen = true;

    public static ETransferPayeeAddFragment getNewInstance()
    {
        final Bundle bundle = new Bundle();
        final ETransferPayeeAddFragment manageETransferContactFragment = new ETransferPayeeAddFragment();
        manageETransferContactFragment.setArguments(bundle);
        return manageETransferContactFragment;
    }

    /**
     * Builds the arguments that carry the complete-screen flag; getNewInstance passes none, so the
     * default of true applies there.
     */
    public static Bundle getArgs(boolean showCompleteScreen)
    {
        Bundle b = new Bundle();
        b.putBoolean(SHOW_COMPLETE_SCREEN, showCompleteScreen);
        return b;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.manage_payees_add_recipient);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Overwritten only when the key is present, so the default of true holds otherwise.
            if (getArguments().containsKey(SHOW_COMPLETE_SCREEN))
            {
                showCompleteScreen = getArguments().getBoolean(SHOW_COMPLETE_SCREEN);
            }

            // When this flag is set, the helper is built with the extra byte argument, and the
            // return skips the default helper below.
            if (arguments.getBoolean("show_payee_save_switch"))
            {
                setFormHelper(new ETransferPayeeFormHelper(view, false, (byte) 0));
                return;
            }
        }

        setFormHelper(new ETransferPayeeFormHelper(view, false));
    }

    @OnClick(R.id.btnSave)
    void save()
    {
        if (formHelper.validateForm())
        {
            ETransferPayee eTransferPayee = new ETransferPayee();
            formHelper.fillPayee(eTransferPayee);

            this.hide();

            // A visible but unchecked save-recipient switch means the payee is not to be saved.
            // The back stack is cleared and the payee is posted straight away, without calling the
            // add service.
            if (formHelper.vSaveRecipientSwitch.getVisibility() == View.VISIBLE && !formHelper.vSaveRecipientSwitch.isChecked())
            {
                this.clearBackStack();
                EventBus.getDefault().post(new PayeeAddedEvent<>(eTransferPayee, (byte) 0));
            }
            else
            {
                final ETransferAddConfirmFragment addConfirmFragment = ETransferAddConfirmFragment.getNewInstance(eTransferPayee, showCompleteScreen);
                // The confirmation screen calls back into this form to hide or remove it, or to
                // show server errors on it.
                addConfirmFragment.setFormFragment(this);

                this.addFragment(addConfirmFragment, false);
            }
        }
    }

    /**
     * Returns whether the helper had text for this code; false makes the confirmation screen fall
     * back to its generic error display.
     */
    @Override
    public boolean tryShowError(String errorCode)
    {
        return formHelper.showErrorCodeText(errorCode);
    }

    @Override
    public void showForm()
    {
        show();
    }

    @Override
    public void hideForm()
    {
        hide();
    }

    @Override
    public void removeForm()
    {
        remove();
    }

}
