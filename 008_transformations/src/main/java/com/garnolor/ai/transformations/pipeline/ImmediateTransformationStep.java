/*
 * Transforms each input as it arrives with a DataTransformer and hands the result straight to the
 * next step, wrapping transformer failures in PipelineException; finish is passed downstream right
 * after this step is marked finished.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ImmediateTransformationStep<I, O> extends PipelineStepBase<I> {

    private final DataTransformer<I, ? extends O> transformer;
    private final PipelineStep<O> transformedValueConsumer;

    @Override
    public void consume(I toTransform) throws PipelineStep.PipelineException {
        checkFinished();
        try {
            O transformed = transformer.process(toTransform);
            transformedValueConsumer.consume(transformed);
        } catch (DataTransformer.TransformingException e) {
            throw new PipelineStep.PipelineException(e);
        }
    }

    @Override
    public void finish() throws PipelineStep.PipelineException {
        checkFinished();
        super.finish();
        transformedValueConsumer.finish();
    }

    @Override
    public PipelineStep<I> copy(int numberOfCopy) {
        // The downstream chain is copied with the same copy number while the transformer is
        // shared, so one transformer instance serves every copy.
        PipelineStep<O> copy = transformedValueConsumer.copy(numberOfCopy);
        return new ImmediateTransformationStep<>(transformer, copy);
    }
}
