/*
 * Feeds records into a FinalJoiningStepContext shared with a FinalJoiningVectorStep, and sends
 * each vector paired with its record to the consumer as a map entry. Records may arrive ahead of
 * their vectors; the context caches them until the matching vector is pushed, and the consumer is
 * finished only after both steps have finished.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.dqc.model.elements.data.IRecord;

import java.util.Map;

public class FinalJoiningRecordStep<T, F> extends PipelineStepBase<IRecord> {

    private final PipelineStep<Map.Entry<Vector<T, F>, IRecord>> consumer;

    private final FinalJoiningStepContext<T, F> context;

    public FinalJoiningRecordStep(PipelineStep<Map.Entry<Vector<T, F>, IRecord>> joinedCollectionConsumer,
                                 FinalJoiningStepContext<T, F> context) {
        this.consumer = joinedCollectionConsumer;
        this.context = context;
    }

    @Override
    public void consume(IRecord record) throws PipelineStep.PipelineException {
        context.pushRecord(record);
        // At most one entry is sent here, because getOutput clears the single cached vector and
        // readyToOutput then turns false.
        while (context.readyToOutput()){
            consumer.consume(context.getOutput());
        }
    }

    @Override
    public void finish() throws PipelineStep.PipelineException {
        // A second finish throws. The consumer is finished and the shared context closed once, by
        // whichever joining step finishes last.
        checkFinished();
        super.finish();
        if (context.setFinishAndCheckComplete()) {
            consumer.finish();
            context.close();
        }
    }

}
