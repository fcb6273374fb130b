/*
 * Checks device integrity through the Play services SafetyNet attestation API and reports a plain
 * pass or fail to a registered callback. buildClient must run first: it stores the context and
 * builds a client that calls back into this object. Once the client connects, onConnected
 * generates a fresh random nonce, requests an attestation and checks the returned JWS. A pass
 * needs a CTS profile match, a leaf certificate issued to attest.android.com whose key verifies
 * the signature, a chain valid against the device CA store, the same nonce, and this app's package
 * name and signing-certificate digests. Any other outcome, including a failed connection, calls
 * onFailure.
 */
package com.valvario.mobile.shared.rootcheck;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  GooglePlay SafetyNetApi integration to test the authenticity of device.
 *
**/


public class SafetyNetHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /*GoogleApiClient instance.*/
    public GoogleApiClient googleApiClient;

    private static final String logTag = SafetyNetHelper.class.getSimpleName();

    /*Callback for getting Successful or Non successful responses from api.*/

    /*The no. of milli seconds to wait for the api call to complete*/
    private static int timeoutMillis = 1000 * 120;

    /**
     * Must be set before the client connects, because every result path calls it without a null
     * check.
     */
    public SafetyNetWrapperCallback callback;

    /*Secure random that helps to generate random number */
    private final SecureRandom random = new SecureRandom();

    /*The nonce value sent with the attestation request*/
    private byte[] nonce;

    /*The context the client is built with; the attestation must name its package and signing certificates*/
    private Context context;

    /*Method to build the GoogleClient*/
    public final synchronized void buildClient(Context context) {

        /*Building google client*/
        this.context = context;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        // This object is registered both as the connection callback and as the failure listener.
        builder.addApi(SafetyNet.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);

        // Nothing here connects the client; attestation starts only once it connects and
        // onConnected runs.
        googleApiClient = builder.build();
    }

    /*Function that will be called when the client is connected to play services.*/
    @Override
    public final void onConnected(final Bundle bundle) {

        /*Creating the random nonce string*/
        byte[] nonce = new byte[32];
        // Each connection draws 32 new bytes from SecureRandom, so every attestation request
        // carries its own nonce.
        random.nextBytes(nonce);

        // Kept in the field because nonceMatches runs later, inside the result callback, and
        // compares the payload against this value.
        this.nonce = nonce;

        // Creating the safety net attestation request

        SafetyNet.SafetyNetApi.attest(googleApiClient, nonce).setResultCallback(new ResultCallback() {
            @Override
            public final void onResult(Result result) {
                SafetyNetApi.AttestationResult attResult = (SafetyNetApi.AttestationResult) result;
                Status status = attResult.getStatus();
                String resultJwsString = attResult.getJwsResult();


                // A failed status or an empty JWS ends the check before any parsing.
                if (!status.isSuccess() || TextUtils.isEmpty(resultJwsString)) {
                    callback.onFailure();
                } else {

                    /***Handling the attestation result***/
                    String[] parts = resultJwsString.split("\\.");
                    SafetyNetResponse reponse = null;
                    // A JWS has the form header.payload.signature; anything other than three
                    // dot-separated parts leaves the response null and fails below.
                    if (parts.length == 3) {
                        String payload = new String(Base64.decode(parts[1], Base64.DEFAULT));
                        reponse = SafetyNetResponse.parse(payload);
                    }

                    // The CTS profile flag is read from the payload before its signature is
                    // checked, so this is only an early exit; the signature is verified further
                    // down.
                    if (reponse ==null || !reponse.ctsProfileMatch) {
                        callback.onFailure();
                    } else {

                        String json = resultJwsString;
                        String SSjwsResult = json;

                        // The same JWS is split again because its three parts are needed
                        // separately for the signature input and the header.
                        String[] SSjwsParts = SSjwsResult.split("\\.");

                        if (SSjwsParts.length == 3) {

                            String SSheader64 = SSjwsParts[0];
                            String SSpayload64 = SSjwsParts[1];
                            String SSsignature64 = SSjwsParts[2];

                            // The signature covers the still-encoded header and payload joined by
                            // a dot, exactly as they appear in the JWS, not their decoded text.
                            String signedPayload = SSheader64 + "." + SSpayload64;

                            String SSheader = new String(Base64.decode(SSheader64,Base64.DEFAULT));

                            try {

                                // The signature segment is Base64url, so it is decoded with
                                // URL_SAFE; the header and payload are decoded with DEFAULT.
                                byte[] sig = Base64.decode(SSsignature64, Base64.URL_SAFE);

                                JSONObject headerObject = new JSONObject(SSheader);

                                // x5c is read as text, meaning the JSON array's string form such
                                // as ["leaf","ca"]; a missing x5c leaves an empty string that
                                // splits into one element and fails the count check.
                                String chain = "";
                                if (headerObject.has("x5c"))
                                    chain = headerObject.getString("x5c");

                                String[] certArray = chain.split(",");

                                // Only a chain of exactly two certificates, leaf then
                                // intermediate, is accepted; any other length fails.
                                if (certArray.length == 2){

                                    // Stripping the brackets and quotes turns each array element's
                                    // text back into bare Base64 DER.
                                    String leafString = certArray[0].replace("[", "").replace("\"", "");
                                    String CAString = certArray[1].replace("]", "").replace("\"", "");

                                    CertificateFactory cFactory = CertificateFactory.getInstance("X.509");
                                    Certificate leafCert = cFactory.generateCertificate(new ByteArrayInputStream(Base64.decode(leafString, Base64.NO_WRAP)));
                                    Certificate subordinateCert = cFactory.generateCertificate(new ByteArrayInputStream(Base64.decode(CAString, Base64.NO_WRAP)));

                                    // Order matters: the certificate path expects the leaf first,
                                    // followed by its issuer.
                                    List<X509Certificate> wrappedCertList = new ArrayList<X509Certificate>();
                                    wrappedCertList.add((X509Certificate) leafCert);
                                    wrappedCertList.add((X509Certificate) subordinateCert);

                                    // The leaf's key is the one that must verify the JWS
                                    // signature, and the leaf is also the certificate whose common
                                    // name is checked below.
                                    PublicKey leafKey = ((X509Certificate) leafCert).getPublicKey();

                                    String sigAlgName = leafKey.getAlgorithm();

                                    //To limit the certificates to Google Attestation Provider Certificate
                                    if("attest.android.com".equals(new SslCertificate((X509Certificate) leafCert).getIssuedTo().getCName())){
                                        // The common-name check comes before signature
                                        // verification; the signed input is Base64 text and dots,
                                        // so it is plain ASCII bytes.
                                        boolean verfySign = verifySignature(signedPayload.getBytes(), sig, leafKey);
                                        if(verfySign){
                                            Boolean verifyChain = validateCertificateChain(wrappedCertList);
                                            // Success needs all four checks to pass: the
                                            // signature, a chain that ends at a CA in the device
                                            // store, a nonce equal to the one sent, and this
                                            // app's package name and signing certificates.
                                            String SSpayload = new String(Base64.decode(SSpayload64, Base64.DEFAULT));
                                            if(verifyChain && nonceMatches(SSpayload) && apkMatches(SSpayload)){
                                                callback.onSuccess();
                                            }
                                            else{
                                                callback.onFailure();
                                            }
                                        }
                                        else{
                                            callback.onFailure();
                                        }
                                    }
                                    else{
                                        callback.onFailure();
                                    }


                                }else{
                                    callback.onFailure();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse, decode or certificate exception in this block becomes
                                // a failure instead of propagating.
                                callback.onFailure();
                            }

                        } else {

                            callback.onFailure();
                        }


                    }
                }
            }
        });
    }


    /**
     * Verifies with SHA256withRSA whatever the leaf key's algorithm is; any exception during init
     * or verify yields false instead of propagating.
     */
    final static boolean verifySignature(byte[] payload, byte[] sig, PublicKey key) {

        Boolean verfySign = false;

        try {

            Signature sha256withRSA = Signature.getInstance("SHA256withRSA");

            sha256withRSA.initVerify(key);
            sha256withRSA.update(payload);
            verfySign = sha256withRSA.verify(sig);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return verfySign;
    }

    /**
     * Validates the two-certificate path against the certificates in AndroidCAStore, with
     * revocation checking turned off. validate throws when the path is not trusted, so reaching a
     * result means success, and any exception leaves false.
     */
    static Boolean validateCertificateChain(List<X509Certificate> wrappedCertList) {

        Boolean verfyChain = false;
        try {


            CertificateFactory cFactory = CertificateFactory.getInstance("X.509");

            KeyStore ks = KeyStore.getInstance("AndroidCAStore");
            ks.load(null, null);

            PKIXParameters param = new PKIXParameters(ks);
            param.setRevocationEnabled(false);

            CertPath certPath = cFactory.generateCertPath(wrappedCertList);
            CertPathValidator certValidator = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
            CertPathValidatorResult validateResult = certValidator.validate(certPath, param);
            if (validateResult != null)
                verfyChain = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return verfyChain;
    }

    /**
     * Compares the decoded payload nonce with the stored bytes through MessageDigest.isEqual; a
     * missing nonce field, no stored nonce or bad Base64 gives false.
     */
    private boolean nonceMatches(String payload) {
        try {
            byte[] expected = this.nonce;
            String value = new JSONObject(payload).optString("nonce", null);
            if (expected == null || value == null)
                return false;
            return MessageDigest.isEqual(expected, Base64.decode(value, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requires the payload's apkPackageName to equal this context's package, and the attested
     * digest list to hold the same set as this app's signing certificates. A missing field or any
     * exception gives false.
     */
    private boolean apkMatches(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            String packageName = context.getPackageName();
            JSONArray attested = json.optJSONArray("apkCertificateDigestSha256");
            if (!packageName.equals(json.optString("apkPackageName", null)) || attested == null)
                return false;
            // The payload lists the Base64 SHA-256 digest of each certificate the attested app
            // is signed with; they must be exactly this app's own.
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            List<String> own = new ArrayList<String>();
            for (android.content.pm.Signature signature : signatures)
                own.add(Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()), Base64.NO_WRAP));
            List<String> digests = new ArrayList<String>();
            for (int i = 0; i < attested.length(); i++)
                digests.add(attested.getString(i));
            // Checking containsAll in both directions compares the lists as sets, so order and
            // duplicates do not matter; an empty own list fails even when the payload list is
            // empty too.
            return !own.isEmpty() && own.containsAll(digests) && digests.containsAll(own);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A suspended connection is ignored, so no callback fires for it.
     */
    @Override
    public final void onConnectionSuspended(int errorCode) {

    }

    /**
     * Every connection failure is reported as a plain failure; the error code is read but not
     * passed on.
     */
    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        int errorCode = connectionResult.getErrorCode();
        callback.onFailure();
    }

    /**
     * Each attestation result, or a failed connection, ends in one call to one of these methods.
     */
    public interface SafetyNetWrapperCallback {
        void onSuccess();

        void onFailure();
    }
}
