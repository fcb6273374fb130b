/*
 * Reads each setting on every call through the BuildConfiguration registered with ServiceLocator,
 * so switching configuration takes effect at once. url() resolves relative addresses against the
 * environment, while the value getters return the raw setting.
 */
package com.valvario.mobile.bud;

import com.valvario.mobile.bud.framework.ServiceLocator;

/**
 * The addresses and keys of the server configuration in use (see {@link BuildConfiguration}). The environment is
 * the base URL of the bank's server; an address without a scheme is taken relative to it.
 */
public class DynamicBuildConfig {

    /**
     * Created eagerly; it holds no state of its own.
     */
    private static final DynamicBuildConfig instance = new DynamicBuildConfig();

    public static DynamicBuildConfig getInstance() {
        return instance;
    }

    /**
     * A BuildConfiguration must be registered with ServiceLocator before any getter is called.
     */
    private String value(String name) {
        return ServiceLocator.getInstance().get(BuildConfiguration.class).getValue(name);
    }

    private String url(String name) {
        String url = value(name);
        // Plain concatenation: environment "E" and value "/login" give "E/login", so any
        // separating slash must come from one of the two. A value containing "://" is returned
        // unchanged.
        return url.contains("://") ? url : getEnvironment() + url;
    }

    public String getEnvironment() {
        return value("environment");
    }

    public String getHttpsEndpoint() {
        return url("https_endpoint");
    }

    public String getOAuthHostUrl() {
        return url("oauth_host_url");
    }

    /**
     * Returned as stored and never joined with the environment.
     */
    public String getOAuthConnectionKeyValue() {
        return value("oauth_connection_key");
    }

    /** A path on its OAuth host: the security API puts the host in front. */
    public String GetOAuthQuickBalanceUrl() {
        return value("oauth_quick_balance_url");
    }

    public String getOAuthBioHostUrl() {
        return url("oauth_bio_host_url");
    }

    public String getOAuthBioConnectionKeyValue() {
        return value("oauth_bio_connection_key");
    }

    /** A path on its OAuth host: the security API puts the host in front. */
    public String getOAuthBioAuthUrl() {
        return value("oauth_bio_auth_url");
    }

    public String getMobileEnrolmentLink() {
        return url("mobile_enrolment_link");
    }

    public String getMobileEnrolmentSigninLink() {
        return url("mobile_enrolment_signin_link");
    }

    public String getOpenCreditCardUrl() {
        return url("open_credit_card_url");
    }

    public boolean getGoogleAnalyticsEnabled() {
        // Delegates to BuildConfiguration, so a stored analytics preference overrides the
        // configuration's default.
        return ServiceLocator.getInstance().get(BuildConfiguration.class).isGaEnabled();
    }
}
