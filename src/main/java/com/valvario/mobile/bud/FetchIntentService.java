/*
 * Handles each request on the IntentService worker thread. It reads the place name and the
 * ResultReceiver from the intent extras, geocodes the name, and answers through deliverResult
 * whenever a receiver is present. On Android 13 and later, the asynchronous Geocoder listener
 * sends the reply; earlier versions use the blocking call inside a try. Every reply bundle carries
 * the searched name, and carries addresses only on success.
 */
package com.valvario.mobile.bud;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the addresses matching a searched place name with the platform Geocoder and sends them
 * to the caller's ResultReceiver; result code 2 means the lookup failed.
 */
public class FetchIntentService extends IntentService {
    public static final int SUCCESS_RESULT = 1;
    public static final int FAILURE_RESULT = 2;
    /**
     * Intent and bundle keys; the sender and the receiver must both use these constants.
     */
    public static final String RECEIVER = "com.google.android.gms.location.sample.locationaddress.RECEIVER";
    public static final String LOCATION_DATA_EXTRA = "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY";
    public static final String SEARCH_NAME = "Search Name";
    /**
     * The Geocoder is asked for at most five matches.
     */
    private static final int MAX_RESULTS = 5;

    public FetchIntentService() {
        super("FetchIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        final String name = intent.getStringExtra(LOCATION_DATA_EXTRA);
        // Without a receiver there is nowhere to reply, so the request is dropped without a
        // result.
        if (receiver == null) {
            return;
        }
        // A missing name, or a device without a geocoding backend, fails at once; the failure
        // bundle still carries the name, which may be null.
        if (name == null || !Geocoder.isPresent()) {
            deliverResult(receiver, FAILURE_RESULT, name, null);
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The listener answers later, possibly after onHandleIntent has returned.
            geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliverResult(receiver, SUCCESS_RESULT, name, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    deliverResult(receiver, FAILURE_RESULT, name, null);
                }
            });
        } else {
            try {
                // The blocking call can throw, for example an IOException when the network is
                // unavailable, and any exception becomes a failure. An empty list still counts as
                // success.
                deliverResult(receiver, SUCCESS_RESULT, name, geocoder.getFromLocationName(name, MAX_RESULTS));
            } catch (Exception e) {
                deliverResult(receiver, FAILURE_RESULT, name, null);
            }
        }
    }

    private void deliverResult(ResultReceiver receiver, int resultCode, String name, List<Address> addresses) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_NAME, name);
        if (addresses != null) {
            // Copied into an ArrayList because the Bundle method takes that type.
            bundle.putParcelableArrayList(RESULT_DATA_KEY, new ArrayList<>(addresses));
        }
        receiver.send(resultCode, bundle);
    }
}
