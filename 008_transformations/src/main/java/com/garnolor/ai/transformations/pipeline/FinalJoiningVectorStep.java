/*
 * Feeds vectors into a FinalJoiningStepContext shared with a FinalJoiningRecordStep, and passes
 * each vector joined with its matching record to the consumer as a map entry. A vector is held
 * until its record is present, and finishing both steps finishes the consumer and closes the
 * context.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.dqc.model.elements.data.IRecord;

import java.util.Map;

public class FinalJoiningVectorStep<T, F> extends PipelineStepBase<Vector<T, F>> {

    private final PipelineStep<Map.Entry<Vector<T, F>, IRecord>> consumer;

    private final FinalJoiningStepContext<T, F> context;

    public FinalJoiningVectorStep(PipelineStep<Map.Entry<Vector<T, F>, IRecord>> joinedCollectionConsumer,
                                 FinalJoiningStepContext<T, F> context) {
        this.consumer = joinedCollectionConsumer;
        this.context = context;
    }

    @Override
    public void consume(Vector<T, F> toConsume) throws PipelineStep.PipelineException {
        context.pushValue(toConsume);
        // Outputs at once when the matching record was already cached; otherwise the vector waits
        // for the record step to push that record.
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
