/*
 * Result of a container call with public fields: success defaults to false, messaging holds the
 * status, and separate fields carry a string, map, bytes, long, boolean or exception.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureContainer;

import java.util.HashMap;

public class SecureContainerReturnType {

	public boolean success = false;
	public SecureContainerMessaging messaging;
	public EntryType entryType;	
	public HashMap<String, String> hashMap = null;
	public String string = null;
	public byte[] byteArray;
	public long longValue = 0;
	public boolean booleanValue = false;
	public String stringValue = null;
	public Exception exception = null;
	
	
}
