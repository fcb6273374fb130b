package com.valvario.mobile.xxv0.framework.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;

/**
 * Contains common fingerprint state and key management members.
 */
class RBCFingerprintBase
{
	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Class Fields

	private static final String className = RBCFingerprintBase.class.getName();
	/**
	 * Used only for entry logging; the built StringBuilders are never passed to it.
	 */
	private static final RBCLogger logger = RBCLogger.getLogger(className);

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Protected Fields

	/** Context of the owner for the RBCFingerprint fingerprint helper object. */
	protected Context context;

	/** InputMethodManager of the owner context. */
	protected InputMethodManager inputMethodManager;

	/** Name of the biometric key used with service. */
	protected String keyName;

	/** Callback to notify the event of listening status. */
	protected RBCFingerprintListeningCallback listeningCallback;

	/**
	 * The handlers track their own listening state; this field is not used by them.
	 */
	protected boolean listening = false;

	/** Android OS Fingerprint listener API (M+ only). */
	protected FingerprintManager fingerprintManager;

	/** Keystore used to store fingerprint authentication key (M+ only). */
	protected KeyStore keyStore;

	/** Key generator used to generate key protected by fingerprint authentication (M+ only). */
	protected KeyPairGenerator keyPairGenerator;

	/** Cipher used to store/retrieve key protected by fingerprint authentication (M+ only). */
	public Cipher cipher;

	/** Keyguard manager utility (M+ only). */
	protected KeyguardManager keyguardManager;

	/** Samsung fingerprint SDK entry point. */
	protected Spass spass;

	protected SpassFingerprint spassFingerprint;
	protected boolean samsungReady = false;
	protected boolean keyCreated = false;

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Constructor and Initialization

	/**
	 * Records the context, key name and callback, then initializes the fingerprint APIs.
	 *
	 * @param context Mandatory context for fingerprint purposes.
	 * @param keyName Name of the biometric key used with service on all OS versions.
	 * @param listeningCallback Callback to notify the event of listening status.
	 */
	protected RBCFingerprintBase(@NonNull Context context, @NonNull String keyName, @NonNull RBCFingerprintCallback listeningCallback)
	{
		// The callback serves as the listening callback; its availability side is not stored here.
		this.context = context;
		this.keyName = keyName;
		this.listeningCallback = listeningCallback;

		this.inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The FingerprintManager and keystore members are set up only on M and later, so createKey
		// and deleteKey throw NullPointerException below M.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			RBCFingerprintMUtils.initBase(context, this);
		}

		// Samsung set-up runs on every version and may leave spass and spassFingerprint null.
		RBCFingerprintSamsungMUtils.initSamsung(context, this);

		new StringBuilder("RBCFingerprintBase(), mKeyName = ").append(this.keyName);
		logger.logEntry();
	}

	/**
	 * Leaves keyName and listeningCallback null; key operations and listener callbacks need them
	 * set before use.
	 */
	public RBCFingerprintBase(Context currentRbcContext) {
		this.context = currentRbcContext;

		this.inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			RBCFingerprintMUtils.initBase(context, this);
		}

		RBCFingerprintSamsungMUtils.initSamsung(context, this);

		logger.logEntry();
	}


	//------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Public Destructors

	/** Empties the members that hold application resources to prevent any memory leak. */
	protected final void release()
	{
		// listeningCallback and inputMethodManager are not cleared; any method using the nulled
		// fields afterward will throw.
		logger.logEntry();

		keyName = null;
		context = null;
		keyguardManager = null;
		fingerprintManager = null;
		keyStore = null;
		keyPairGenerator = null;
		cipher = null;
		spass = null;
		spassFingerprint = null;
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Public Methods

	/**
	 * Creates a biometric key pair under keyName and places it into the Android Keystore.
	 *
	 * <p>The key can only be used for decryption, with OAEP padding, and requires the user to authenticate
	 * every time it is used.</p>
	 *
	 * @throws CertificateException when creating keystore or key points out error
	 * @throws NoSuchAlgorithmException when creating keystore or key points out error
	 * @throws IOException when creating keystore or key points out error
	 * @throws InvalidAlgorithmParameterException when creating keystore or key points out error
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public final void createKey()
		throws CertificateException, NoSuchAlgorithmException, IOException, InvalidAlgorithmParameterException
	{
		new StringBuilder("createKey(), mKeyName = ").append(keyName);
		logger.logEntry();

		// The Android Keystore must be loaded with a null parameter before use.
		keyStore.load(null);

		// The key name is the keystore alias; generating again under the same name replaces the
		// earlier pair.
		keyPairGenerator.initialize(

			new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_DECRYPT)

				.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)

				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)

				// the user must authenticate each time the key is used
				.setUserAuthenticationRequired(true)

				.build());

		// The pair is created inside the Keystore; only the public key can be read out of it.
		keyPairGenerator.generateKeyPair();
	}

	/**
	 * Deletes the biometric key from the system keystore.
	 *
	 * @throws CertificateException when deleting keystore points out error
	 * @throws NoSuchAlgorithmException when deleting keystore points out error
	 * @throws IOException when deleting keystore points out error
	 * @throws KeyStoreException when deleting keystore points out error
	 */
	public final void deleteKey()
		throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException
	{
		new StringBuilder("deleteKey(), mKeyName = ").append(keyName);
		logger.logEntry();

		keyStore.load(null);    // Throws a CertificateException, NoSuchAlgorithmException, IOException

		// Deleting an alias that does not exist does nothing.
		keyStore.deleteEntry(keyName);
	}
}
