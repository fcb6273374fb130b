/*
 * Timer task that removes one named entry from a KeyCacheManager's cache when it fires. putKey
 * schedules one task per stored key.
 */
package com.dorvonor.mobile.securecontainer.utils;

import com.dorvonor.mobile.securecontainer.BuildConfig;

import java.util.TimerTask;

public class KeyCacheExpiryTask extends TimerTask {
    final KeyCacheManager cacheManager;
    final String cacheKey;

    public KeyCacheExpiryTask(KeyCacheManager manager, String key) {
        this.cacheManager = manager;
        this.cacheKey = key;
    }

    @Override
    public void run() {
        if (BuildConfig.DEBUG) { new StringBuilder().append("Item expired need to delete  : ").append(cacheKey); }
        // Removal goes by name only, so a value re-put under the same name is removed too.
        cacheManager.cache.remove(cacheKey);
    }

}
