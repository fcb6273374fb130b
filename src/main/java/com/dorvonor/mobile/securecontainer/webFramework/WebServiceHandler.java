/*
 * The three public senders each build a path under credentialmanager/ or mobiliser/, choose the
 * content type and headers, and hand off to post. post opens a connection to the configured base
 * URL, writes the body as UTF-8 and reads the whole reply back as UTF-8 text. HTTPS connections
 * get a TLS context whose only trust manager is PubKeyManager. Status codes of 400 and above
 * become an IOException.
 */
package com.dorvonor.mobile.securecontainer.webFramework;

import com.dorvonor.mobile.securecontainer.utils.StringUtilities;
import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

/**
 * Posts the container's requests to the credential manager and Mobiliser services on the app's
 * server and returns the response body. HTTPS connections only trust the pinned server keys.
 */
public class WebServiceHandler {

    public final String sendJsonRequest(JSONObject request, String servicePath, Map<String, String> headers)
            throws IOException, GeneralSecurityException {
        return post("credentialmanager/" + servicePath, request.toString(), "application/json", headers);
    }

    /**
     * sessionId and ownerId may be null. post skips headers whose value is null, so such a header
     * is simply left out of the request.
     */
    public final String sendMobiliserRequest(JSONObject request, String serviceName, String sessionId, String ownerId)
            throws IOException, GeneralSecurityException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("MOBILISER-SESSION-ID", sessionId);
        headers.put("MOBILISER-OWNER-ID", ownerId);
        return post("mobiliser/" + serviceName, request.toString(), "application/json", headers);
    }

    /**
     * The session key travels in the CM-SESSION-ID header, and the body is sent unchanged as
     * text/plain.
     */
    public final String sendRawRequest(String body, String serviceName, String sessionKey)
            throws IOException, GeneralSecurityException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("CM-SESSION-ID", sessionKey);
        return post("credentialmanager/" + serviceName, body, "text/plain", headers);
    }

    private static String post(String path, String body, String contentType, Map<String, String> headers)
            throws IOException, GeneralSecurityException {
        // The URL is baseUrl, a slash and the path. For example, servicePath "register" sent
        // through sendJsonRequest becomes baseUrl/credentialmanager/register.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                ServiceEnvironments.getInstance().baseUrl + "/" + path).openConnection();
        if (connection instanceof HttpsURLConnection) {
            // A new SSLContext is built for each request, with PubKeyManager as its sole trust
            // manager. The null key managers and null random source are left to the provider's
            // defaults.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { new PubKeyManager() }, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(StringUtilities.toUtf8Bytes(body));
            out.close();

            // A status of 400 or above throws an IOException such as "HTTP 404" without reading
            // the error body. The finally block still disconnects.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1, so replies of any length are
            // collected in full.
            for (int count; (count = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, count);
            }
            in.close();
            return StringUtilities.fromUtf8Bytes(response.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
