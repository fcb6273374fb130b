/*
 * Lists the customer's phone numbers as tappable rows and opens NewPhoneFragment to edit a tapped
 * number or to add a new one. onViewCreated reads the sorted list from the shared ProfileData and
 * shows either the list or a no-data panel. It then inflates one row per number with a type label,
 * a validity indicator and the display-formatted number. A row tap stores that number as the
 * selected phone in the shared CustomerDetails before the editor opens.
 */
package com.valvario.mobile.bud.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;
import com.valvario.mobile.webservices.models.customer.CustomerDetails.PhoneNumber;
import com.valvario.mobile.webservices.models.customer.CustomerDetails.PhoneNumber.PhoneType;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_profile_phone_info)
public class PhoneListFragment extends BaseFragment {

    protected String extphone;
    @Bind(R.id.fab)
    FloatingActionButton fabAddButton;
    @Bind(R.id.container)
    LinearLayout containerInfo;
    @Bind(R.id.settings_no_data)
    ViewGroup settingsNoData;
    @Bind(R.id.add_number)
    TextView phonenumber;

    @InstanceState
    private ProfileData profileData;
    /**
     * Static, so every instance shares it; row click handlers read it at tap time.
     */
    private static List<PhoneNumber> phoneNumberLists = null;

    public static PhoneListFragment getNewInstance(List<PhoneNumber> phoneNumberLists) {
        PhoneListFragment fragment = new PhoneListFragment();
        // The list given here is replaced in onViewCreated by the sorted list from ProfileData.
        PhoneListFragment.phoneNumberLists = phoneNumberLists;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideSoftKeyboard(getParentActivity());

        setTitle(R.string.title_myprofile_phone);

        // Requires ProfileData to already hold CustomerDetails; only its phone list may be null or
        // empty.
        if ((ProfileData.getInstance().getCustomerDetails().getPhoneNumberList() != null)
                && (ProfileData.getInstance().getCustomerDetails().getPhoneNumberList().size() > 0)) {
            phoneNumberLists = ProfileData.getInstance().getCustomerDetails().getSortedPhoneNumberList();

        } else {
            phoneNumberLists = new ArrayList<PhoneNumber>();
        }

        // Also catches a null or empty sorted list; then only the no-data panel shows and the add
        // button is hidden.
        if ((phoneNumberLists == null) || (phoneNumberLists.size() == 0)) {
            phoneNumberLists = new ArrayList<PhoneNumber>();
            containerInfo.setVisibility(View.GONE);
            settingsNoData.setVisibility(View.VISIBLE);
            fabAddButton.setVisibility(View.GONE);
        } else {
            // Nine or more numbers hide the add button, while eight still show it.
            if (phoneNumberLists.size() >= 9) {
                fabAddButton.setVisibility(View.GONE);
            } else {
                fabAddButton.setVisibility(View.VISIBLE);
            }
            fabAddButton.setContentDescription(getString(R.string.access_fam_expanded));
            containerInfo.setVisibility(View.VISIBLE);
            settingsNoData.setVisibility(View.GONE);

        }

        for (int i = 0; i < phoneNumberLists.size(); i++) {
            View v = LayoutInflater.from(getParentActivity()).inflate(R.layout.selfserve_row_phone_email, containerInfo, false);
            TextView txtName = (TextView) v.findViewById(R.id.titlecontact);
            TextView txtNumber = (TextView) v.findViewById(R.id.contactinfo);
            ImageView indicatorIcon = (ImageView) v.findViewById(R.id.ic_indicator);

            PhoneNumber phoneNumber = phoneNumberLists.get(i);
            // A missing validity value counts as valid; any value other than "Valid", in any
            // letter case, shows the indicator icon.
            if ((phoneNumber.getPhoneValidityType() == null) || (phoneNumber.getPhoneValidityType().equalsIgnoreCase("Valid"))) {
                indicatorIcon.setVisibility(View.GONE);
            } else {
                indicatorIcon.setVisibility(View.VISIBLE);
            }

            // Any type not matched below, including null, keeps the no_phone label.
            String phoneType = getString(R.string.no_phone);
            if ((phoneNumber.getPhoneType() == PhoneType.HOME) || (phoneNumber.getPhoneType() == PhoneType.OTHER_HOME)) {
                phoneType = getString(R.string.home);
            } else if ((phoneNumber.getPhoneType() == PhoneType.BUSINESS) || (phoneNumber.getPhoneType() == PhoneType.OTHER_BUSINESS)) {
                phoneType = getString(R.string.work);
            } else if (phoneNumber.getPhoneType() == PhoneType.COTTAGE) {
                phoneType = getString(R.string.cottage);
            } else if (phoneNumber.getPhoneType() == PhoneType.INTERNATIONAL) {
                phoneType = getString(R.string.intl);
            } else if (phoneNumber.getPhoneType() == PhoneType.OTHER) {
                phoneType = getString(R.string.other);
            }

            // A primary number gets the primary label appended in parentheses, e.g. a primary HOME
            // number shows the home label, a space, then the primary label in brackets.
            if (phoneNumber.getPhonePrimaryType() == PhoneType.PRIMARY) {
                phoneType = phoneType.concat(" (" + getString(R.string.primary) + ")");
            }

            txtName.setText(phoneType);
            String formattedPhoneNumber = PhoneNumberFormattingUtils.formatForDisplay(getContext(), phoneNumber);
            txtNumber.setText(formattedPhoneNumber);
            txtNumber.setContentDescription(formattedPhoneNumber + " " + getString(R.string.access_link));

            final int position = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected phone is written into the shared CustomerDetails as well as
                    // passed to getNewInstance, so the next screen can find it in either place.
                    CustomerDetails customerDetails = ProfileData.getInstance().getCustomerDetails();
                    customerDetails.setSelectedPhone(phoneNumberLists.get(position));
                    ProfileData.getInstance().setCustomerDetails(customerDetails);
                    replaceFragment(NewPhoneFragment.getNewInstance(phoneNumberLists.get(position)));
                }
            });

            containerInfo.addView(v);
        }
    }

    /**
     * fabClick and linkAddNewphone both open NewPhoneFragment with no number, for adding one; the
     * view binder wires them to the add button and the add-number link.
     */
    @OnClick(R.id.fab)
    public void fabClick() {
        replaceFragment(NewPhoneFragment.getNewInstance());
    }

    @OnClick(R.id.add_number)
    void linkAddNewphone() {
        replaceFragment(NewPhoneFragment.getNewInstance());
    }
}
