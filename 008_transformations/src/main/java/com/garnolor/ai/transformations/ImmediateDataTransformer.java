/*
 * Transformers that need no preprocessing pass: preprocessNeeded reports false and preprocess
 * ignores its data.
 */
package com.garnolor.ai.transformations;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;

public interface ImmediateDataTransformer<I, O> extends DataTransformer<I, O> {
    @Override
    default boolean preprocessNeeded() {
        return false;
    }

    @Override
    default void preprocess(I data) {
        // do nothing
    }
}
