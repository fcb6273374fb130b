/*
 * Shows the customer's email addresses on a profile screen, placing them in a primary slot and an
 * other slot, and routes taps to the add-or-edit email screen. Addresses come from the shared
 * ProfileData singleton, first when the instance is built and again when its view is created.
 * populateData then fills the bound views for each address, using the emailLayout, title and info
 * fields as the current slot. Tapping a filled slot stores that address as the selected one in
 * ProfileData before opening the editor with its list position, while the fab and the
 * settings_email view open the editor without a position.
 */
package com.valvario.mobile.bud.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import com.valvario.mobile.webservices.models.customer.EmailAddress;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_profile_email_info)
public class EmailListProfileFragment extends BaseFragment{

    ProfileData profileData;
    @InstanceState
    private List<EmailAddress> emailAddressList;
    List<View> mInflatedEmailView;
    private String PRIMARYEMAIL = "PRIMARY";
    @Bind(R.id.first_email_title)
    TextView emailTitle;
    @Bind(R.id.first_email_info)
    TextView emailInfo;
    @Bind(R.id.first_email)
    ViewGroup mPrimeEmail;
    @Bind(R.id.settings_no_data)
    LinearLayout noEmailLayout;
    @Bind(R.id.otheremail)
    ViewGroup otherEmail;
    ViewGroup  emailLayout;
    @Bind(R.id.ic_indicator_info1)
    ImageView  ic_indicator_info1;
    @Bind(R.id.ic_indicator_info2)
    ImageView  ic_indicator_info2;

    TextView title;
    TextView desc;
    TextView info;
    @Bind(R.id.other_email_title)
    TextView otherEmailTitle;
    @Bind(R.id.other_email_info)
    TextView otherEmailInfo;
    @Bind(R.id.fab)
    FloatingActionButton fabAddButton;

    /**
     * Factory that takes the current address list from ProfileData; onViewCreated reads the list
     * again, so changes made to ProfileData before the view exists still show.
     */
    public static EmailListProfileFragment getNewInstance() {
        EmailListProfileFragment fragment = new EmailListProfileFragment();
        fragment.profileData = ProfileData.getInstance();
        fragment.emailAddressList = fragment.profileData.getCustomerDetails().getEmailAddress();
        fragment.mInflatedEmailView = new ArrayList<>();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_myprofile_email));
        if (ProfileData.getInstance().getCustomerDetails() != null) {
            emailAddressList = ProfileData.getInstance().getCustomerDetails().getEmailAddress();
            // The fab starts hidden and is shown below only when exactly one address exists: a
            // list of one shows it, while zero or two addresses keep it hidden.
            fabAddButton.setVisibility(View.GONE);
            if(emailAddressList!=null&& emailAddressList.size() > 0){
                noEmailLayout.setVisibility(View.GONE);
                populateData();
                if(emailAddressList.size()==1){
                    fabAddButton.setVisibility(View.VISIBLE);
                    fabAddButton.setContentDescription(getString(R.string.access_fam_expanded));
                }
            } else if(emailAddressList == null || emailAddressList.size() == 0) {
                noEmailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void populateData () {

        // Each address overwrites one of only two slots, so with two addresses of the same kind
        // the later one wins: for [other A, other B] the other slot ends up showing B, and its
        // click opens position 1.
        for(int i = 0; i<emailAddressList.size(); i++) {
            // An address counts as primary if its type matches the localized R.string.primary or
            // the literal PRIMARY, ignoring case. An address without a type is not primary.
            if(getString(R.string.primary).equalsIgnoreCase(emailAddressList.get(i).getEmailType())|| PRIMARYEMAIL.equalsIgnoreCase(emailAddressList.get(i).getEmailType())) {
                emailTitle.setText(getString(R.string.primary_email_email));
                emailLayout = mPrimeEmail;
                title = emailTitle;
                info = emailInfo;


                // A null validity type counts as valid and hides the warning icon; any value other
                // than Valid, ignoring case, shows it.
                if(emailAddressList.get(i).getEmailValidityType()!=null &&
                        !emailAddressList.get(i).getEmailValidityType().equalsIgnoreCase("Valid")){
                    ic_indicator_info1.setVisibility(View.VISIBLE);
                } else {
                    ic_indicator_info1.setVisibility(View.GONE);
                }
            }else{
                otherEmailTitle.setText(getString(R.string.other_email_email));
                emailLayout = otherEmail;
                title = otherEmailTitle;
                info = otherEmailInfo;

                if(emailAddressList.get(i).getEmailValidityType()!=null &&
                        !emailAddressList.get(i).getEmailValidityType().equalsIgnoreCase("Valid")){
                    ic_indicator_info2.setVisibility(View.VISIBLE);
                } else {
                    ic_indicator_info2.setVisibility(View.GONE);
                }
            }
            // A slot is made visible only when an address lands in it, so a slot with no matching
            // address keeps its layout visibility.
            emailLayout.setVisibility(View.VISIBLE);
            if (desc != null) {
                desc.setVisibility(View.VISIBLE);
            }

            info.setText(emailAddressList.get(i).getEmailAddr());
            // Accessibility services read the address followed by the link text, rather than the
            // bare address.
            info.setContentDescription(emailAddressList.get(i).getEmailAddr() + " " + getString(R.string.access_link));
            // The loop index is copied into a final local because the anonymous listener can only
            // capture effectively final values; each slot's listener thus keeps the position of
            // the address last written to it.
            final int position = i;
            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details are read at click time and written back with the selected
                    // address, so the editor can read the chosen address from ProfileData.
                    CustomerDetails customerDetails = ProfileData.getInstance().getCustomerDetails();
                    customerDetails.setSelectedEmailAddress(emailAddressList.get(position));
                    ProfileData.getInstance().setCustomerDetails(customerDetails);
                    replaceFragment(AddOrEditEmailFragment.getNewInstance(position));
                }
            });

        }
    }
    @OnClick(R.id.fab)
    public void fabClick() {
        replaceFragment(AddOrEditEmailFragment.getNewInstance());
    }

    /**
     * Opens the same editor as fabClick, likewise without a position.
     */
    @OnClick(R.id.settings_email)
    void linkAddNewphone() {
        replaceFragment(AddOrEditEmailFragment.getNewInstance());
    }

}
