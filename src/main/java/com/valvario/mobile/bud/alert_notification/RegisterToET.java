/*
 * Builds a JSON registration request from the device's time zone, Android ID, app resources, push
 * token and subscriber key, then posts it on a background thread. The body and a dash-formatted
 * device id are kept in static fields that the task reads when it runs, so a later call replaces
 * an earlier call's values. Once the post has been attempted, the formatted id is saved through
 * the preference manager.
 */
package com.valvario.mobile.bud.alert_notification;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.gson.Gson;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class RegisterToET {
	public static String registrationId;
	public static String tag = "registerToET";

	private static String formattedDeviceId = "";

	// Builds the ET registration request and posts it in the background
	protected static void register(final boolean isDi, final Context context, final String deviceToken,
								   final String subscriberKey) {

		Calendar cal = new GregorianCalendar();
		TimeZone tz = cal.getTimeZone();

		boolean flag = tz.inDaylightTime(cal.getTime());
		// getOffset returns milliseconds and includes any daylight shift, so dividing by 1000
		// gives seconds. For example, a zone at UTC-4 during daylight time gives -14400000 ms,
		// which is sent as "-14400".
		String tzOffset = Integer.toString((tz.getOffset(cal.getTimeInMillis()) / 1000));

		String etAppId = context.getString(R.string.ET_REGISTRATION_APP_ID);
		if(isDi){
			etAppId = context.getString(R.string.DI_ET_REGISTRATION_APP_ID);
		}

		ETRegistrationRequest rr = new ETRegistrationRequest();
		rr.setPlatform_version("7.0.1");

		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if(isDi){ // Prefix the device id with di_
			deviceId = "di_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		// Dashes go in at 4, 9 and 14 of the growing string, which gives groups of four:
		// "abcd1234ef567890" becomes "ABCD-1234-EF56-7890". The id needs at least 12 characters,
		// or the last insert throws.
		formattedDeviceId =  new StringBuilder(deviceId).insert(4, "-").insert(9, "-")
				.insert(14, "-").toString().toUpperCase(); //Formatting the device id
		// The request carries the unformatted id, with the di_ prefix when isDi is set. Only the
		// formatted copy is stored locally.
		rr.setDeviceID(deviceId);

		rr.setEtappid(etAppId);
		rr.setDevice_token(deviceToken);

		rr.setSubscriberKey(subscriberKey);

		rr.setDst(flag);
		rr.setTimezone(tzOffset);
		rr.setTags(new String[]{"7.0.1", "Android", "ALL"});
		rr.setPlatform("Android");

		ETRegistrationRequest.ETKeyValue[] att = new ETRegistrationRequest.ETKeyValue[1];
		att[0] = new ETRegistrationRequest.ETKeyValue();
		att[0].setKey("DeviceLanguage");
		att[0].setValue(context.getResources().getString(R.string.language));
		rr.setAttributes(att);

		rr.setBadge(0);
		rr.setSdk_version("0.0.0");
		rr.setApp_version("2.1");
		rr.setPush_enabled(true);

		Gson etJSON = new Gson();
		RegisterToET.registrationId = etJSON.toJson(rr);
		
		// Stores the formatted device id once the post has been attempted
		final IPreferenceManager pm = ServiceLocator.getInstance().get(IPreferenceManager.class);
		
		if (registrationId != null) {
			// THREAD_POOL_EXECUTOR runs this post in parallel with other AsyncTasks instead of
			// queueing it on the serial default executor.
			new AsyncTask<Void, Void, Void>() {

				protected Void doInBackground(Void... params) {

					HttpURLConnection connection = null;
					try {
						String ETUrl = context.getString(R.string.ET_REGISTRATION_URL);
						String accessToken = context.getString(R.string.ET_REGISTRATION_ACCESS_TOKEN);
						if (isDi) {
							accessToken = context.getString(R.string.DI_ET_REGISTRATION_ACCESS_TOKEN);
						}

						// The configured path holds an {at} placeholder, which is replaced with
						// the chosen access token.
						ETUrl = ETUrl.replace("{at}", accessToken);

						URL url = new URL(ServiceEnvironments.getInstance().baseUrl + ETUrl);

						new StringBuilder("Initiating registration to ET using registration URL: ").append(url.toString());

						connection = (HttpURLConnection) url.openConnection();
						connection.setDoOutput(true);
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Content-Type", "application/json");
						OutputStream os = null;
						try {
							os = connection.getOutputStream();
							os.write(registrationId.getBytes());
							os.flush();
						} catch (Exception e) {
						} finally {

							// This finally block runs whether or not the write failed. The id is
							// stored once the response code has been read.
							new StringBuilder(" ").append(connection.getResponseCode()).append(" etisJason ")
									.append(registrationId.toString());

							pm.setDeviceId(formattedDeviceId);

							if(os!= null) {
								os.close();
							}

						}

					} catch (Exception e) {
						// Registration failures are ignored
					} finally {
						if (connection != null) {
							connection.disconnect();
						}
					}
					return null;
				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
