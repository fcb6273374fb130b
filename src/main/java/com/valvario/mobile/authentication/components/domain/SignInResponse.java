/*
 * Plain holder of the sign-in reply. Each setter only assigns its argument without checks, and
 * callers read the public fields directly.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.session.ClientType;

/**
 * Parsed sign-in response. The setters fill the fields the sign-in callers read: the card number identity is
 * clientId, the nickname identity email, the pvq or wtm text userId and the client tier lastName.
 */
public class SignInResponse extends BasePullParserResponse {
	public String sessionId;
	/**
	 * sessionCookie, firstName, passcode and isTemporary have no setter in this class, so only
	 * direct assignment fills them.
	 */
	public String sessionCookie;
	/**
	 * A Boolean, so it stays null when the reply never sets it.
	 */
	public Boolean netActionFlag;
	public ClientType clientType;
	public String entitlement;
	public String lastName;
	public String firstName;
	public String tsec;
	public String psec;
	public String clientId;
	public String email;
	public String passcode;
	/**
	 * Both flags are false until their setters run.
	 */
	public boolean goToPvq;
	public boolean goToWtm;
	public boolean isTemporary;
	public String challengeQuestionId;
	public String userId;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setNetActionFlag(Boolean netActionFlag) {
		this.netActionFlag = netActionFlag;
	}

	public void setClientType(ClientType clientType) {
		this.clientType = clientType;
	}

	public void setEntitlement(String entitlement) {
		this.entitlement = entitlement;
	}

	public void setClientTier(String clientTier) {
		this.lastName = clientTier;
	}

	public void setTsec(String tsec) {
		this.tsec = tsec;
	}

	public void setPsec(String psec) {
		this.psec = psec;
	}

	public void setCardNumber(String cardNumber) {
		this.clientId = cardNumber;
	}

	public void setNickName(String nickName) {
		this.email = nickName;
	}

	/**
	 * The Boolean is unboxed, so passing null throws a NullPointerException.
	 */
	public void setPvqRequired(Boolean pvqRequired) {
		this.goToPvq = pvqRequired;
	}

	/**
	 * Unboxed like setPvqRequired, so null throws here too.
	 */
	public void setWtmRequired(Boolean wtmRequired) {
		this.goToWtm = wtmRequired;
	}

	public void setChallengeQuestionId(String challengeQuestionId) {
		this.challengeQuestionId = challengeQuestionId;
	}

	/**
	 * Writes the question text into userId, replacing any userId assigned before.
	 */
	public void setFirstChallengeQuestion(String challengeQuestion) {
		this.userId = challengeQuestion;
	}
}
