// Stand-in for Google Play services (analytics): builders of hit parameter maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {
        private final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        /**
         * This returns nothing, whereas the library's set returns the builder so calls can be
         * chained.
         */
        public void set(String name, String value) {
            params.put(name, value);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }
    }
}
