/*
 * Base for e-transfer payee forms that can fill name, mobile and email from a phone contact. A
 * picker tap asks for contacts permission and then starts the system contact picker.
 * onActivityResult reads the chosen contact into phonebookContact and sets a flag, and onResume,
 * which follows, posts the opening of ContactFieldPickerFragment. That fragment reports back
 * through contactPicked, which copies the first value of each list into the helper's fields. The
 * form helper must be set through setFormHelper before any of this runs; it also answers isDirty.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.PermissionManager;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.contact_picker.ContactFieldPickerFragment;
import com.valvario.mobile.bud.common.contact_picker.ContactProviderUtils;

/**
 * Provides shared functionality for e-transfer payee form fragments.
 */
public abstract class ETransferPayeeFormFragment extends BaseFragment implements ContactFieldPickerFragment.PickListener
{

    /**
     * Request code that ties the picker's result back to this fragment in onActivityResult.
     */
    protected static final int PICK_CONTACT = 1000;
    // contact picking related vars
    protected PhonebookContact phonebookContact = null;
    /**
     * Null until a subclass calls setFormHelper; contactPicked and isDirty use it without a null
     * check.
     */
    protected ETransferPayeeFormHelper formHelper;
    // record if the last action that caused onResume had been a picker intent
    private boolean isFromPickerIntent = false;


    @OnClick({R.id.account_picker, R.id.account_picker_email})
    public void onAccountPickerClick(View v)
    {
        // A denied permission does nothing, so the tap is ignored.
        PermissionManager.requestContactsPermission(this, new PermissionGrantedListener()
        {
            @Override
            public void onPermissionGranted()
            {
                showContactPicker();
            }

            @Override
            public void onPermissionDenied()
            {
            }
        });
    }

    private void showContactPicker()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled picks and other request codes leave phonebookContact and the flag unchanged.
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK)
        {
            phonebookContact = newPhonebookContact(data);
            // The selector is opened from onResume rather than here, because an activity result is
            // delivered before the fragment resumes.
            isFromPickerIntent = true;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (isFromPickerIntent)
        {
            // Cleared first, so a later resume without a new pick does not reopen the selector.
            isFromPickerIntent = false;
            // Posted: the fragment manager is still resuming its fragments and cannot run a
            // transaction from inside that.
            getView().post(new Runnable()
            {
                @Override
                public void run()
                {
                    showContactFieldSelector(phonebookContact);
                }
            });
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Open contact field selector with newly selected contact
     */
    private void showContactFieldSelector(PhonebookContact contact)
    {
        final ContactFieldPickerFragment fragment = ContactFieldPickerFragment.getNewInstance(contact);
        fragment.setPickListener(this);
        this.addFragment(fragment, true);
    }

    private PhonebookContact newPhonebookContact(@NonNull Intent data)
    {

        // The query returns the picked contact's row, and moveToFirst positions the cursor on it
        // before any column is read.
        final Cursor contactsCursor = getContext().getContentResolver().query(data.getData(), null, null, null, null);
        contactsCursor.moveToFirst();

        PhonebookContact phbookContact = new PhonebookContact();
        // displayName is filled from the _ID column, and the two queryContactPairs calls below use
        // that value to look up the contact's phone numbers and emails.
        phbookContact.displayName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
        // The primary pair comes from the DISPLAY_NAME column; contactPicked later uses its value
        // as the payee name.
        phbookContact.addPrimaryPair(ContactProviderUtils.readContactPair(getContext(), contactsCursor, contactsCursor
                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME), -1));
        phbookContact.secondaryPairs = ContactProviderUtils.queryContactPairs(getContext(), phbookContact.displayName, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER);
        phbookContact.tertiaryPairs = ContactProviderUtils.queryContactPairs(getContext(), phbookContact.displayName, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.ADDRESS);

        return phbookContact;
    }

    @Override
    public void contactPicked(PhonebookContact contact)
    {
        // Only the first phone number and the first email are used, and the number is normalized
        // before it is set. A null or empty list leaves that field unchanged.
        if ((contact.secondaryPairs != null) && (contact.secondaryPairs.size() > 0))
        {
            String number = Utils.normalizePhoneNumber(contact.secondaryPairs.get(0).value);
            ETransferPayeeFormHelper.setInputText(formHelper.vMobile, number);
        }
        if ((contact.tertiaryPairs != null) && (contact.tertiaryPairs.size() > 0))
        {
            String email = contact.tertiaryPairs.get(0).value;
            ETransferPayeeFormHelper.setInputText(formHelper.vEmail, email);
        }
        if ((contact.primaryPairs != null) && (contact.primaryPairs.size() > 0))
        {
            String name = contact.primaryPairs.get(0).value;
            ETransferPayeeFormHelper.setInputText(formHelper.vName, name);
        }

        // free phonebookContact
        phonebookContact = null;
    }


    @Override
    public boolean isDirty(boolean isBackPress)
    {
        return formHelper.hasChanged();
    }

    @Override
    public int getSafeNavigateDialogTitle()
    {
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent()
    {
        return R.string.manage_payees_tx_edit;
    }

    /**
     * ETransferPayeeAddFragment calls this in onViewCreated, once the view exists for the helper
     * to find its fields.
     */
    public void setFormHelper(ETransferPayeeFormHelper formHelper)
    {
        this.formHelper = formHelper;
    }

    protected ETransferPayeeFormHelper getFormHelper()
    {
        return formHelper;
    }

}
