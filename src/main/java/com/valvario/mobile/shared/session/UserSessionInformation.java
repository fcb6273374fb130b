/*
 * Holds the single process-wide session record and tells observers about every change. Each
 * mutator sets its fields and then calls notifyChanged, so observers such as the timeout manager
 * re-read the state after every write. getAsJson and fromJson convert the record to and from the
 * JSON used for hand-over between apps.
 */
package com.valvario.mobile.shared.session;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionInformation extends Observable implements Serializable {

    private String uniqueID;
    private String clientID;
    private String sessionID;
    private long sessionCreationTimestamp;
    private long clientTier;
    private String entitlement;
    private boolean isLinked;
    private ClientType clientType;
    private SecureToken secureToken;



    static UserSessionInformation userSessionManager;

    /**
     * Created lazily on the first call; every class here reaches the same record through this
     * method.
     */
    public static UserSessionInformation getInstance(){
        if(userSessionManager == null)
        {
            userSessionManager = new UserSessionInformation();
        }

        return userSessionManager;
    }

    protected UserSessionInformation() {

    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        // A new observer is pushed the current state at once, so it does not wait for the next
        // change to sync up.
        observer.update(this, null);
    }

    public synchronized void fromJson(String json) {

        // A null string clears the session, and so does a parse failure. destroy already notifies,
        // so in both cases observers get a second notice from the call below.
        if (json == null) {
            destroy();
        } else {
            try {
                JSONObject object = new JSONObject(json);
                uniqueID = object.getString("uniqueID");
                clientID = object.getString("clientID");
                sessionID = object.getString("sessionID");
                sessionCreationTimestamp = object.getLong("sessionCreationTimestamp");
                clientTier = object.getLong("clientTier");
                // valueOf needs the exact constant name, such as Personal or Business, as written
                // by getAsJson.
                clientType = ClientType.valueOf(object.getString("clientType"));
                entitlement = object.getString("entitlement");
                isLinked = object.getBoolean("isLinked");
            } catch (JSONException e) {
                destroy();
            }
        }

        notifyChanged();
    }

    /**
     * secureToken is not written here, and fromJson does not touch it, so an imported session
     * keeps whatever token the receiving instance already holds.
     */
    public String getAsJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueID", uniqueID);
            jsonObject.put("clientID", clientID);
            jsonObject.put("sessionID", sessionID);
            jsonObject.put("sessionCreationTimestamp", sessionCreationTimestamp);
            jsonObject.put("clientTier", clientTier);
            jsonObject.put("entitlement", entitlement);
            jsonObject.put("isLinked", isLinked);
            jsonObject.put("clientType", clientType);
        } catch (JSONException e) {
            // ignored; the fields written here are never non-finite numbers
        }
        return jsonObject.toString();
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
        notifyChanged();
    }

    public synchronized void updateCredentials(String clientID, String sessionID) {
        this.clientID = clientID;
        this.sessionID = sessionID;

        notifyChanged();
    }

    public synchronized void updateClientProfile(long clientTier, ClientType clientType, String entitlement, boolean isLinked)
    {
        this.clientTier = clientTier;
        this.clientType = clientType;
        this.entitlement = entitlement;
        this.isLinked = isLinked;

        notifyChanged();
    }

    public synchronized void updateTimestamp(long timeStamp) {
        // A nonzero value here is what arms or re-arms the timeout timer.
        sessionCreationTimestamp = timeStamp;

        notifyChanged();
    }

    public synchronized void updateSecureToken(SecureToken st) {
        secureToken = st;

        notifyChanged();
    }

    public synchronized void destroy() {
        clientID = null;
        sessionID = null;
        // The timeout manager reads a zero creation timestamp as no session and disarms its timer.
        sessionCreationTimestamp = 0;
        clientTier = 0;
        clientType = null;
        entitlement = null;
        isLinked = false;
        secureToken = null;

        uniqueID = null;

        notifyChanged();
    }

    private void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public String getJSessionIDValue() {
        String val = "";
        if (sessionID != null) {
            val = sessionID;
        }
        // Accepts either a bare id or a cookie string. For "Path=/; JSESSIONID=abc; HttpOnly" the
        // second pair splits into JSESSIONID and abc, giving abc. With no such pair the whole
        // sessionID is returned, or an empty string when it is null.
        String[] pairs = val.split(";");
        for (String pair : pairs) {
            String[] value = pair.split("=");
            if (value.length >= 2 && value[0].trim().equalsIgnoreCase("JSESSIONID")) {
                val = value[1].trim();
                break;
            }
        }
        return val;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public String getClientID() {
        return clientID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public SecureToken getSecureToken() { return secureToken; }

    public long getSessionCreationTimestamp() {
        return sessionCreationTimestamp;
    }

    public long getClientTier() {
        return clientTier;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public String getEntitlement() {
        return entitlement;
    }

    public boolean isLinked() {
        return isLinked;
    }
}
