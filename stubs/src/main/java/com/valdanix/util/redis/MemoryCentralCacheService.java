/*
 * Holds values in a concurrent map inside this process only.
 */
package com.valdanix.util.redis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's central cache: an in-memory map of this program.
 */
@Service
public class MemoryCentralCacheService implements ICentralCacheService {

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    @Override
    public boolean containsKey(String key) {
        return cache.containsKey(key);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return clazz.cast(cache.get(key));
    }

    @Override
    public void putObject(String key, Object value) {
        cache.put(key, value);
    }
}
