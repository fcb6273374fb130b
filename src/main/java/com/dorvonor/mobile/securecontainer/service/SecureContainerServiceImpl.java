/*
 * Keeps named domains and their entries in the database, with every entry stored encrypted.
 * getDomain finds a domain by name or creates it with a fresh key from getKey(), which the crypto
 * operations service encrypts before the insert. The entry methods look up the domain first and
 * then run one DAO call inside a transaction template. Encryption and decryption first try the key
 * held under the domain's alias, and when that returns null they fall back to the domain's
 * decrypted randomBytes. Every public method that touches the database is synchronized on the
 * instance, and the private helpers are called only from those methods.
 */
package com.dorvonor.mobile.securecontainer.service;

import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.securecontainer.db.AbstractDao;
import com.dorvonor.mobile.securecontainer.db.DomainOnDatabaseDAO;
import com.dorvonor.mobile.securecontainer.db.EncryptedDataOnDatabaseDAO;
import com.dorvonor.mobile.securecontainer.db.TransactionDomainOnDatabaseTemplate;
import com.dorvonor.mobile.securecontainer.db.TransactionalEncrypedDataOnDataBaseTemplate;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.EntryType;
import com.dorvonor.mobile.securecontainer.model.DomainOnDatabase;
import com.dorvonor.mobile.securecontainer.model.EncryptedDataOnDatabase;
import com.dorvonor.mobile.securecontainer.utils.KeyCacheManager;

/**
 * Stores the entries of each domain in the database, encrypted with keys derived from the
 * domain's random secret. The secret itself is stored encrypted with the storage key.
 */
public class SecureContainerServiceImpl implements SecureContainerService {

    private final ServicesFactory servicesFactory;
    private final CryptoOperationsService cryptoOperationsService;

    /**
     * The crypto operations service is fetched once, here, so the factory must already hold it
     * when this object is built.
     */
    public SecureContainerServiceImpl(ServicesFactory servicesFactory) {
        this.servicesFactory = servicesFactory;
        this.cryptoOperationsService = servicesFactory.getCryptoOperationsService();
    }

    /**
     * Only the shared key cache is emptied; no domain or entry rows are removed here.
     */
    @Override
    public final void reset() {
        // keys derived from the secrets of the wiped domains are no longer valid
        KeyCacheManager.getInstance().cache.clear();
    }

    @Override
    public final boolean isReady() {
        return cryptoOperationsService.isInitialized();
    }

    @Override
    public final synchronized DomainOnDatabase getDomain(final String domainName) throws KeyMissingException {
        DomainOnDatabase domain = findDomain(domainName);
        // Create-on-miss: a missing domain is inserted with a new key from getKey(), kept only in
        // encrypted form. Because the method is synchronized, two callers cannot both insert the
        // same name.
        if (domain == null) {
            final byte[] encryptedSecret = cryptoOperationsService.encrypt(cryptoOperationsService.getKey());
            domain = (DomainOnDatabase) new TransactionDomainOnDatabaseTemplate<DomainOnDatabase>(servicesFactory) {
                @Override
                public Object doInTransaction(AbstractDao dao) {
                    return ((DomainOnDatabaseDAO) dao).insert(domainName, encryptedSecret);
                }
            }.execute();
        }
        // Returns either the row that was found or whatever the insert DAO call returned.
        return domain;
    }

    @Override
    public final synchronized EncryptedDataOnDatabase addEntry(String domainName, final String entryName, byte[] data,
                                                              final EntryType entryType) throws KeyMissingException {
        // A domain that does not exist yet is created here, so adding to a new domain name needs
        // no separate setup call.
        final DomainOnDatabase domain = getDomain(domainName);
        final byte[] encryptedData = encrypt(domain, data);
        return (EncryptedDataOnDatabase) new TransactionalEncrypedDataOnDataBaseTemplate<EncryptedDataOnDatabase>(servicesFactory) {
            @Override
            public Object doInTransaction(AbstractDao dao) {
                return ((EncryptedDataOnDatabaseDAO) dao).insert(domain.rowId, entryName, encryptedData, entryType);
            }
        }.execute();
    }

    @Override
    public final synchronized Integer findEntryId(String domainName, String entryName) {
        final EncryptedDataOnDatabase entry = findEntry(domainName, entryName);
        // rowId is narrowed to int; null means that either the domain or the entry was not found.
        return entry == null ? null : (int) entry.rowId;
    }

