/*
 * An upgrade over a list of accounts that holds only two services, both fetched from the shared
 * service locator whenever an instance is constructed.
 */
package com.valvario.mobile.bud.common.upgrade;

import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.bud.framework.services.PreferenceManager;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.List;

public class AccountOverviewUpgrade implements Upgrade<List<RBCAccount>> {

    /**
     * Services are looked up at construction, so they must be registered first; the cast throws if
     * the registered implementation is not a PreferenceManager.
     */
    public PreferenceManager preferenceManager
            = (PreferenceManager) ServiceLocator.getInstance().get(IPreferenceManager.class);

    public Application application
            = ServiceLocator.getInstance().get(Application.class);

}
