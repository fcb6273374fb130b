/*
 * Turns a fingerprint error given as an RBCFingerprintErrorType into a Response that exposes a
 * FingerprintErrorEnum value and, for help errors, a message. setError is the only code here that
 * writes either public field. Each branch compares the incoming type by identity and assigns the
 * enum constant of the same name, and there is one branch for each constant of
 * FingerprintErrorEnum.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintErrorType;

@SuppressWarnings("unused")
public class FingerprintErrorResponse extends Response {


    /**
     * Stays null until setError matches a type. A type that no branch matches, such as null,
     * leaves any earlier value in place.
     */
    public FingerprintErrorEnum errorType;

    /**
     * Written only for help errors. For every other type it keeps whatever value it already had.
     */
    public String message;

    public final void setError(RBCFingerprintErrorType type, Exception exception){

        // Only this branch reads the exception, so the exception must be non-null for help errors,
        // while the other types never touch it.
        if(type == RBCFingerprintErrorType.FINGERPRINT_HELP_ERROR){
            this.message = exception.getMessage();
            errorType = FingerprintErrorEnum.FINGERPRINT_HELP_ERROR;
        }else if(type == RBCFingerprintErrorType.FINGERPRINT_NOT_RECOGNIZED){

            errorType = FingerprintErrorEnum.FINGERPRINT_NOT_RECOGNIZED;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_UNRECOVERABLE_ERROR){

            errorType = FingerprintErrorEnum.FINGERPRINT_UNRECOVERABLE_ERROR;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_NEW_FINGERPRINTS){

            errorType = FingerprintErrorEnum.FINGERPRINT_NEW_FINGERPRINTS;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_REGISTRATION_NEEDED){

            errorType = FingerprintErrorEnum.FINGERPRINT_REGISTRATION_NEEDED;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_UNSUPPORTED){

            errorType = FingerprintErrorEnum.FINGERPRINT_UNSUPPORTED;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_KEYGUARD_SECURE_NEEDED){

            errorType = FingerprintErrorEnum.FINGERPRINT_KEYGUARD_SECURE_NEEDED;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_AUTH_NOT_AVAILABLE){

            errorType = FingerprintErrorEnum.FINGERPRINT_AUTH_NOT_AVAILABLE;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_NEED_CIPHER){

            errorType = FingerprintErrorEnum.FINGERPRINT_NEED_CIPHER;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_NEED_PERMISSION){

            errorType = FingerprintErrorEnum.FINGERPRINT_NEED_PERMISSION;

        }else if(type == RBCFingerprintErrorType.FINGERPRINT_PERMISSION_DENIED){

            errorType = FingerprintErrorEnum.FINGERPRINT_PERMISSION_DENIED;

        }

    }
}
