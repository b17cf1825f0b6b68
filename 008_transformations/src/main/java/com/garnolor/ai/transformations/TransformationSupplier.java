/*
 * Supplier of pipeline transformers, redeclaring get with a PipelineDataTransformer<I, O> result.
 */
package com.garnolor.ai.transformations;

import java.util.function.Supplier;

public interface TransformationSupplier<I, O> extends Supplier<PipelineDataTransformer<I, O>> {
    PipelineDataTransformer<I, O> get();
}
