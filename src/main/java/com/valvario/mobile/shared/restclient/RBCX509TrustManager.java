/*
 * Wraps the platform trust manager. The client check and the accepted issuers are delegated to it
 * unchanged. The server check runs the platform check first, then requires the leaf certificate's
 * subject to equal a pinned name and its subject alternative names to match the target host.
 */
package com.valvario.mobile.shared.restclient;

import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * Trusts a server only when the platform trusts its chain and its certificate is the pinned one
 * ({@link ServiceEnvironments#pinnedCertificates}) issued for the host the connection goes to.
 */
public class RBCX509TrustManager implements X509TrustManager {

    private final X509TrustManager defaultTrustManager;
    private final String host;

    /**
     * The host is fixed per instance, so each target host needs its own trust manager.
     */
    public RBCX509TrustManager(X509TrustManager defaultTrustManager, String host) {
        this.defaultTrustManager = defaultTrustManager;
        this.host = host;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Runs first, so an untrusted chain throws from the platform check before any pin test.
        defaultTrustManager.checkServerTrusted(chain, authType);
        // In a TLS chain, index 0 is the server's own certificate.
        X509Certificate server = chain[0];
        // A certificate with no alternative names fails here; the null check short-circuits before
        // containsDnsMatch gets null.
        if (!isPinned(server) || server.getSubjectAlternativeNames() == null
                || !StringUtils.containsDnsMatch(server.getSubjectAlternativeNames(), host)) {
            throw new CertificateException("Certificate of " + host + " is not the pinned one");
        }
    }

    /** The subject names compare part by part, in any order. */
    private static boolean isPinned(X509Certificate certificate) {
        // The RFC 1779 name is split on commas plus spaces into a set, so order and spacing don't
        // matter: "CN=a, O=b" equals "O=b,CN=a". Repeated parts collapse into one.
        Set<String> subject = new HashSet<>(Arrays.asList(
                certificate.getSubjectX500Principal().getName(X500Principal.RFC1779).split(",\\s*")));
        // Matching any one pinned entry is enough.
        for (String pinned : ServiceEnvironments.pinnedCertificates) {
            if (subject.equals(new HashSet<>(Arrays.asList(pinned.split(",\\s*"))))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