    @Override
    public final synchronized Integer updateEntry(String domainName, String entryName, byte[] data) throws KeyMissingException {
        final EncryptedDataOnDatabase entry = findEntry(domainName, entryName);
        // A missing entry yields 0 rather than null, the same type as the update count returned
        // below.
        if (entry == null) {
            return 0;
        }
        // findDomain cannot be null here, because findEntry has just found an entry under this
        // domain inside the same synchronized call.
        final byte[] encryptedData = encrypt(findDomain(domainName), data);
        return (Integer) new TransactionalEncrypedDataOnDataBaseTemplate<Integer>(servicesFactory) {
            @Override
            public Object doInTransaction(AbstractDao dao) {
                return ((EncryptedDataOnDatabaseDAO) dao).updateData(entry, encryptedData);
            }
        }.execute();
    }

    @Override
    public final synchronized EncryptedDataOnDatabase getEntry(String domainName, String entryName) throws KeyMissingException {
        final EncryptedDataOnDatabase entry = findEntry(domainName, entryName);
        if (entry != null) {
            // The returned object's encryptedData field is overwritten with the plaintext, so
            // callers read decrypted bytes from a field with that name.
            entry.encryptedData = decrypt(findDomain(domainName), entry.encryptedData);
        }
        return entry;
    }

    @Override
    public final synchronized Boolean domainExists(String domainName) {
        return findDomain(domainName) != null;
    }

    @Override
    public final synchronized Boolean deleteEntry(String domainName, String entryName) {
        final EncryptedDataOnDatabase entry = findEntry(domainName, entryName);
        if (entry == null) {
            return false;
        }
        // A deleted-row count above zero becomes true. A missing domain or entry returns false
        // above, as does a delete that removes no rows.
        return (Integer) new TransactionalEncrypedDataOnDataBaseTemplate<Integer>(servicesFactory) {
            @Override
            public Object doInTransaction(AbstractDao dao) {
                return ((EncryptedDataOnDatabaseDAO) dao).delete(entry);
            }
        }.execute() > 0;
    }

    /**
     * The lookup runs in its own domain transaction; getDomain and domainExists treat a null
     * result as "not found".
     */
    private DomainOnDatabase findDomain(final String domainName) {
        return (DomainOnDatabase) new TransactionDomainOnDatabaseTemplate<DomainOnDatabase>(servicesFactory) {
            @Override
            public Object doInTransaction(AbstractDao dao) {
                return ((DomainOnDatabaseDAO) dao).findByDomain(domainName);
            }
        }.execute();
    }

    /**
     * Runs two transactions, first the domain lookup and then the entry lookup by the domain's
     * rowId and the entry name. Returns null without a second query when the domain is missing.
     */
    private EncryptedDataOnDatabase findEntry(String domainName, final String entryName) {
        final DomainOnDatabase domain = findDomain(domainName);
        if (domain == null) {
            return null;
        }
        return (EncryptedDataOnDatabase) new TransactionalEncrypedDataOnDataBaseTemplate<EncryptedDataOnDatabase>(servicesFactory) {
            @Override
            public Object doInTransaction(AbstractDao dao) {
                return ((EncryptedDataOnDatabaseDAO) dao).findByAliasAndDomain(domain.rowId, entryName);
            }
        }.execute();
    }

    // The domain's keys are derived once from its secret and then taken from the key cache
    private byte[] encrypt(DomainOnDatabase domain, byte[] data) throws KeyMissingException {
        // A null result from the alias call selects the fallback, which first decrypts the
        // domain's randomBytes with the storage key and then calls encryptWithIv.
        final byte[] encrypted = cryptoOperationsService.encryptWithAlias(data, domain.alias);
        if (encrypted != null) {
            return encrypted;
        }
        return cryptoOperationsService.encryptWithIv(cryptoOperationsService.decrypt(domain.randomBytes), data, domain.alias);
    }

    private byte[] decrypt(DomainOnDatabase domain, byte[] data) throws KeyMissingException {
        // Same order as encrypt: the alias call comes first, and a null result falls back to
        // decryptWithIv with the decrypted randomBytes.
        final byte[] decrypted = cryptoOperationsService.decryptWithAlias(data, domain.alias);
        if (decrypted != null) {
            return decrypted;
        }
        return cryptoOperationsService.decryptWithIv(cryptoOperationsService.decrypt(domain.randomBytes), data, domain.alias);
    }
}
