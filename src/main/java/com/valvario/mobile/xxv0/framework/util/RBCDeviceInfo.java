package com.valvario.mobile.xxv0.framework.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.ui.RBCBaseApp;

import java.util.UUID;

/**
 * Collect Device Information, including:
 * <ul>
 * <li>Locale Information</li>
 * <li>Device Information</li>
 * <li>Application Version</li>
 * <li>Device Carrier</li>
 * <li>Unique Device ID</li>
 * </ul>
 * 
 */
public class RBCDeviceInfo {
	
	private static final String className = RBCDeviceInfo.class.getName();

	/**
	 * The Android Logger.
	 * 
	 */
	private static final RBCLogger logger = RBCLogger.getLogger(className);

	private static Context context;

	private static JSONObject deviceJson;
	
	private static JSONObject localeJson;

	private static String deviceId;

	private static String imei;

	static {

		// Runs the private constructor once at class load so a missing application context fails
		// fast, before any static getter runs.
		new RBCDeviceInfo();

	}

	private RBCDeviceInfo() {
		logger.logEntry();
		
		// Reuses an already set context, otherwise fetches it from RBCBaseApp; a null result
		// throws, so class initialisation fails and later use of this class errors.
		if (context == null && (context = RBCBaseApp.getAppContext()) == null) {
			throw new RuntimeException(
					"Please define a RBCMobileApp extends com.valvario.mobile.xxv0.framework.ui.RBCBaseApp and then setup it in <application> AndroidManifest.xml");
		}
	}

	/**
	 * Hash the given string, and return the hashed string.
	 * @param string - The string to hash.
	 * @return The hashed string.
	 */
	private static String hashString(String string) {
		// Two running sums in the style of Adler-32 without a modulus: h sums code points, h1 sums
		// the running h values, and int overflow wraps silently.
		int h = 0;
		int h1 = 0;
		int length = string.length();
		for (int i = 0; i < length; i++) {
			h += string.codePointAt(i);
			h1 += h;
		}
		// For "ab": h = 97+98 = 195, h1 = 97+195 = 292, giving (292<<16)+195 = 0x1240C3, or
		// "1240c3".
		String hashedString = Integer.toHexString((h1 << 16) + h);
		return hashedString;
	}

	/**
	 * Strip separator characters from the given string and, if it is longer
	 * than fifteen characters, replace it with a double hash padded to at
	 * least fifteen characters.
	 * 
	 * @param string
	 *            - The string to convert.
	 * @return The converted string.
	 */
	private static String toFifteenChars(String string) {
		// Null or empty input yields null rather than an empty string.
		if (RBCStringUtils.isEmpty(string)) {
			return null;
		}
		logger.logEntry();
		String result = string;
		// Strip punctuation and separator characters before hashing.
		result = result.replaceAll("[-+._^:,\\[\\]]", "");
		logger.logEntry();
		int count = result.length();
		int[] codepoints = new int[count];
		// Strings of fifteen characters or fewer after stripping are returned unhashed, so the
		// result may be shorter than fifteen.
		if (count <= 15) {
			return result;
		}
		// The codepoints array is filled but never read after this loop.
		for (int i = 0; i < count; i++) {
			codepoints[i] = result.codePointAt(i);
		}

		String hashedString = hashString(result);
		String doubleHashedString = hashString(hashedString);
		result = RBCStringUtils.join(hashedString, doubleHashedString);
		int length = result.length();
		// Two hex hashes are at most 16 characters together, so the padding below runs only when
		// they total under fifteen.
		if (length >= 15) {
			return result;
		}
		// Appends one "x" to hashedString per missing character; the counter i is never used, and
		// length decides when the loop stops.
		for (int i = 0; (15 - length) > 0; i++) {
			result = RBCStringUtils.join(hashedString, "x");
			hashedString = result;
			length++;
		}
		result = RBCStringUtils.join(hashedString, doubleHashedString);
		return result;
	}

