/*
 * Single shared holder of the current user's client id, session id and secure token. It stays in
 * step with UserSessionInformation by observing it. decorateRequest copies these values into a
 * request wherever the request has none. Two getters derive a SHA-1 token from part of the client
 * id, one as URL-encoded Base64 and one as uppercase hex.
 */
package com.valvario.mobile.shared.service.mobilizer;

import android.util.Base64;

import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.service.CredentialTokenManager;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.session.SecureToken;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Observable;
import java.util.Observer;

public class DefaultCredentialTokenManager implements CredentialTokenManager, Observer {

    /**
     * Created eagerly at class load, which also registers it as an observer of the session
     * information.
     */
    private static DefaultCredentialTokenManager instance = new DefaultCredentialTokenManager();

    public static DefaultCredentialTokenManager getInstance() {
        return instance;
    }

    public String clientId;
    public String sessionId;
    public SecureToken secureToken;

    private DefaultCredentialTokenManager() {
        UserSessionInformation.getInstance().addObserver(this);
    }

    /**
     * Attach Secure Token to target Request.
     *
     * @param target
     */
    @Override
    public final Request decorateRequest(final Request target) {
        // Only blank or null fields are filled, so values the caller already set are kept.
        if (StringUtils.isBlank(target.userId)) {
            target.userId = clientId;
        }

        if (StringUtils.isBlank(target.sessionId)) {
            target.sessionId = sessionId;
        }

        if (target.secureToken == null) {
            target.secureToken = secureToken;
        }

        return target;
    }

    /**
     * Set the secure token that should be used for the different services
     *
     * @param secureToken
     */
    @Override
    public final void setSecureToken(SecureToken secureToken) {
        // A null token is ignored; otherwise the session manager is updated first, then the local
        // copy.
        if (secureToken != null) {
            ServiceEnvironments.getInstance().getUserSessionManager().updateSecureToken(secureToken);
            this.secureToken = secureToken;
        }
    }


    /**
     * Returns an empty string when no digest exists. A 20-byte SHA-1 gives 28 Base64 characters,
     * and their '+', '/' and '=' are then percent-encoded.
     */
    public final String getUrlEncodedToken() {
        String urlEncodedToken = "";
        byte[] hash = computeDigest();
        if ( hash != null ) {
            String tempToken = Base64.encodeToString( hash, Base64.NO_WRAP );
            try {
                urlEncodedToken = URLEncoder.encode( tempToken, "UTF-8" );
            } catch ( UnsupportedEncodingException e ) {
                urlEncodedToken = "";
            }
        }
        return urlEncodedToken;
    }

    /**
     * Returns null, not an empty string, when no digest exists. Otherwise the 20 bytes become 40
     * uppercase hex characters; negative bytes still give two digits, e.g. -1 gives FF.
     */
    public final String getHexToken() {
        String hexToken = null;

        byte[] hashBytes = computeDigest();
        if ( hashBytes != null ) {
            StringBuffer hashHexBuffer = new StringBuffer();
            int hashBytesLen = hashBytes.length;
            for ( int i = 0 ; i < hashBytesLen ; i++ ) {
                hashHexBuffer.append( String.format( "%02x", hashBytes[i] ) );
            }
            String hashHex = hashHexBuffer.toString();
            hashHex = hashHex.toUpperCase();
            hexToken = hashHex;
        }
        return hexToken;
    }

    private byte[] computeDigest() {
        byte[] hash = null;

        // Only a 16-character client id is hashed; any other length, or any exception below,
        // yields null. Characters 6 through 14 (nine of them) are padded with spaces and hashed as
        // ISO-8859-1 bytes.
        if (clientId != null && clientId.length() == 16) {
            try {
                String ridrsaReg = clientId;

                String ridrsaCard = ridrsaReg.substring(6, 15);
                ridrsaCard += "           ";

                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                messageDigest.update(ridrsaCard.getBytes("iso-8859-1"));
                hash = messageDigest.digest();
            } catch (Exception ex) {
                String className = getClass().getName();
                String msg = ex.getMessage();
            }
        }

        return hash;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The observable is cast without a check, so this observer may only be registered with
        // UserSessionInformation.
        UserSessionInformation info = (UserSessionInformation) observable;

        clientId = info.getClientID();
        sessionId = info.getSessionID();
        secureToken = info.getSecureToken();
    }
}
