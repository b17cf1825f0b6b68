package com.garnolor.ai.algorithms.commons.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The value of type {@code T} with {@code index}.
 *
 * @param <T> type of the value.
 */
@Getter
@AllArgsConstructor
public class IndexedItem<T> {

    /**
     * The actual index.
     */
    private final int index;

    /**
     * The actual value.
     */
    private final T value;

}
