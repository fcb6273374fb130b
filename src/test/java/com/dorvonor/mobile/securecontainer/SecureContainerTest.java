/*
 * Runs three Robolectric checks on secure-container code that no screen calls: the credential
 * activity on a device with no lock, an insert and lookup through the database DAO, and a save
 * then read of a key that was never stored. Before every test, the @Before method hands the
 * application context to SecureContainerConfig, so each container call in a test comes after the
 * context is set.
 */
package com.dorvonor.mobile.securecontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;
import com.dorvonor.mobile.securecontainer.db.EncryptedDataOnDatabaseDAO;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.EntryType;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainer;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerMessaging;
import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.SecureServices;
import com.dorvonor.mobile.securecontainer.model.EncryptedDataOnDatabase;
import com.dorvonor.mobile.securecontainer.utils.HandleAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The secure container's own parts that no screen of the app reaches. */
@RunWith(RobolectricTestRunner.class)
public class SecureContainerTest {

    /**
     * The Robolectric application object; it is passed to the config and also read for shared
     * preferences, so the check looks in the preferences of the context the container was given.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void containerContext() {
        SecureContainerConfig.setContext(context);
    }

    @Test
    public void withNoDeviceLockTheCredentialScreenRecordsNoUnlock() {
        // Robolectric's device has no secure lock, so there is no credential screen to confirm
        Robolectric.buildActivity(HandleAuthActivity.class).setup();
        // Setting the activity up must leave no unlock time in the private "SCPrefData"
        // preferences, because no confirmation took place.
        assertFalse(context.getSharedPreferences("SCPrefData", Context.MODE_PRIVATE)
                .contains("com.dorvonor.securecontainer.unlocktime"));
    }

    @Test
    public void aStoredEntryReadsBackWithItsDomain() {
        EncryptedDataOnDatabaseDAO dao = new EncryptedDataOnDatabaseDAO();
        // The DAO is opened before insert and lookup; the finally block closes it even when the
        // assertion fails.
        dao.open();
        try {
            // Stores a three-byte STRING entry under domain row id 7 and alias "storedCards"; the
            // lookup passes the same pair, so it must find this row.
            dao.insert(7L, "storedCards", new byte[] {1, 2, 3}, EntryType.STRING);
            EncryptedDataOnDatabase entry = dao.findByAliasAndDomain(7L, "storedCards");
            // Only the domain id is compared; the stored bytes are not checked.
            assertEquals(7L, entry.domainRowId);
        } finally {
            dao.close();
        }
    }

    @Test
    public void savingAKeyNotYetStoredReportsItMissing() {
        // init must report SUCCESS before the container is taken from the same singleton on the
        // next line.
        assertEquals(SecureContainerMessaging.SUCCESS, SecureServices.getInstance().init(context, false).messaging);
        SecureContainer container = SecureServices.getInstance().getContainer();
        container.deleteDomain("SecureBUDDomain"); // sets the domain up, as SecureContainerHelper does
        // Both the save and the later read report MISSING_ENTRY, so saving a key with no entry yet
        // does not create one.
        assertEquals(SecureContainerMessaging.MISSING_ENTRY,
                container.saveEntry(EntryType.STRING, "SecureBUDDomain", "qbclientnumber", "1234").messaging);
        assertEquals(SecureContainerMessaging.MISSING_ENTRY, container.readEntry("SecureBUDDomain", "qbclientnumber").messaging);
    }
}
