/*
 * Pairs one identifier value with its kind: card number, id or nickname.
 */
package com.valvario.mobile.authentication.components.domain;

public class RememberMeClientIdentification {

	public IdentificationType type;
	public String value;

	public enum IdentificationType {
		CardNumber, ID, Nickname;
	}
}
