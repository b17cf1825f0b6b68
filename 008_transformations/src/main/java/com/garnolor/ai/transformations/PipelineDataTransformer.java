/*
 * Transformer usable as a pipeline step: it reports its kind and accepts a visitor for double
 * dispatch.
 */
package com.garnolor.ai.transformations;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;

public interface PipelineDataTransformer<I, O> extends DataTransformer<I, O> {
    void accept(PipelineDataTransformerVisitor visitor);

    PipelineDataTransformerType getType();
}
