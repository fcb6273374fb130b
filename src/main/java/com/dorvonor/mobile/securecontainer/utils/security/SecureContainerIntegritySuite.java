/*
 * Lazily created singleton suite whose checks run the root heuristics only when the
 * enable_root_checking resource flag is set, reporting a compromise when root is found.
 */
package com.dorvonor.mobile.securecontainer.utils.security;

import com.dorvonor.mobile.securecontainer.R;
import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;

public class SecureContainerIntegritySuite extends BaseIntegrityCheckingSuite{

    private static final String tag = SecureContainerIntegritySuite.class.getSimpleName();

    private static SecureContainerIntegritySuite instance;

    public static SecureContainerIntegritySuite getInstance(){
        if(instance == null)
            instance = new SecureContainerIntegritySuite();
        return instance;
    }

    @Override
    public final void runChecks(){
        if (SecureContainerConfig.getInstance().getContext().getResources().getBoolean(R.bool.enable_root_checking)){

            rooted = new RootUtils().isDeviceRooted();
            if(rooted)
                super.reportCompromise();
        }
        else{
            // Clearing rooted here makes isDeviceSafe return true whenever checking is turned off.
            rooted = false;
        }
    }
}
