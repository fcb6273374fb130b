/*
 * Empty marker type with no methods, so implementing it adds no behaviour.
 */
package com.dorvonor.mobile.securecontainer.model;

public interface EncryptedBlob {
}
