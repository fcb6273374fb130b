/*
 * Serializable record of a client session holding the client and session ids, the creation
 * timestamp, tier, client type, entitlement and linked flag. The constructor sets all seven
 * fields. Setters are provided for each field, so an instance can change after construction.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SharedSecureContainer;

import com.dorvonor.mobile.securecontainer.integration.implementations.ClientType;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure, and adding or
 * changing members changes it for previously serialized copies.
 */
public class SessionInformation implements Serializable {
	
	private String clientID;
	private String sessionID;
	/**
	 * Stored as a raw long with no check on its unit or range.
	 */
	private long sessionCreationTimestamp;
	private long clientTier;
	private boolean isLinked;

	
	public boolean isLinked() {
		return isLinked;
	}

	public void setLinked(boolean isLinked) {
		this.isLinked = isLinked;
	}

	private String entitlement;
	 
	/**
	 * Serialization also writes this field, so its ClientType value has to be serializable.
	 */
	private ClientType clientType;
	
	public String getEntitlement() {
		return entitlement;
	}

	public void setEntitlement(String entitlement) {
		this.entitlement = entitlement;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public ClientType getClientType() {
		return clientType;
	}

	public void setClientType(ClientType clientType) {
		this.clientType = clientType;
	}

	/**
	 * Takes every field in one call and checks no argument, so nulls are stored as given.
	 */
	public SessionInformation(String clientID, String sessionID, long sessionCreationTimestamp, long clientTier, ClientType clientType, String entitlement, boolean isLinked) {
		super();
		this.clientID = clientID;
		this.sessionID = sessionID;
		this.sessionCreationTimestamp = sessionCreationTimestamp;
		this.clientTier = clientTier;
		this.clientType = clientType;
		this.entitlement = entitlement;
		this.isLinked = isLinked;
	}
	
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSessionCreationTimestamp(long sessionCreationTimestamp) {
		this.sessionCreationTimestamp = sessionCreationTimestamp;
	}	
	
	public String getSessionID() {
		return sessionID;
	}

	public long  getSessionCreationTimestamp() {
		return sessionCreationTimestamp;
	}
	
	public long getClientTier() {
		return clientTier;
	}
	
	public void setClientTier(long clientTier) {
		this.clientTier = clientTier;
	}
	
}
