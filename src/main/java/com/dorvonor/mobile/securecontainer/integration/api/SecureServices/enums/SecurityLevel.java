/*
 * Four security levels that combine passcode use with a software or hardware keystore, numbered 1
 * to 4.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureServices.enums;

public enum SecurityLevel {
	
	SC_SECURITY_NOPASSCODE_SWKEYSTORE_LEVEL_1,  //level 1
	SC_SECURITY_PASSCODE_SWKEYSTORE_LEVEL_2,	//level 2
	SC_SECURITY_NOPASSCODE_HWKEYSTORE_LEVEL_3,	//level 3
	SC_SECURITY_PASSCODE_HWKEYSTORE_LEVEL_4;	//level 4

}
