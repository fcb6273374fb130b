/*
 * Holds the coordinates, filter and index window of a locator query and hands them out as
 * placeholder-to-value pairs for the request body template. toString gives the object as JSON, and
 * the request adds no headers.
 */
package com.valvario.mobile.webservices.service.Locator;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class LocatorRequest implements RequestData {
    static final String LATITUDE_KEY = "${latitude}";
    static final String LONGITUDE_KEY = "${longitude}";
    static final String FILTER_KEY = "${filter}";
    static final String STARTING_INDEX_KEY = "${startingIndex}";
    static final String ENDING_INDEX_KEY = "${endingIndex}";

    /**
     * The only constructor overwrites all five initial values, so they never reach the value map.
     */
    private String latitude = "43.643108";
    private String longitude = "-79.391422";
    private String filter = "All";
    private int startingIndex;
    private int endingIndex = 25;

    public LocatorRequest(String latitude, String longitude, String filter, int startingIndex, int endingIndex) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.filter = filter;
        this.startingIndex = startingIndex;
        this.endingIndex = endingIndex;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    public String getFilter() {
        return this.filter;
    }

    @Override
    public Map<String, String> getValueMap() {
        // Builds a fresh map on each call. The two index ints become decimal text, so a starting
        // index of 12 gives "12".
        final Map<String, String> map = new HashMap<>();

        map.put(LATITUDE_KEY, latitude);
        map.put(LONGITUDE_KEY, longitude);
        map.put(FILTER_KEY, filter);
        map.put(STARTING_INDEX_KEY, String.valueOf(startingIndex));
        map.put(ENDING_INDEX_KEY, String.valueOf(endingIndex));
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // The request contributes no headers and returns null rather than an empty map.
        return null;
    }
}
