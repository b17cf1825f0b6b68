/*
 * Transformers that require a preprocessing pass; preprocess has no default here, so each must
 * implement it.
 */
package com.garnolor.ai.transformations;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;

public interface PreprocessingDataTransformer<I, O> extends DataTransformer<I, O> {
    @Override
    default boolean preprocessNeeded() {
        return true;
    }
}
