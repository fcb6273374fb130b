/*
 * Keeps one process-wide holder of the current CustomerDetails, which screens read and replace
 * through getInstance.
 */
package com.valvario.mobile.bud.profile;

import com.valvario.mobile.webservices.models.customer.CustomerDetails;

import java.io.Serializable;

/*
 * Holds the CustomerDetails object in a single shared instance.
 */
public class ProfileData implements Serializable {

    private static ProfileData instance;
    private CustomerDetails customerDetails;

    /**
     * Synchronized so that concurrent first calls create a single instance; customerDetails stays
     * null until setCustomerDetails is called.
     */
    public static synchronized ProfileData getInstance() {
        if (instance == null) {
            instance = new ProfileData();
        }
        return instance;
    }

    private ProfileData() {
    }

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(
            CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }
}
