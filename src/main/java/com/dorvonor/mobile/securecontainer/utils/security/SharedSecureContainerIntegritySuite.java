/*
 * Lazily created singleton suite that runs the root heuristics with no configuration switch and
 * reports a compromise to the container when they indicate root.
 */
package com.dorvonor.mobile.securecontainer.utils.security;

public class SharedSecureContainerIntegritySuite extends BaseIntegrityCheckingSuite{

    private static final String tag = SharedSecureContainerIntegritySuite.class.getSimpleName();

    private static SharedSecureContainerIntegritySuite instance;

    public static SharedSecureContainerIntegritySuite getInstance() {
      if(instance == null)
          instance = new SharedSecureContainerIntegritySuite();

        return instance;
    }



    @Override
    public final void runChecks(){

        rooted = new RootUtils().isDeviceRooted();

        if(rooted)
            super.reportCompromise();


    }
}
