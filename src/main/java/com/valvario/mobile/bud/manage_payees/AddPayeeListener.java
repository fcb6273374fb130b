package com.valvario.mobile.bud.manage_payees;

import com.valvario.mobile.webservices.models.payees.Payee;

import java.io.Serializable;

/**
 * Listener added for callback when Add Payee completes.
 *
 */
public interface AddPayeeListener extends Serializable {
	/**
	 * Called with the payee that was just added. The interface is Serializable, so an
	 * implementation can be stored in a Bundle.
	 */
	void addPayeeCallback(Payee payee);
}
