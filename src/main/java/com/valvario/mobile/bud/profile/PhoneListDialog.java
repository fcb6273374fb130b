/*
 * Shows a centred, full-width dialog that lists phone numbers labelled by type, and lets the user
 * pick one or cancel. The caller sets the list with setPhoneNumberList and a listener with
 * setOnDismissListener before the view is created, because onCreateView builds the adapter from
 * that list. A row tap stores the number in selectedPhone, calls onPhoneSelected and dismisses.
 * Cancel calls onCancel and dismisses without touching the selection.
 */
package com.valvario.mobile.bud.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.webservices.models.customer.CustomerDetails.PhoneNumber;
import com.valvario.mobile.webservices.models.customer.CustomerDetails.PhoneNumber.PhoneType;

import java.util.List;

public class PhoneListDialog extends DialogFragment {

    private static final String TAG = "PhoneListDialog";
    Resources resources;
    @InstanceState
    private List<PhoneNumber> phoneNumberPrimaryList;
    private ProfileData profileData;
    private TextView dialogTitle;
    private Button cancelView;
    private String phoneNo = "";
    @InstanceState
    private PhoneNumber selectedPhone;
    private DialogInterface.OnClickListener onClickListener;
    private IDialogListener onDismissListener;

    /**
     * Creates the dialog with an empty arguments bundle; the phone list and listener are not
     * passed here and must be set through their setters.
     */
    public static PhoneListDialog getNewInstance(Resources resources) {
        PhoneListDialog fragment = new PhoneListDialog();
        fragment.resources = resources;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onResume()
     */

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, once the dialog window exists, so the full-width, wrap-content size
        // and centring are reapplied whenever the dialog returns.
        Window window = getDialog().getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_phone_picker_dialog, container);
        // Window features must be requested before the dialog's content is set, so the title bar
        // is removed here while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
        ListView listView = (ListView) v.findViewById(R.id.dialog_list);
        // The adapter wraps phoneNumberPrimaryList as it is now, so a list set after this point is
        // not shown.
        listView.setAdapter(new ListAdapter(getActivity(), phoneNumberPrimaryList));
        cancelView = (Button) v.findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is expected to be set by now; it runs before dismiss, and
                // selectedPhone keeps whatever value it had.
                onDismissListener.onCancel();
                dismiss();
            }
        });
        return v;
    }

    /**
     * @see android.support.v4.app.DialogFragment#show(android.support.v4.app.FragmentManager, java.lang.String)
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns without showing if the fragment is already added, so a repeated show call does
        // not add the same dialog twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    /**
     * @param onDismissListener the onDismissListener to set
     */
    public void setOnDismissListener(IDialogListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setPhoneNumberList(List<PhoneNumber> list) {
        this.phoneNumberPrimaryList = list;
    }

    /**
     * @return the selectedPhone
     */
    public PhoneNumber getSelectedPhone() {
        return selectedPhone;
    }

    /**
     * @param selectedPhone the selectedPhone to set
     */
    public void setSelectedPhone(PhoneNumber selectedPhone) {
        this.selectedPhone = selectedPhone;
    }

    /**
     * Host callbacks: onPhoneSelected follows a row tap and onCancel follows the cancel button,
     * each just before the dialog dismisses itself.
     */
    interface IDialogListener {
        void onPhoneSelected();

        void onCancel();
    }

    private class ListAdapter extends ArrayAdapter<PhoneNumber> {

        public ListAdapter(Context context, List<PhoneNumber> phoneNumberPrimaryListItems) {
            super(context, R.layout.row_single_phone, phoneNumberPrimaryListItems);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            if (v == null) {
                // A recycled row view is reused, and a new one is inflated only when none is
                // supplied.
                v = LayoutInflater.from(getContext()).inflate(R.layout.row_single_phone, parent, false);
            }

            final PhoneNumber item = getItem(position);
            final TextView phoneTextView, numberPhoneTextView;

            if (item != null) {
                phoneTextView = (TextView) v.findViewById(R.id.phone_type);
                numberPhoneTextView = (TextView) v.findViewById(R.id.phone_number);

                // The primary flag is checked before the type, so a primary home number gets the
                // primary label, not home. HOME and OTHER_HOME share one label, as do BUSINESS and
                // OTHER_BUSINESS, and any unmatched type gets the other label.
                if (item.getPhonePrimaryType() == PhoneType.PRIMARY) {
                    phoneTextView.setText(getString(R.string.primary_number));
                } else if ((item.getPhoneType() == PhoneType.HOME) || (item.getPhoneType() == PhoneType.OTHER_HOME)) {
                    phoneTextView.setText(getString(R.string.home));
                } else if ((item.getPhoneType() == PhoneType.BUSINESS) || (item.getPhoneType() == PhoneType.OTHER_BUSINESS)) {
                    phoneTextView.setText(getString(R.string.work));

                } else if (item.getPhoneType() == PhoneType.COTTAGE) {
                    phoneTextView.setText(getString(R.string.cottage));

                } else if (item.getPhoneType() == PhoneType.INTERNATIONAL) {
                    phoneTextView.setText(getString(R.string.intl));
                } else {
                    phoneTextView.setText(getString(R.string.other));
                }
                numberPhoneTextView.setText(PhoneNumberFormattingUtils.formatForDisplay(getContext(), item));
            }

            // The listener is replaced on every call, so a recycled row reports its current
            // position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedPhone is set before the callback so that onPhoneSelected can read it
                    // through getSelectedPhone.
                    selectedPhone = phoneNumberPrimaryList.get(position);
                    onDismissListener.onPhoneSelected();
                    dismiss();
                }
            });
            return v;
        }
    }
}
