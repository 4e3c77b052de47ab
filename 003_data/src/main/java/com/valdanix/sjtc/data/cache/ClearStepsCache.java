/*
 * Holds, per device id, the time a step-reset command was sent, so DataProcService skips resending
 * it while the entry lives.
 */
package com.valdanix.sjtc.data.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class ClearStepsCache {

    /**
     * Entries expire one day after being written, or are evicted past 100000 devices, after which
     * the reset is sent again.
     */
    private Cache<String, Long> cache = CacheBuilder.newBuilder().maximumSize(100000).
            concurrencyLevel(16).
            expireAfterWrite(1L, TimeUnit.DAYS).
            build();

    public Long get(String key) {
        return cache.getIfPresent(key);
    }

    public void put(String key, Long time) {
        cache.put(key, time);
    }

    public boolean containsKey(String key) {
        return (cache.getIfPresent(key) != null);
    }
}