	/**
	 * Generate a UUID from some build properties and the device serial (or a
	 * random value if the serial is unavailable) and return it.
	 * 
	 * @return the generated UUID.
	 */
	private static String generateDeviceUuid() {
		// Each build-property length contributes one digit mod 10, so the prefix is always "11"
		// followed by six digits.
		final String m_szDevIDShort = "11"
				+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.DEVICE.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
		String serial = null;
		try {
			// Reflection keeps this working when the SERIAL field is missing; any failure,
			// including a null value, falls back to a random UUID, which changes on every call.
			serial = Build.class.getField("SERIAL").get(null).toString();
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
					.toString();
		} catch (Exception exception) {
			serial = UUID.randomUUID().toString();
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
					.toString();

		}
	}

	/**
	 * Get the current Language.
	 * 
	 * @return the current language.
	 */
	private static String getLanguage() {
		// Falls back to "en" when no context is set.
		String language = "en";
		if (context != null) {
			language = context.getResources().getConfiguration().locale
					.getLanguage();
		}
		return language;
	}

	/**
	 * Get the version-name of the package.
	 * 
	 * @return the version-name of the package.
	 */
	private static String getAppVersion() {

		// Falls back to this fixed version when the package lookup fails.
		String appVersion = "2.6";
		if (context != null) {
			try {
				final PackageInfo pinfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				if (pinfo != null) {
					appVersion = pinfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				logger.logFailure();
			}
		}
		return appVersion;
	}

	/**
	 * Get the current device carrier.
	 * 
	 * @return the current device carrier.
	 */
	private static String getDeviceCarrier() {
		String deviceCarrier = "";
		try {
			if (context != null) {
				final TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				// The IMEI is read only when READ_PHONE_STATE is granted; otherwise imei stays as
				// it was, possibly null.
				if (context.getPackageManager().checkPermission(
						Manifest.permission.READ_PHONE_STATE,
						context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
					imei = telephonyManager.getDeviceId();
					new StringBuilder("getDeviceCarrier.IMEI: ").append(imei);
					logger.logEntry();
				}

				final String networkOperator = telephonyManager
						.getNetworkOperator();
				String networkCode = "";
				String countryCode = "";
				if (!RBCStringUtils.isEmpty(networkOperator)) {
					// The first three characters of the network operator string go into
					// networkCode and the rest into countryCode.
					networkCode = RBCStringUtils
							.left(networkOperator, 3);
					countryCode = RBCStringUtils
							.substring(networkOperator, 3);
				} else {
					final Configuration config = context.getResources()
							.getConfiguration();
					final String networkOperatorMCC = String
							.valueOf(config.mcc);
					final String networkOperatorMNC = String
							.valueOf(config.mnc);

					// Left-pads the configuration MCC and MNC to three digits; for example, an mnc
					// of 5 becomes "005".
					String zeros = RBCStringUtils.repeat('0',
							3 - RBCStringUtils.length(networkOperatorMCC));
					networkCode = zeros + networkOperatorMCC;

					zeros = RBCStringUtils.repeat('0', 3
							- RBCStringUtils.length(networkOperatorMNC));
					countryCode = zeros + networkOperatorMNC;
				}
				deviceCarrier = RBCStringUtils
						.trimToEmpty(networkCode)
						+ RBCStringUtils.trimToEmpty(countryCode);
			}
		} catch (Exception e) {
			// Any failure, including a missing telephony service, leaves the carrier as an empty
			// string.
			logger.logFailure();
		}
		return deviceCarrier;
	}

	/**
	 * Build (once) a copy of the device information with the keys "lang",
	 * "version" and "devicePlatform" in place of "language",
	 * "applicationVersion" and "deviceParameter".
	 * 
	 * @return the locale information.
	 */
	private static JSONObject getLocaleInfo() {
		// Once built, the locale object is reused, and only "lang" is refreshed on each call.
		if (localeJson != null) {
			RBCJSONUtils.setValue(localeJson, "lang", getLanguage());
			return localeJson;
		}

		String localeString = null;
		if (deviceJson != null) {
			RBCJSONUtils.setValue(deviceJson, "language", getLanguage());
			localeString = deviceJson.toString();
		} else {
			deviceJson = getDeviceInfo();
			if (deviceJson != null) {
				localeString = deviceJson.toString();
			}
		}
		// Built from deviceJson's serialised form, so renaming keys here leaves deviceJson
		// unchanged.
		try {
			localeJson = new JSONObject(localeString);
			// Each key is copied to its new name before the old one is removed; a JSONException
			// stops the renaming partway through.
			localeJson.put("lang",
					localeJson.optString("language"));
			localeJson.remove("language");

			localeJson.put("version",
					localeJson.optString("applicationVersion"));
			localeJson.remove("applicationVersion");

			localeJson.put("devicePlatform",
					localeJson.optString("deviceParameter"));
			localeJson.remove("deviceParameter");

		} catch (JSONException e) {
			logger.logFailure();
		}

		return localeJson;
	}

	/**
	 * Get the locale information as a string.
	 * 
	 * @return the locale information as a JSON string.
	 */
	public static String getDeviceInfoString() {
		String stringInfo = null;
		// Refreshes "lang" on the cached object, so a locale change shows up without rebuilding
		// it.
		if (localeJson != null) {
			RBCJSONUtils.setValue(localeJson, "lang", getLanguage());
			stringInfo = localeJson.toString();
		} else {
			localeJson = getLocaleInfo();
			if (localeJson != null) {
				stringInfo = localeJson.toString();
			}
		}
		return stringInfo;
	}

	/**
	 * Get device information.
	 * 
	 * @return the device information as a JSONObject.
	 */
	public static JSONObject getDeviceInfo() {

		// Device info is built once per process; later calls only refresh "language", so the
		// timestamp and carrier stay as first read.
		if (deviceJson != null) {
			RBCJSONUtils.setValue(deviceJson, "language", getLanguage());
			return deviceJson;
		}
		deviceJson = new JSONObject();
		try {
			deviceJson.put("language", getLanguage());
			deviceJson.put("deviceName", "AN");

			deviceJson.put("applicationVersion", getAppVersion());
			deviceJson.put("ETDeviceName", "Android");
			deviceJson.put("ETDeviceValue", "1");
			deviceJson.put("reportDeviceName", "Android");
			deviceJson.put("deviceParameter", "RBC_AN");
			deviceJson.put("devicePlatform", "Android");

			deviceJson.put("deviceModel", Build.MODEL);

			deviceJson.put("deviceOSVersion",
					Build.VERSION.RELEASE);
			deviceJson.put("origin", "WorkLight_Android");
			deviceJson.put("deviceCarrier", getDeviceCarrier());

			deviceJson
					.put("timestamp", new Long(System.currentTimeMillis() / 1000));
			// The IMEI and ANDROID_ID fallbacks below apply only when the generated UUID string is
			// empty.
			deviceId = generateDeviceUuid().toString();
			if (RBCStringUtils.isEmpty(deviceId)
					&& !RBCStringUtils.isEmpty(imei)) {
				deviceId = RBCStringUtils.trimToEmpty(imei);
			}
			if (RBCStringUtils.isEmpty(deviceId)) {
				deviceId = RBCStringUtils.trimToEmpty(Settings.Secure.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID));
			}
			if (!RBCStringUtils.isEmpty(deviceId)) {
				// "deviceIdIn15" is omitted when no id is available, while "uniqueDeviceId" is
				// still written.
				deviceJson.put("deviceIdIn15", toFifteenChars(deviceId));
			}
			deviceJson.put("uniqueDeviceId", deviceId);

		} catch (JSONException e) {
			logger.logFailure();
		}
		return deviceJson;

	}

}
