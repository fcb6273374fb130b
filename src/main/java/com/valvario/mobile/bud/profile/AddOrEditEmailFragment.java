/*
 * Edits the email list in ProfileData's customer details. A position of -1 means add; any other
 * value indexes the address being edited, and only edit mode shows the delete action. saveEmail
 * and deleteEmail choose an UpdateCustomerDetails request. send runs it through UpdateProfile with
 * a callback that changes the local list and writes it back. Save stays disabled until the trimmed
 * input passes ValidationUtils.isValidEmail.
 */
package com.valvario.mobile.bud.profile;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;
import com.valvario.mobile.webservices.models.customer.EmailAddress;
import com.valvario.mobile.webservices.models.customer.UpdateCustomerDetails;
import com.valvario.mobile.webservices.service.profileupdate.UpdateProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an email address to the profile or, given its position in the profile's list, changes or deletes one. The
 * first address is always the primary one. Only a status code of "0" changes the list in ProfileData and goes back.
 */
@FragmentContentView(viewId = R.layout.setting_email_add)
public class AddOrEditEmailFragment extends BaseFragment {

    /**
     * -1 selects add mode. Any value of 0 or more must still index the profile's email list when
     * the view is created.
     */
    @InstanceState
    private int position = -1;
    private CompoundEditInput emailInput;
    private SwitchCompat primarySwitch;
    private SpinnerButton saveButton;

    public static AddOrEditEmailFragment getNewInstance() {
        return new AddOrEditEmailFragment();
    }

    public static AddOrEditEmailFragment getNewInstance(int position) {
        AddOrEditEmailFragment fragment = new AddOrEditEmailFragment();
        fragment.position = position;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only edit mode gets an options menu, so add mode shows no delete action.
        setHasOptionsMenu(position >= 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getParentActivity().getMenuInflater().inflate(R.menu.menu_delete_phone_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_profile) {
            deleteEmail();
            return true;
        }
        // Returning false leaves items other than delete to other handlers.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailInput = (CompoundEditInput) view.findViewById(R.id.email);
        primarySwitch = (SwitchCompat) view.findViewById(R.id.switchTooltip);
        saveButton = (SpinnerButton) view.findViewById(R.id.continueButton);
        List<EmailAddress> emails = emails();
        if (position >= 0) {
            setTitle(getString(R.string.edit_email_title));
            // The position must index the current list, or get throws.
            EmailAddress email = emails.get(position);
            emailInput.setText(email.getEmailAddr());
            primarySwitch.setChecked(isPrimary(email));
            // The primary address's switch stays on and locked, so editing cannot unset the
            // primary. A non-primary address can be switched to primary.
            primarySwitch.setEnabled(!isPrimary(email));
        } else {
            setTitle(getString(R.string.add_email_title));
            // With no addresses yet, the new one must be primary: the switch is on and disabled.
            // With addresses present, it starts off and can be turned on.
            primarySwitch.setChecked(emails.isEmpty());
            primarySwitch.setEnabled(!emails.isEmpty());
        }
        // Save is disabled until the first text change is validated, even in edit mode where the
        // field is already filled.
        saveButton.setEnabled(false);
        emailInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so surrounding spaces do not fail validation. saveEmail
                // sends the same trimmed text.
                saveButton.setEnabled(ValidationUtils.isValidEmail(emailInput.getInputText().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEmail();
            }
        });
    }

    private static List<EmailAddress> emails() {
        List<EmailAddress> emails = ProfileData.getInstance().getCustomerDetails().getEmailAddress();
        // A null list from the profile becomes a new empty list. That list is attached to the
        // profile only when a success callback calls setEmailAddress.
        return emails != null ? emails : new ArrayList<EmailAddress>();
    }

    private static boolean isPrimary(EmailAddress email) {
        // The type is compared with PRIMARY ignoring case.
        return UpdateCustomerDetails.PRIMARY.equalsIgnoreCase(email.getEmailType());
    }

    private static EmailAddress primary(List<EmailAddress> emails) {
        for (EmailAddress email : emails) {
            if (isPrimary(email)) {
                return email;
            }
        }
        // Returns null when no address in the list is primary.
        return null;
    }

