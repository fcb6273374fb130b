package com.valvario.mobile.xxv0.framework.util;

import com.valvario.mobile.xxv0.framework.security.BuildConfig;

import java.util.logging.Logger;

/**
 * A debugging logger. Its methods only do work when the debug flag is set.
 * The constructor is private; instances are obtained through the static
 * factory method {@link #getLogger(String)}.
 * 
 */
public class RBCLogger extends Logger {

	/**
	 * Create a logger with the given name.
	 * 
	 * @param className
	 *            Name of the class for which to create the logger.
	 */
	@SuppressWarnings("unused")
	private RBCLogger(String className) {
		// A null resource bundle name means messages are not localised.
		super(className, null);
	}

	/**
	 * Getter for logger for a given class.
	 * 
	 * @param className
	 *            Name of the class for which to get the logger.
	 * @return {@link RBCLogger} for the given class.
	 */
	public static RBCLogger getLogger(String className) {

		// Each call creates a new logger instance; instances are not cached or registered with a
		// LogManager.
		final RBCLogger l = new RBCLogger(className);
		return l;

	}

	/**
	 * Log a method entry.
	 */
	public final void logEntry() {
		// With the debug flag off, this and every other log method does nothing; even with it on,
		// the name is only read and no record is written.
		if (BuildConfig.debug) {
			getName();
		}
	}

	/**
	 * Logs a method exit.
	 */
	public final void logExit() {
		if (BuildConfig.debug) {
			getName();
		}
	}

	/**
	 * Log a value.
	 * 
	 * @param variableName
	 *            the variable name to log
	 * @param value
	 *            the variable value to log
	 */
	public final void logValue(String variableName, Object value) {
		if (BuildConfig.debug) {
			getName();
			// The message is built but not emitted.
			new StringBuilder().append(variableName).append(value);
		}
	}

	/**
	 * Log a start of processing.
	 */
	public final void logStart() {
		if (BuildConfig.debug) {
			getName();

		}
	}

	/**
	 * Log intermediate step in processing.
	 */
	public final void logStep() {
		if (BuildConfig.debug) {
			getName();
		}
	}

	/**
	 * Log an warning message at level warning (no exception thrown).
	 */
	public final void logWarning() {
		if (BuildConfig.debug) {
			getName();
		}
	}

	/**
	 * Log an failure message at level severe (no exception thrown).
	 */
	public final void logFailure() {
		if (BuildConfig.debug) {
			getName();
		}
	}

}
