package net.cydeno.api.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Thread-safe cache whose keys are lowercased, so "Steve" and "steve" share one entry. A null key
 * throws on toLowerCase.
 */
public abstract class AbstractCacheManager<T> {

    protected final ConcurrentHashMap<String, T> cacheMap = new ConcurrentHashMap<>();

    /**
     * Method for caching value
     *
     * @param dataName - cache key
     * @param cache - data to cache
     */
    protected void cache(final String dataName, final T cache) {
        // ConcurrentHashMap rejects null values, so caching null throws.
        this.cacheMap.put(dataName.toLowerCase(), cache);
    }

    /**
     * Method to get cached data by key
     *
     * @param dataName - cache key
     * @return - cached data
     */
    protected T get(final String dataName) {
        return this.cacheMap.get(dataName.toLowerCase());
    }

    /**
     * Method to get cached data by key, computing it if absent
     *
     * @param dataName - cache key
     */
    protected T get(final String dataName,final Function<? super String, ? extends T> mappingFunction) {
        // If the mapping function returns null, nothing is stored and null is returned.
        return this.cacheMap.computeIfAbsent(dataName.toLowerCase(), mappingFunction);
    }

    /**
     * Method for getting cacheMap
     *
     * @return - cacheMap
     */
    public ConcurrentHashMap<String, T> getCacheMap() {
        // Returns the live map. Writes made directly to it skip key lowercasing.
        return this.cacheMap;
    }

}
