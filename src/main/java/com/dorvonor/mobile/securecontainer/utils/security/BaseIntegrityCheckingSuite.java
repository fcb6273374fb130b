/*
 * Runs a subclass's runChecks lazily on the first isDeviceSafe call, then reports safety as the
 * negation of the rooted flag those checks set.
 */
package com.dorvonor.mobile.securecontainer.utils.security;

import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.SecureServices;

abstract class BaseIntegrityCheckingSuite {

    protected boolean checked;
    protected boolean rooted;

    public void reportCompromise(){
        // Hands the compromise to the shared container's handler.
        SecureServices.getInstance().getContainer().handleCompromise();
    }

    public abstract void runChecks();

    public  boolean isDeviceSafe(){
        // The checks run only once; later calls reuse the first result
        if(!checked){
            runChecks();
            checked = true;
        }
        return !rooted;

    }
}
