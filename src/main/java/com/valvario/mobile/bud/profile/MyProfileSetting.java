/*
 * Shows a customer profile: the name, the first postal address, one phone and one email, and each
 * row opens a list or edit screen. onViewCreated sets the title and takes the shared ProfileData;
 * loadData then shows the spinner, hides the content and runs ProfileSettingService asynchronously
 * with a CompletionHandler. On success the handler fills the rows and reveals the content.
 * Otherwise it raises a banner whose button either retries through refresh or leaves through
 * goBack, and onComplete hides the spinner. The fetched lists are kept in fields, so the phone row
 * can pass its list to the next screen.
 */
package com.valvario.mobile.bud.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.InformationFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.HelpIcon;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;
import com.valvario.mobile.webservices.models.customer.EmailAddress;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingMessage;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingService;

import java.util.Iterator;
import java.util.List;

@FragmentContentView(viewId = R.layout.setting_myprofile)
public class MyProfileSetting extends BaseFragment {
    /**
     * handleSuccess compares this with the reply's status code and also uses it to look up the
     * banner text, so the not-found case and the non-living case show the same message.
     */
    private static final String CLIENT_NOT_FOUND = "41420";
    /**
     * Set from each successful reply. A null value counts as living in handleSuccess, because only
     * a non-null status other than "Living" is refused.
     */
    @InstanceState
    private String lifeStatusCode;
    @InstanceState
    private  List<CustomerDetails.PostalAddressList>addrList;
    @InstanceState
    private List<CustomerDetails.PhoneNumber> phoneNumberList;
    @InstanceState
    private List<EmailAddress> emailAddressList;
    public   static MyProfileSetting getNewInstance(){
        return new MyProfileSetting(); }
    @Bind(R.id.container) protected ViewGroup container;
    @Bind(R.id.errorContainer) protected ViewGroup errorContainer;
    @Bind(R.id.error_msg) protected TextView errorMsg;
    @Bind(R.id.customerName) protected TextView customerName;
    @Bind(R.id.addr) protected TextView addr1;
    @Bind(R.id.phone_num) protected TextView phoneNumberInfo;
    @Bind(R.id.email_addr) protected TextView EmailAddInfo;
    @Bind(R.id.helpIcon) protected HelpIcon helpIconInfo;
    @Bind(R.id.addrNotification) ImageView addrNotification;
    @Bind(R.id.phoneNotification) ImageView phoneNotification;
    @Bind(R.id.emailNotification) ImageView emailNotification;
    @Bind(R.id.text_profile) TextView textNotifyProfile;
    @Bind(R.id.contactname) LinearLayout contactNameLayout;
    @Bind(R.id.root_content_container)
    FrameLayout mContentContainer;


