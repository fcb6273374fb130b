/*
 * Extends the base token registration: once a token is held, it requests a surrogate id and, on
 * success, uses that id as the subscriber key for push registration.
 */
package com.valvario.mobile.bud.alert_notification;

import android.content.Context;
import android.content.Intent;

import com.valvario.mobile.alerts.services.surrogateid.IdAttributeMessage;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeService;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;

public class RegisterToGCM extends BaseRegisterToGCM {

	private String surrogateId;

	public RegisterToGCM() {
		super();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		super.onHandleIntent(intent);

		// gcmToken is inherited, and the surrogate-id request runs only when it is non-null after
		// the base handling.
		if (gcmToken != null) {
			// Request surrogate ID via web service
			IdAttributeService idAttributeService = new IdAttributeService(this);
			idAttributeService.requestSurrogateId(new IdAttributeCompletionHandler(this));
		}
	}

	public class IdAttributeCompletionHandler extends AlertServiceCompletionHandlerImpl {

		Context context;

		public IdAttributeCompletionHandler(Context ctx) {
			super(ctx);
			this.context = ctx;
		}

		@Override
		public void handleSuccess(BaseMessage result) {
			IdAttributeMessage msg = (IdAttributeMessage) result;
			super.handleSuccess(msg);

			// As an inner class, the handler writes the outer surrogateId. A null id skips
			// registration, and false selects the non-DI app id and access token.
			surrogateId = msg.surrogateId;
			if (surrogateId != null) {
				RegisterToET.register(false, context, gcmToken, surrogateId);
			}
		}
	}
}
