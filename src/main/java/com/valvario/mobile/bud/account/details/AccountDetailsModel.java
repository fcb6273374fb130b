package com.valvario.mobile.bud.account.details;

import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.RealTimeInfo.RealTimeMessage;

/**
 * Model representation of the account details page.
 */
public class AccountDetailsModel {

    /**
     * Filled by the details callback. It stays null until that reply arrives, and binding waits
     * for it.
     */
    public RBCAccount account;
    /**
     * Only used for credit cards. An empty instance means the request finished without usable
     * data.
     */
    public RealTimeMessage realTimeMessage;

}
