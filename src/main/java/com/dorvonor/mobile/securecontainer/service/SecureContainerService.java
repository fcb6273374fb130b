/*
 * Declares the operations of a container that keeps named entries grouped under domains and hands
 * back database model objects. Methods that read or write entry data can throw
 * GeneralSecurityException, IOException and KeyMissingException as well as SQLException, while
 * lookup, existence and delete methods declare only SQLException.
 */
package com.dorvonor.mobile.securecontainer.service;

import android.database.SQLException;

import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.EntryType;
import com.dorvonor.mobile.securecontainer.model.DomainOnDatabase;
import com.dorvonor.mobile.securecontainer.model.EncryptedDataOnDatabase;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface SecureContainerService {


	void reset();

	boolean isReady();

    DomainOnDatabase getDomain(String index) throws GeneralSecurityException, IOException, KeyMissingException, SQLException;

    EncryptedDataOnDatabase addEntry(String domainName, String entryName, byte[] data, EntryType entryType) throws GeneralSecurityException, IOException, KeyMissingException, SQLException;

    /**
     * The boxed Integer and Boolean return types let implementations return null, so callers
     * should not unbox them unchecked.
     */
    Integer findEntryId(String domainName, String entryName) throws SQLException;

    Integer updateEntry(String domainName, String entryName, byte[] data) throws GeneralSecurityException, IOException, KeyMissingException, SQLException;

    EncryptedDataOnDatabase getEntry(String domainName, String entryName) throws GeneralSecurityException, IOException, KeyMissingException, SQLException;

    Boolean domainExists(String domainName) throws SQLException;

    Boolean deleteEntry(String domainName, String entryName) throws SQLException;

}
