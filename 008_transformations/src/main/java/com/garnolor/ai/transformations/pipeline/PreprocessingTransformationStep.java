/*
 * Runs a transformer in two passes. While consuming, each input is buffered in an object store and
 * shown to preprocess; only at finish are the buffered inputs read back, processed and sent on.
 * Processing of any item can therefore draw on everything that was preprocessed, and nothing
 * reaches the consumer before finish.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.transformations.PreprocessingDataTransformer;
import com.garnolor.dqc.io.data.store.IObjectStore;

import java.io.IOException;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class PreprocessingTransformationStep<I, O> extends PipelineStepBase<I> {

    private final PreprocessingDataTransformer<I, ? extends O> transformer;
    private final PipelineStep<O> transformedValueConsumer;
    private IObjectStore<I> objectStore;

    @Override
    public void consume(I toTransform) throws PipelineException {
        checkFinished();
        // The store is created on the first input, so a step that got no input opens none and
        // finish only finishes the consumer.
        if (objectStore == null){
            objectStore = PipelineObjectStoreFactory.getObjectStore();
        }
        try {
            objectStore.write(toTransform);
        } catch (IOException e) {
            throw new PipelineException(e);
        }
        transformer.preprocess(toTransform);
    }

    @Override
    public void finish() throws PipelineException {
        checkFinished();
        super.finish();
        if (objectStore != null){
            try {
                // The store is closed even when a step below fails.
                try {
                    objectStore.rewind();
                    // Reads exactly as many items as were written, in write order after the
                    // rewind.
                    for (int i = 0; i < objectStore.size(); i++) {
                        I toTransform = objectStore.read();
                        O transformed = transformer.process(toTransform);
                        transformedValueConsumer.consume(transformed);
                    }
                } finally {
                    objectStore.close();
                }
            } catch (DataTransformer.TransformingException | IOException e) {
                throw new PipelineException(e);
            }
        }
        transformedValueConsumer.finish();
    }
}
