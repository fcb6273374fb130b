/*
 * Drives Samsung Pass fingerprint identification for an RBCFingerprintHelper and reports outcomes
 * to the helper's listening callback. start begins identification through the helper's
 * SpassFingerprint, and onFinished receives each result. A success reports authentication and
 * stops, while timeouts, poor-quality reads and unrecognized prints restart listening after a
 * short delay on the main thread. A user cancellation ends the session quietly. The listening flag
 * is the shared state: start sets it, onFinished and stop clear it, and isStopped reports its
 * inverse. stop also clears pending restarts, so a delayed start cannot run after it.
 */
package com.valvario.mobile.xxv0.framework.fingerprint;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

/**
 * Handles Samsung authentication from fingerprint listener.
 */
@TargetApi(Build.VERSION_CODES.M)
class RBCFingerprintAuthenticationSamsungHandler implements RBCFingerprintAuthenticationHandler, SpassFingerprint.IdentifyListener
{
	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Class Fields

	private static final String className = RBCFingerprintAuthenticationSamsungHandler.class.getName();
	private static final RBCLogger logger = RBCLogger.getLogger(className);

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Private Fields

	/** Underlying Fingerprint Helper. */
	private RBCFingerprintHelper fingerprintHelper;

	/** Main thread handler used to restart listening after a delay. */
	private Handler handler;

	/** Indicates if listening for fingerprints. */
	private boolean listening = false;

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Constructor and Initialization

	/**
	 * Creates a new authentication handler.
	 *
	 * @param fingerprintHelper  the underlying Fingerprint helper that owns the authentication handler.
	 */
	public RBCFingerprintAuthenticationSamsungHandler(RBCFingerprintHelper fingerprintHelper)
	{
		super();

		this.fingerprintHelper = fingerprintHelper;

		// Bound to the main looper, so delayed restarts run on the main thread whatever thread
		// onFinished is called on.
		handler = new Handler(Looper.getMainLooper());

		new StringBuilder("RBCFingerprintAuthenticationSamsungHandler(), fingerprintHelper = ").append(this.fingerprintHelper)
			.append(", mKeyName = ").append(this.fingerprintHelper.keyName);
		logger.logEntry();
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Public Accessors

	@Override
	public final boolean isStopped()
	{
		return !listening;
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Public Methods

	@Override
	public final void start()
	{
		new StringBuilder("start(), mKeyName = ").append(fingerprintHelper.keyName);
		logger.logEntry();

		// A start while already listening is ignored, so identification is not started twice.
		if( !listening )
		{
			try
			{
				// Set before startIdentify; each catch block resets it if the call throws.
				listening = true;

				if( fingerprintHelper.spassFingerprint != null )
				{
					// no specific fingerprint index is required
					fingerprintHelper.spassFingerprint.setIntendedFingerprintIndex(null);
					fingerprintHelper.spassFingerprint.startIdentify(this);
				}
			}
			catch( SpassInvalidStateException exception )
			{
				// Other exception types leave listening false without any report, so start can be
				// tried again.
				listening = false;

				// type 1 cannot be recovered by restarting the identification
				if( exception.getType() == 1 )
				{
					if( fingerprintHelper.listeningCallback != null )
					{
						fingerprintHelper.listeningCallback.onFingerprintListeningError(fingerprintHelper, RBCFingerprintErrorType.FINGERPRINT_UNRECOVERABLE_ERROR,
							new Exception("UNRECOVERABLE_ERROR"));
					}

					// Because listening is already false, this stop only clears pending delayed
					// restarts.
					stop();
				}
			}
			catch( IllegalStateException exception )
			{
				listening = false;
			}
		}
	}

	@Override
	public final void stop()
	{
		new StringBuilder("stop(), mKeyName = ").append(fingerprintHelper.keyName);
		logger.logEntry();

		// Drops any pending delayed restart so identification does not start again after stop.
		handler.removeCallbacksAndMessages(null);

		// stop is idempotent; calling it when not listening does nothing more.
		if( listening )
		{
			try
			{
				if( fingerprintHelper.spassFingerprint != null )
				{
					// Any IllegalStateException from cancelling is ignored, so the flag is still
					// cleared below.
					fingerprintHelper.spassFingerprint.cancelIdentify();
				}

			}
			catch( IllegalStateException ignored )
			{
			}

			listening = false;
		}
	}

	private void restartDelayed()
	{
		new StringBuilder("reStart(), mKeyName = ").append(fingerprintHelper.keyName);
		logger.logEntry();

		// The restart runs 100 ms later through start, which does nothing if listening was set
		// again in the meantime.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				start();
			}
		}, 100L);
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Interface IdentifyListener

	@Override
	public void onFinished(int eventStatus)
	{
		new StringBuilder("onFinished(), mKeyName = ").append(fingerprintHelper.keyName).append(", eventStatus = ").append(eventStatus);
		logger.logEntry();

		// The identification is over whatever the status, so the flag is cleared first; this lets
		// a later start or delayed restart begin a new identification.
		listening = false;

		if( eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS )
		{
			if( fingerprintHelper.listeningCallback != null )
			{
				fingerprintHelper.listeningCallback.onFingerprintAuthenticated(fingerprintHelper);
			}

			// Because listening is already false, this stop only cancels any pending delayed
			// restart.
			stop();
		}
		else if( eventStatus == 100 )
		{
			if( fingerprintHelper.listeningCallback != null )
			{
				fingerprintHelper.listeningCallback.onFingerprintListeningError(fingerprintHelper, RBCFingerprintErrorType.FINGERPRINT_UNRECOVERABLE_ERROR,
					new Exception("UNRECOVERABLE_ERROR"));
			}
		}
		else if( eventStatus == 51 || eventStatus == SpassFingerprint.STATUS_USER_CANCELLED )
		{
			// listening is not restarted
		}
		else if( eventStatus == SpassFingerprint.STATUS_TIMEOUT_FAILED )
		{
			// A timeout restarts listening without notifying the callback.
			restartDelayed();
		}
		else if( eventStatus == SpassFingerprint.STATUS_QUALITY_FAILED )
		{
			if( fingerprintHelper.listeningCallback != null )
			{
				// The SDK's poor-quality guide text is passed as the error message, so the user
				// can be told how to retry.
				fingerprintHelper.listeningCallback.onFingerprintListeningError(fingerprintHelper, RBCFingerprintErrorType.FINGERPRINT_HELP_ERROR,
					new Exception(fingerprintHelper.spassFingerprint.getGuideForPoorQuality()));
			}

			restartDelayed();
		}
		else
		{
			if( fingerprintHelper.listeningCallback != null )
			{
				// Any other status counts as a non-matching print: it is reported and listening
				// restarts.
				fingerprintHelper.listeningCallback.onFingerprintListeningError(fingerprintHelper, RBCFingerprintErrorType.FINGERPRINT_NOT_RECOGNIZED,
					new Exception("Fingerprint not recognized, try again."));
			}

			restartDelayed();
		}
	}

	/**
	 * The SDK's progress callbacks need no handling; only onFinished acts on results.
	 */
	@Override
	public void onReady()
	{
	}

	@Override
	public void onStarted()
	{
	}

	@Override
	public void onCompleted()
	{
	}
}
