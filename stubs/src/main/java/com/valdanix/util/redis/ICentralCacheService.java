package com.valdanix.util.redis;

/**
 * Stand-in for the platform's central cache.
 */
public interface ICentralCacheService {

    boolean containsKey(String key);

    <T> T getObject(String key, Class<T> clazz);

    void putObject(String key, Object value);
}
