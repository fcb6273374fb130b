/*
 * Groups the identifications of one remembered client. The final list is never replaced and grows
 * only by appending through addIdentification.
 */
package com.valvario.mobile.authentication.components.domain;

import java.util.ArrayList;

public class RememberMeClient {
	public final ArrayList<RememberMeClientIdentification> identifications = new ArrayList<RememberMeClientIdentification>();

	public final void addIdentification(RememberMeClientIdentification identification) {
		identifications.add(identification);
	}
}
