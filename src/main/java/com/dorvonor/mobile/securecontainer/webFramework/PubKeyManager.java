/*
 * Trust manager that pins server certificates. It requires a non-empty chain with an RSA leaf key,
 * runs the platform's default X509 trust managers over the chain, then hashes the leaf's uppercase
 * hex modulus with SHA-512 and asks KeyManager whether that digest is allowed. A connection passes
 * only when both the default validation and the pin succeed; client certificates are not examined.
 */
package com.dorvonor.mobile.securecontainer.webFramework;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PubKeyManager implements X509TrustManager {

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {}

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Malformed input is rejected with IllegalArgumentException rather than
        // CertificateException.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // Only an RSA leaf key is accepted, since the pin below casts the leaf key to
        // RSAPublicKey.
        if (!(chain[0].getPublicKey() instanceof RSAPublicKey)) {
            throw new CertificateException("checkServerTrusted: Public key is not RSA");
        }

        // Perform customary SSL/TLS checks
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the platform's default trusted CA store.
            tmf.init((KeyStore) null);

            // Every returned manager must accept the chain; any failure, including a cast failure,
            // is rewrapped as CertificateException.
            for (TrustManager trustManager : tmf.getTrustManagers())
                ((X509TrustManager) trustManager).checkServerTrusted(chain,authType);
        } catch (Exception e) {
            throw new CertificateException(e);
        }

        // toString(16) converts the leaf certificate's RSA modulus to its hex representation.
        RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
        // Uppercasing with Locale.US keeps the hex string independent of the device's default
        // locale.
        String encoded = pubkey.getModulus().toString(16).toUpperCase(Locale.US);


        // Pin it!
        final boolean expected = KeyManager.isTrustedKey(sha512Hex(encoded));
        if(!expected)
            throw new CertificateException("Invalid Cert: " + encoded);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    private static String sha512Hex(String text) throws CertificateException {
        MessageDigest digester;
        byte[] buffer = text.getBytes();
        byte[] digest;
        StringBuilder sb;
        try {
            digester = MessageDigest.getInstance("SHA-512");
            digest = digester.digest(buffer);
            sb = new StringBuilder(digest.length * 2);
        } catch(NoSuchAlgorithmException e) {
            throw new CertificateException("SHA-512 not available", e);
        }

        for (byte b: digest) {
            // Masking with 0xff turns the signed byte into 0 to 255, so %02X always yields two
            // uppercase hex digits; for example, byte -1 becomes FF.
            sb.append(String.format("%02X",  b & 0xff));
        }

        return sb.toString();
    }
}
