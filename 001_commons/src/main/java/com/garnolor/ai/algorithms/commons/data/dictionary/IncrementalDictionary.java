package com.garnolor.ai.algorithms.commons.data.dictionary;

/**
 * Incremental dictionary is simple key <-> value data structure (bidirectional map). One can add values to this
 * dictionary and incrementally extend its underlying map.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IncrementalDictionary<K, V> {

    /**
     * Add value to the underlying map and return a key which is mapped to this value.
     * If the value is already present in map, do nothing and return its key.
     *
     * @param value value to be added
     * @return assigned key
     */
    K addValue(V value);

    /**
     * Get a key assigned to the {@code value}. If the value is not present in the dictionary, return {@code null}.
     *
     * @param value value
     * @return assigned key or {@code null}
     */
    K getKeyForValue(V value);

    /**
     * Get a value mapped to the {@code key}. If the key is not present in dictionary, return {@code null}.
     *
     * @param key key
     * @return mapped value or {@code null}
     */
    V getValueForKey(K key);
}
