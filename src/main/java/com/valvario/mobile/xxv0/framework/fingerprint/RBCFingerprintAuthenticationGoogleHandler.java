package com.valvario.mobile.xxv0.framework.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresPermission;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

/** Handles Android M's authentication from fingerprint listener. */
@TargetApi(Build.VERSION_CODES.M)
class RBCFingerprintAuthenticationGoogleHandler extends FingerprintManager.AuthenticationCallback
    implements RBCFingerprintAuthenticationHandler
{
    //------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Class Fields

	private static final String className = RBCFingerprintAuthenticationGoogleHandler.class.getName();
	private static final RBCLogger logger = RBCLogger.getLogger(className);

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Private Fields

	/** Application context of the owner of Fingerprint authentication handler. */
	private Context context;

	/** Underlying Fingerprint Helper. */
	private RBCFingerprintHelper fingerprintHelper;

	/** Cancellation token supplied to the Fingerprint API required to cancel. */
	private CancellationSignal cancellationSignal;

	/** Indicates if we have requested stop authentication. */
	private boolean stopRequested;

	/** Crypto object supplied to the Fingerprint API. */
	private FingerprintManager.CryptoObject cryptoObject;

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Constructor and Initialization

	/**
	 * Creates a new authentication handler.
	 *
	 * @param fingerprintHelper  the underlying Fingerprint helper that owns the authentication handler.
	 * @param cryptoObject  the crypto object passed to the Fingerprint API.
	 */
	public RBCFingerprintAuthenticationGoogleHandler(RBCFingerprintHelper fingerprintHelper, FingerprintManager.CryptoObject cryptoObject)
	{
		super();

		this.fingerprintHelper = fingerprintHelper;
		this.cryptoObject = cryptoObject;

		// The application context is kept so the handler does not hold on to an activity.
		context = fingerprintHelper.context.getApplicationContext();

		new StringBuilder("RBCFingerprintAuthenticationGoogleHandler(), fingerprintHelper = ").append(this.fingerprintHelper)
			.append(", mKeyName = ").append(this.fingerprintHelper.keyName);
		logger.logEntry();
	}

    //------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Public Accessors

	@Override
	public final boolean isStopped()
	{
		// A null signal means no authentication is running; start creates it and stop clears it.
		return cancellationSignal == null;
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Public Methods

	@Override
	@RequiresPermission
	public final void start()
	{
		new StringBuilder("start(), mKeyName = ").append(fingerprintHelper.keyName);
		logger.logEntry();

        // Each call needs a new signal, because once a signal is cancelled it stays cancelled.
        cancellationSignal = new CancellationSignal();
        // Cleared so errors from this new session reach the listener, not only errors from one
        // that was stopped.
        stopRequested = false;

        // Flags are 0 and the handler is null, so callbacks run on the main looper.
        fingerprintHelper.fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
	}

	@Override
	public final void stop()
	{
		new StringBuilder("stop(), mKeyName = ").append(fingerprintHelper.keyName);
		logger.logEntry();

		if( cancellationSignal != null )
		{
			stopRequested = true;
			cancellationSignal.cancel();
			cancellationSignal = null;
		}
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Interface AuthenticationCallback

	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString)
	{
		new StringBuilder("onAuthenticationError(), mKeyName = ").append(fingerprintHelper.keyName)
			.append(", errorCode = ").append(errorCode).append(", errString = ").append(errString);
		logger.logEntry();

        super.onAuthenticationError(errorCode, errString);

        // An error that follows a requested stop is the expected cancellation and is not reported.
        if( !stopRequested )
        {
	        // only a lockout is reported to the listener; every error ends the session
	        if( fingerprintHelper.listeningCallback != null && errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT )
	        {
		        fingerprintHelper.listeningCallback.onFingerprintListeningError(fingerprintHelper, RBCFingerprintErrorType.FINGERPRINT_UNRECOVERABLE_ERROR,
			        new Exception("UNRECOVERABLE_ERROR"));
	        }
	        // After an error no more callbacks come for this session, so the signal is
	        // released.
	        stop();
        }
        else
        {
	        stop();
        }

	    // refresh the fingerprint manager for the next authentication
	    fingerprintHelper.fingerprintManager = context.getSystemService(FingerprintManager.class);
	}

	/**
	 * One attempt was rejected but the sensor keeps listening, so nothing is stopped here.
	 */
	@Override
	public void onAuthenticationFailed()
	{
		new StringBuilder("onAuthenticationFailed(), mKeyName = ").append(fingerprintHelper.keyName);
		logger.logEntry();

		super.onAuthenticationFailed();

		if( fingerprintHelper.listeningCallback != null )
		{
			fingerprintHelper.listeningCallback.onFingerprintListeningError(fingerprintHelper, RBCFingerprintErrorType.FINGERPRINT_NOT_RECOGNIZED,
				new Exception("Fingerprint not recognized, try again."));
		}
	}

	@Override
	public void onAuthenticationHelp(int helpCode, CharSequence helpString)
	{
		new StringBuilder("onAuthenticationHelp(), mKeyName = ").append(fingerprintHelper.keyName)
			.append(", helpCode = ").append(helpCode).append(", helpString = ").append(helpString);
		logger.logEntry();

		super.onAuthenticationHelp(helpCode, helpString);

		if( fingerprintHelper.listeningCallback != null )
		{
			// helpString is assumed non-null; a null value would throw here.
			fingerprintHelper.listeningCallback.onFingerprintListeningError(fingerprintHelper, RBCFingerprintErrorType.FINGERPRINT_HELP_ERROR, new Exception(helpString.toString()));
		}
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
	{
		new StringBuilder("onAuthenticationSucceeded(), mKeyName = ").append(fingerprintHelper.keyName);
		logger.logEntry();

		super.onAuthenticationSucceeded(result);

		if( fingerprintHelper.listeningCallback != null )
		{
			fingerprintHelper.listeningCallback.onFingerprintAuthenticated(fingerprintHelper);
		}

		// After a success no more callbacks come, so the signal is released and isStopped becomes
		// true.
		stop();
	}
}
