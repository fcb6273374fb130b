/*
 * Keeps service settings for the whole process. The client id is static. Base URL, API version,
 * language, timeout, flags and the session manager live on one lazily created instance. The static
 * setBaseUrl reaches that instance through getInstance().
 */
package com.valvario.mobile.shared.service;

import com.valvario.mobile.shared.session.UserSessionManager;
import com.valvario.mobile.shared.session.UserSessionManagerImpl;

/**
 * Holds service environment variables to be used over the lifetime of an APP's session.
 * 
 * 
 */
public class ServiceEnvironments {
    public static String clientId = "";
    public static String[] pinnedCertificates = { "C=CA, ST=Ontario, L=Toronto, O=Example Bank, CN=ste.example" };

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String clientId) {
        ServiceEnvironments.clientId = clientId;
    }

    /**
     * Created on first use by getInstance().
     */
    private static ServiceEnvironments instance;

    public static ServiceEnvironments getInstance() {
        if (null == instance) {
            instance = new ServiceEnvironments();
        }
        return instance;
    }
    
    public String appName = "BANK_AN";
    
    public String baseUrl = "https://mobiledev1.stebank.example";


    public String apiVersion = "2.6";
    public String language = "en";

    public double timeoutSeconds = 10;

    public boolean loggingEnabled;
    public boolean cachingEnabled;
         
    /**
     * A null argument is ignored and the current URL is kept; otherwise the value is written
     * through the instance, which is created if needed.
     */
    public static void setBaseUrl( String baseUrl ) {
        if ( null != baseUrl ) {
            getInstance().baseUrl = baseUrl;
        }
    }

    public UserSessionManager userSessionManager = null;

    public static String getHostName() {
        return "silver.bank.example";
    }

    /**
     * Synchronized so concurrent first calls share one manager. The field is public, so a value
     * assigned directly is returned as is.
     */
    public final synchronized UserSessionManager getUserSessionManager() {
        if ( null == userSessionManager ) {
            userSessionManager = new UserSessionManagerImpl();
        }

        return userSessionManager;
    }
}
