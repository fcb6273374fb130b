/*
 * Keeps byte-array keys in memory by name. Each key is dropped five minutes after it is put, by a
 * KeyCacheExpiryTask on one shared Timer.
 */
package com.dorvonor.mobile.securecontainer.utils;

import com.dorvonor.mobile.securecontainer.BuildConfig;

import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/*
Singleton implementation of a key cache
 */
public class KeyCacheManager {
    static final String CANONICAL_CLASS_NAME = KeyCacheManager.class.getCanonicalName();
    private static KeyCacheManager instance = null;
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long EXPIRY_MILLIS = 5 * 60 * 1000;

    //This is the main place where the cached value will be cached and there in put is the key to identify a particular item
    public Timer expiryTimer = new Timer();
    public ConcurrentHashMap<String, byte[]> cache = new ConcurrentHashMap<>();

    public static KeyCacheManager getInstance() {
        if (instance == null) {
            instance = new KeyCacheManager();
        }
        return instance;
    }


    public final void putKey(String cacheKey, byte[] key) {
        // ConcurrentHashMap rejects a null name or key with NullPointerException, and then no
        // expiry is scheduled.
        cache.put(cacheKey, key);
        // Putting the same name again schedules another task. The earliest task still removes the
        // entry, so a replaced key expires five minutes after the first put.
        expiryTimer.schedule(new KeyCacheExpiryTask(this, cacheKey), EXPIRY_MILLIS);
    }

    public final byte[] getKey(String cacheKey) {
        // Returns the stored array itself, or null when the name is absent or has expired.
        return cache.get(cacheKey);
    }

    public final boolean hasKey(String cacheKey) {
        //This is the public api that will allow the user of this manager to check if an item exists with the key

        if (BuildConfig.DEBUG) { new StringBuilder().append("Check item exists: ").append(cacheKey).append(": ").append(cache.containsKey(cacheKey)); }
        return cache.containsKey(cacheKey);
    }


}