    /**
     * A new primary address demotes the one there is; an address made primary where there is none is sent as a
     * plain add or change of type Primary.
     */
    private void saveEmail() {
        final List<EmailAddress> emails = emails();
        final EmailAddress oldPrimary = primary(emails);
        final boolean makePrimary = primarySwitch.isChecked();
        final EmailAddress email = new EmailAddress(emailInput.getInputText().trim(),
                makePrimary ? UpdateCustomerDetails.PRIMARY : UpdateCustomerDetails.NOT_PRIMARY);
        CustomerDetails details = ProfileData.getInstance().getCustomerDetails();
        UpdateCustomerDetails update;
        if (position < 0) {
            // Adding with the switch on while a primary exists sends addCustomerEmailPrimary.
            // Adding with the switch off, or as the very first address, sends addCustomerEmail,
            // with the type already chosen above.
            update = makePrimary && oldPrimary != null ? UpdateCustomerDetails.addCustomerEmailPrimary(details, email)
                    : UpdateCustomerDetails.addCustomerEmail(details, email);
        } else {
            // The address being edited is stored on the details before the request is built from
            // them.
            details.setSelectedEmailAddress(emails.get(position));
            // Editing the address that is already primary, or making one primary when none exists,
            // sends a plain update, since no other address needs demoting.
            update = makePrimary && oldPrimary != null && oldPrimary != emails.get(position)
                    ? UpdateCustomerDetails.updateCustomerEmailToPrimary(details, email)
                    : UpdateCustomerDetails.updateCustomerEmail(details, email);
        }
        send(update, new Runnable() {
            @Override
            public void run() {
                // The old primary is demoted locally only after the server succeeds. It is the
                // same object held in the emails list.
                if (makePrimary && oldPrimary != null) {
                    oldPrimary.setEmailType(UpdateCustomerDetails.NOT_PRIMARY);
                }
                if (position < 0) {
                    // A new address goes to the end of the list. An edited one replaces its entry,
                    // so order and every other position stay the same.
                    emails.add(email);
                } else {
                    emails.set(position, email);
                }
                ProfileData.getInstance().getCustomerDetails().setEmailAddress(emails);
            }
        });
    }

    /**
     * Deleting the primary address makes the other one, if there is one, the primary.
     */
    private void deleteEmail() {
        final List<EmailAddress> emails = emails();
        final EmailAddress email = emails.get(position);
        CustomerDetails details = ProfileData.getInstance().getCustomerDetails();
        // The promote path is taken only when the primary is deleted and other addresses remain.
        // Deleting the only address is a plain delete.
        final boolean promote = isPrimary(email) && emails.size() > 1;
        send(promote ? UpdateCustomerDetails.deleteCustomerEmailPrimary(details, new EmailAddress())
                : UpdateCustomerDetails.deleteCustomerEmail(details, email), new Runnable() {
            @Override
            public void run() {
                // After removal, index 0 holds the first remaining address. For example, deleting
                // primary A from [A, B, C] makes B the primary.
                emails.remove(email);
                if (promote) {
                    emails.get(0).setEmailType(UpdateCustomerDetails.PRIMARY);
                }
                ProfileData.getInstance().getCustomerDetails().setEmailAddress(emails);
            }
        });
    }

    private void send(UpdateCustomerDetails update, final Runnable onSaved) {
        // The button shows loading while the request runs, and onComplete turns it off.
        saveButton.setLoading(true);
        new UpdateProfile(getActivity()).runAsync(update, new ServiceCompletionHandlerImpl(this) {
            @Override
            public void handleSuccess(BaseMessage message) {
                // Any status other than "0" leaves the list, the profile and the screen as they
                // are.
                if ("0".equals(message.getStatusCode())) {
                    onSaved.run();
                    goBack();
                    Toast.makeText(getActivity(), R.string.alert_change_saved, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onComplete() {
                // Clears the loading state after the base completion handling has run.
                super.onComplete();
                saveButton.setLoading(false);
            }
        });
    }
}
