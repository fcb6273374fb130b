/*
 * Routes get, put, remove and contains to an IKeystoreService binder instead of the parent's
 * socket protocol. Each boolean operation returns true only when the service returns code 1, and
 * false otherwise or on a logged RemoteException. get returns the service's bytes, or null after a
 * RemoteException. No method here writes the status field, so getStatus does not report these
 * results.
 */
package com.valvario.mobile.xxv0.framework.security.keystore;

import android.os.RemoteException;

import com.valvario.mobile.xxv0.framework.security.keystore.util.IKeystoreService;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;

public class KeyStoreKk extends KeyStore {

	private static final String tag = KeyStoreKk.class.getSimpleName();
	@SuppressWarnings("unused")
	private static final RBCLogger logger = RBCLogger.getLogger(tag);

	private IKeystoreService service;

	private int status;

	@Override
    public final byte[] get(String key) {
    	byte[] result = null;
    	try {
    		result = service.get(key);
    	} catch (RemoteException e) {
    		logger.logStep();
    	}
		return result;
    }

    @Override
    public final boolean put(String key, byte[] value) {
    	return putValue(key, value);
    }
    private boolean putValue(String key, byte[] value) {
    	boolean result = true;
    	try {
    		if (service.insert(key, value) != 1) {
    			result = false;
    		}
    	} catch (RemoteException e) {
    		logger.logStep();
    		result = false;
    	} catch (Exception e) {
    		logger.logStep();
    		result = false;
    	}
    	return result;
    }

    private boolean removeKey(String key) {
    	boolean result = true;
    	try {
    		if (service.delete(key) != 1) {
    			result = false;
    		}
    	} catch (RemoteException e) {
    		logger.logStep();
    		result = false;
    	}
		return result;
    }
    @Override
    public final boolean remove(String key) {
    	return removeKey(key);
    }

    private boolean containsKey(String key) {
		boolean result = true;
		try {
			if (service.contains(key) != 1) {
				result = false;
			}
		} catch (RemoteException e) {
			logger.logStep();
			result = false;
		}
		return result;
    }
    @Override
    public final boolean contains(String key) {
    	return containsKey(key);
    }

    @Override
    public final int getStatus() {
    	// Returns this class's own status, not the status field of the socket-based parent.
    	return status;
    }
}
