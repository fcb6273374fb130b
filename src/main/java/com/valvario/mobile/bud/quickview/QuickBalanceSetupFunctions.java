/*
 * Runs quick-balance setup and then registration as two chained asynchronous service calls,
 * recording the outcomes through the preference manager. Callers must assign context and
 * preferenceManager before calling setUpQuickBalance. A setup without error marks the account as
 * set up and then starts registration. A registration reply sets the registration flag to true or
 * false, and a registration service error starts setup again while retriesLeft is above zero.
 */
package com.valvario.mobile.bud.quickview;

import android.content.Context;

import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.service.QuickBalance.QBRegisterService;
import com.valvario.mobile.webservices.service.QuickBalance.QBSetUpMessage;
import com.valvario.mobile.webservices.service.QuickBalance.QBSetupService;

public class QuickBalanceSetupFunctions {
    /**
     * Each setup start decrements this count. If setup runs first, the count drops from 1 to 0, so
     * a later registration error does not retry. If registerQuickBalance is called first, one
     * error triggers a single setup, and the count is then 0.
     */
    private int retriesLeft = 1;
    public IPreferenceManager preferenceManager;
    public Context context;

    public final void setUpQuickBalance() {
        retriesLeft--;

        new QBSetupService(context).runAsync(
                DynamicBuildConfig.getInstance().getOAuthHostUrl(),
                DynamicBuildConfig.getInstance().getOAuthConnectionKeyValue(),
                DynamicBuildConfig.getInstance().GetOAuthQuickBalanceUrl(),
                new ServiceCompletionHandler() {
                    @Override
                    public void complete(Object result, ServiceError error) {
                        // A setup error sets no flag and does not continue to registration.
                        if (error == null) {
                            preferenceManager.setQbAccountSetup(true);

                            registerQuickBalance();
                        }
                    }
                });
    }

    public final void registerQuickBalance () {
        new QBRegisterService(context).runAsync(
                DynamicBuildConfig.getInstance().getOAuthHostUrl(),
                DynamicBuildConfig.getInstance().getOAuthConnectionKeyValue(),
                DynamicBuildConfig.getInstance().GetOAuthQuickBalanceUrl(),
                new ServiceCompletionHandler() {
                    @Override
                    public void complete(Object result, ServiceError error) {
                        // The cast happens before the error check, so the result may be null here,
                        // and the check below guards against that.
                        QBSetUpMessage qbSetUpMessage = (QBSetUpMessage) result;
                        if (error == null) {
                            // A missing message and an unsuccessful response both record
                            // registration as false.
                            if(qbSetUpMessage!=null && qbSetUpMessage.getQbSetUpResponse().isSuccessful()) {
                                preferenceManager.setQbAccountRegistration(true);
                            } else {
                                preferenceManager.setQbAccountRegistration(false);
                            }
                        } else {
                            // on a service error, run the setup again while retries remain
                            if(retriesLeft>0) {
                                setUpQuickBalance();
                            }
                        }
                    }
                });
    }
}
