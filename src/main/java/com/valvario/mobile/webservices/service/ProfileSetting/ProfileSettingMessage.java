/*
 * Holds the customer details of a profile-settings reply on top of whatever BaseMessage carries,
 * through a plain getter and setter.
 */
package com.valvario.mobile.webservices.service.ProfileSetting;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;

public class ProfileSettingMessage extends BaseMessage {

    private CustomerDetails customerDetails;

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }
}
