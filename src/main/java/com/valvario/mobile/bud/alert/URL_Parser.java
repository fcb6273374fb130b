/*
 * Pulls key/value pairs out of the query string of a URL-like text. Everything after the first "?"
 * is split on "&" and then "=", and each part is URL-decoded as UTF-8. If there is no "?", the
 * result is empty.
 */
package com.valvario.mobile.bud.alert;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class URL_Parser {
    public static Map<String, String> parseParams(String query) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new HashMap<String, String>();
        String[] queryWithoutSurrogate = query.split("\\?");
        if (queryWithoutSurrogate.length > 1) {
            query = queryWithoutSurrogate[1];

            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] keyValuePair = pair.split("=");
                String key = URLDecoder.decode(keyValuePair[0], "UTF-8");
                String value = "";
                if (keyValuePair.length > 1) {
                    value = URLDecoder.decode(keyValuePair[1], "UTF-8");
                }
                query_pairs.put(key, value);
            }
        }
        return query_pairs;
    }

    /**
     * Returns the decoded value of the first pair after the "?". It returns "" when there is no
     * "?", when the first pair has no "=", or when decoding throws, for example on a malformed "%"
     * escape.
     */
    public static String parseFirstValue(String query) {
        String value = "";
        String[] queryWithoutSurrogate = query.split("\\?");

        try {
            if (queryWithoutSurrogate.length > 1) {
                query = queryWithoutSurrogate[1];

                String[] pairs = query.split("&");
                String[] keyValuePair = pairs[0].split("=");
                URLDecoder.decode(keyValuePair[0], "UTF-8");

                if (keyValuePair.length > 1)
                    value = URLDecoder.decode(keyValuePair[1], "UTF-8");

            }
        } catch (Exception e) {

        }

        return value;
    }

}