    /**
     * The shared ProfileData instance. It is taken in onViewCreated before loadData, so
     * handleSuccess can store the fetched customer details in it.
     */
    private ProfileData profileData;
    protected String extphone;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_profile));
        profileData = ProfileData.getInstance();

        loadData();
    }
    /**
     * Used both when the phone list is empty and when the reply has no primary phone number, so
     * the row shows the no-phone text in either case.
     */
    private void showPrimaryNotYetAdded() {
        phoneNumberInfo.setText(getString(R.string.primary) + ": " + getString(R.string.no_phone));
        phoneNumberInfo.setContentDescription(getString(R.string.primary) + ": " + getString(R.string.no_phone));
    }
    /**
     * hasButton picks both the button label and its action. true gives the try-again label and
     * calls refresh; false gives the go-back label and calls goBack. The banner is attached to
     * mContentContainer.
     */
    private void showBannerError(final String errorMessage, final boolean hasButton) {
           BannerFactory.createBanner(getParentActivity(), mContentContainer, errorMessage, hasButton ? R.string.alert_tryagain : R.string.profile_go_back_message, new IButtonAction() {
            @Override
            public final void performAction() {
                if (hasButton)
                    refresh();
                else
                    goBack();
            }
        }).show();
    }


    /**
     * Returns the first entry whose type is PRIMARY, and failing that the first entry. After the
     * first pass phoneNumber is set, so each later non-primary phone is overwritten with it and
     * the first entry survives. For [A, B] with neither primary it returns A; for [A, P] with P
     * primary it returns P. A null or empty list gives null.
     */
    private CustomerDetails.PhoneNumber getDisplayPhoneNumber(List<CustomerDetails.PhoneNumber> phoneList) {
        CustomerDetails.PhoneNumber phoneNumber = null;

        if (phoneList != null)
        {
            for (CustomerDetails.PhoneNumber phone : phoneList)
            {
                if (phone.getPhonePrimaryType() == CustomerDetails.PhoneNumber.PhoneType.PRIMARY)
                {

                    return phone;
                }
                else if (phoneNumber != null)
                    phone = phoneNumber;

                phoneNumber = phone;
            }
        }

        return phoneNumber;
    }
    /**
     * Returns true as soon as one phone has a validity type other than "Valid", compared ignoring
     * case. A null validity type is skipped, and a null or empty list gives false.
     */
    private boolean showInDeliverablePhoneNotification(List<CustomerDetails.PhoneNumber> phoneList) {
        if (phoneList != null) {
            for (CustomerDetails.PhoneNumber phone : phoneList) {
                if (phone.getPhoneValidityType() != null && !phone.getPhoneValidityType().equalsIgnoreCase("Valid")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Same selection as the phone lookup: first "Primary" email, else the first entry. A primary
     * match also writes the label here, which the caller then writes again. A null email type
     * is not primary.
     */
    private EmailAddress getDisplayEmailAddress(List<EmailAddress> emailList){

        EmailAddress emailAddress = null;

        if(emailList != null){
            for(EmailAddress email : emailList){
                if("Primary".equalsIgnoreCase(email.getEmailType())){
                    EmailAddInfo.setText(getString(R.string.primaryemail) + ": " + email.getEmailAddr());
                    EmailAddInfo.setContentDescription(getString(R.string.primaryemail) + ": "+email.getEmailAddr() + " " +getString(R.string.access_link));
                    return email;
                }else if(emailAddress != null)
                    email = emailAddress;
                emailAddress = email;
            }
        }
        return emailAddress;
    }
    /**
     * Same test as the phone check: any email with a non-null validity type other than "Valid"
     * turns on the warning icon.
     */
    private boolean showInDeliverableEmailNotification(List<EmailAddress> emailList){
        if(emailList != null){
            for(EmailAddress email : emailList){
                if(email.getEmailValidityType() != null && !email.getEmailValidityType().equalsIgnoreCase("Valid")){
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void refresh() {
        // super.refresh runs first, then loadData repeats the whole fetch; the try-again banner
        // button takes this path.
        super.refresh();
        loadData();
    }

    private class CompletionHandler extends ServiceCompletionHandlerImpl {

        public CompletionHandler(MyProfileSetting fragment) {
            super(fragment);
        }

        @Override
        public final void handleSuccess(final BaseMessage baseMessage) {

            ProfileSettingMessage message = (ProfileSettingMessage) baseMessage;

            if (message != null && message.getCustomerDetails() != null) {
                CustomerDetails customerDetails = message.getCustomerDetails();
                lifeStatusCode = customerDetails.getLifeStatus();
                // The details are stored in ProfileData before the living and not-found check, so
                // they are kept even when the profile is refused.
                profileData.setCustomerDetails(customerDetails);
                // Only living clients that were found get their profile shown
                if (message.getStatusCode().equalsIgnoreCase(CLIENT_NOT_FOUND) || (lifeStatusCode != null && ( !lifeStatusCode.equalsIgnoreCase("Living")))) {
                    // Both refusal cases use the not-found message and the go-back banner, so the
                    // user leaves instead of retrying. For example, a life status of "Deceased" is
                    // refused with any status code, while "LIVING" passes because the comparison
                    // ignores case.
                    String errorMessage = getString(StatusCodes.getErrorMessageIdFromString(CLIENT_NOT_FOUND));
                    showBannerError(errorMessage, false);
                }else{
                customerName.setText(customerDetails.getPersonName().getFirstName() + " " + customerDetails.getPersonName().getLastName());
                contactNameLayout.setContentDescription(getString(R.string.access_name)+ ", "+customerName.getText());
                // The three lists are kept in fields: PhonenumberClick passes phoneNumberList on,
                // and all three are marked as instance state.
                addrList = customerDetails.getPostalAddressList();
                phoneNumberList = customerDetails.getPhoneNumberList();
                emailAddressList = customerDetails.getEmailAddress();

                // Only the first postal address is shown; an empty or null address list shows
                // an empty address.
                CustomerDetails.PostalAddressList firstAddress = (addrList != null && !addrList.isEmpty()) ? addrList.get(0) : null;
                // displayAddress is called twice with the same address, once for the text and once
                // for the spoken description with the link hint appended.
                addr1.setText(displayAddress(firstAddress));
                addr1.setContentDescription(displayAddress(firstAddress) + " " + getString(R.string.access_link));
                if (phoneNumberList != null && phoneNumberList.size() > 0) {

                    // getDisplayPhoneNumber picks the number that is shown. Whether a number is
                    // shown at all depends on the reply's own primary phone number, so a non-empty
                    // list without one still gets the no-phone text.
                    if (message.getCustomerDetails().getPrimaryPhoneNumber() != null) {
                        CustomerDetails.PhoneNumber phone = getDisplayPhoneNumber(phoneNumberList);
                        String formattedPhoneNumber = PhoneNumberFormattingUtils.formatForDisplay(getContext(), phone);
                        phoneNumberInfo.setText(getString(R.string.primary) + ": " + formattedPhoneNumber);
                        phoneNumberInfo.setContentDescription(getString(R.string.primary) + ": " + formattedPhoneNumber + " " + getString(R.string.access_link));
                    } else {
                        showPrimaryNotYetAdded();
                    }
                    // This check runs whether or not a primary number is shown, so an
                    // undeliverable number still raises the icon.
                    if (showInDeliverablePhoneNotification(phoneNumberList)) {
                        phoneNotification.setVisibility(View.VISIBLE);
                    }

                } else {
                    showPrimaryNotYetAdded();
                }

                if (emailAddressList != null && emailAddressList.size() > 0) {
                    // With a non-empty list the lookup returns an entry, the first one at worst,
                    // so getEmailAddr is called on that entry.
                    EmailAddress emailAddress = getDisplayEmailAddress(emailAddressList);
                    EmailAddInfo.setText(getString(R.string.primaryemail) + ": " + emailAddress.getEmailAddr());
                    EmailAddInfo.setContentDescription(getString(R.string.primaryemail) + ":" + emailAddress.getEmailAddr() + " " + getString(R.string.access_link));
                    if (showInDeliverableEmailNotification(emailAddressList)) {
                        emailNotification.setVisibility(View.VISIBLE);
                    }
                }
                // The content is revealed only on this path; every banner path leaves it hidden,
                // as loadData set it.
                container.setVisibility(View.VISIBLE);
            }
        } else {
            // A success reply without customer details gets the retry banner instead of an empty
            // screen. Refused codes such as client-not-found reach showMobilizerError instead.
            showBannerError(getString(R.string.unknown_error_message), true);
        }
        }

        @Override
        public final void showMobilizerError(final BaseMessage baseMessage) {
            ProfileSettingMessage message = (ProfileSettingMessage) baseMessage;
            // The reply's own status code picks the message through StatusCodes, and the banner
            // offers a retry.
            String errorMessage = getString(StatusCodes.getErrorMessageIdFromString(message.getStatusCode()));
            showBannerError(errorMessage, true);
        }

        @Override
        public final void showServiceError(final ServiceError serviceError) {
            String errorMessage;
            // Only a missing network gets its own message. Every other service error falls back to
            // the generic message, and both cases offer a retry.
            if (serviceError.statusCode == ResponseStatusCode.NetworkNotAvailable) {
                errorMessage = getString(R.string.MSG_NO_NETWORK_CONNECTIVITY);
            } else {
                errorMessage = getString(R.string.unknown_error_message);
            }
            showBannerError(errorMessage, true);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            // Pairs with showLoadingSpinner in loadData and runs after the base handler's own
            // completion work.
            getParentActivity().hideLoadingSpinner();
        }
    }
    private void loadData() {

        // The content is hidden before each fetch, so a retry does not keep showing the previous
        // reply's values while it loads.
        getParentActivity().showLoadingSpinner();
        container.setVisibility(View.GONE);
        textNotifyProfile.setText(Html.fromHtml(getString(R.string.address_info_text)));
        textNotifyProfile.setMovementMethod(LinkMovementMethod.getInstance());
        ProfileSettingService service = new ProfileSettingService(getActivity());
        // Each call creates a new service and a new handler; the handler's callbacks carry the
        // result back to this fragment.
        service.runAsync(new CompletionHandler(this));
    }

    /**
     * Formats per country, case ignored. For "CA": "12 - 34 Main St\nToronto, ON, M1M1M1", where
     * addr1 and the province are dropped when null. "US" also puts the country on its own line.
     * Other countries, and a null country, put the country last.
     */
    private String displayAddress (CustomerDetails.PostalAddressList address) {
        String address1 = "";

        if (address == null)
            return address1;
        // Example for another country: addr1 null, addr2 "5 Rue X", city "Paris", province null
        // and country "FR" give "5 Rue X Paris \n FR". The US form is "addr1 - addr2\nUS\n city,
        // province, postal code".
        if ("CA".equalsIgnoreCase(address.getCountry()))
            address1   = (address.getAddr1() == null ? "" : address.getAddr1() + " - ") +
                         address.getAddr2() + "\n" +
                         address.getCity() + ", " +
                         (address.getStateProv() == null ? "" : address.getStateProv()+ ", ") +
                         address.getPostalCode() ;

        else if  ("US".equalsIgnoreCase(address.getCountry()))

            address1 =  (address.getAddr1() == null ? "" : address.getAddr1() + " - ") +
                    address.getAddr2() + "\n" +
                    (address.getCountry() == null ? "" : address.getCountry()) + "\n " +
                    address.getCity() + ", " +
                    (address.getStateProv() == null ? "" : address.getStateProv()+ ", ") +
                    address.getPostalCode() ;
        else
            address1 =   (address.getAddr1() == null ? "" : address.getAddr1() + " - ") +
                    address.getAddr2() +" "+
                    address.getCity() + " " +
                    (address.getStateProv() == null ? "" : address.getStateProv()) + "\n " +
                    (address.getCountry() == null ? "" : address.getCountry()) ;
        return address1;
    }
    public  @OnClick(R.id.residence_address)
    void residenceClick(){
        replaceFragment(ResidenceAddFragment.getNewInstance());
    }
    public  @OnClick(R.id.layoutPhonenumber)
    void PhonenumberClick(){
        // Passes the list as handleSuccess last set it; until such a reply arrives the field is
        // null.
        replaceFragment(PhoneListFragment.getNewInstance(phoneNumberList));

    }
    public  @OnClick(R.id.layoutEmailAddress)
    void EmailAddressClick(){
        replaceFragment(EmailListProfileFragment.getNewInstance());
    }
    public  @OnClick(R.id.helpIcon) void HelpIcon(){
        // Opens the generic information screen with the profile help text under the
        // settings-preferences header.
        replaceFragment(InformationFragment.getNewInstance(R.string.profile_helpicon, R.string.setting_preferences_header)); }
}
