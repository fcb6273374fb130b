/*
 * Kinds of change built for emails and phone numbers.
 */
package com.valvario.mobile.webservices.models.customer;

public enum UpdateOperationType {
	ADD, DELETE, UPDATE_DATA, UPDATE_NONPRIMARY_TO_PRIMARY, DELETE_PRIMARY, ADD_NEW_AS_PRIMARY;
}
