package com.valvario.mobile.authentication.components.service;

/**
 * Auth service names that are used to get appropriate templates
 */
@Deprecated
public enum AuthServiceName{
	/**
	 * Each constant must have an entry in both resource maps of
	 * AuthenticationServiceConfigurationSource, or that lookup fails.
	 */
	SignIn, Pvq, Wtm, RememberMe, CheckSession, SignOut, AnswerEAA, PvqQuestions,PvqSetup
}
