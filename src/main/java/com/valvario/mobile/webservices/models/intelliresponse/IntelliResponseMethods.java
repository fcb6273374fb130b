package com.valvario.mobile.webservices.models.intelliresponse;

import java.io.Serializable;

/**
 * Enum list to determine the request type
 */
public enum IntelliResponseMethods implements Serializable {
	/**
	 * The request type picks which kind of call is built: a normal query, top questions, or a
	 * rating.
	 */
	NormalRequest,
	TopQuestionsRequest,
	RatingRequest
}
