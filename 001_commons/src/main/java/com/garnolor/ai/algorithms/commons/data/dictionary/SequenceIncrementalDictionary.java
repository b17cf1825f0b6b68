package com.garnolor.ai.algorithms.commons.data.dictionary;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Incremental dictionary which gives values increasing keys - 0, 1, 2, ...
 *
 * @param <V> value type
 */
@ToString
@EqualsAndHashCode
public class SequenceIncrementalDictionary<V> implements IncrementalDictionary<Integer, V> {

    /**
     * List of values. Index corresponds to the key assigned to the value. Each value appears just once.
     */
    private List<V> values = new ArrayList<>();

    @Override
    public Integer addValue(V value) {
        Integer key = getKeyForValue(value);
        if (key == null) {
            key = values.size();
            values.add(value);
        }
        return key;
    }

    @Override
    public Integer getKeyForValue(V value) {
        int index = values.indexOf(value);
        if (index < 0) {
            return null;
        }
        return index;
    }

    @Override
    public V getValueForKey(Integer key) {
        if (key < 0 || key >= values.size()) {
            return null;
        }
        return values.get(key);
    }
}
