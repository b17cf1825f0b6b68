/*
 * Fans a list out element by element to parallel copies of a template step, so element i of every
 * list goes to copy i.
 */
package com.garnolor.ai.transformations.pipeline;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MultiplicatingStep<I> extends PipelineStepBase<List<I>> {

    private final PipelineStep<I> consumerTemplate;
    private List<PipelineStep<I>> consumers = new ArrayList<>();

    @Override
    public void consume(List<I> toConsume) throws PipelineStep.PipelineException {
        checkFinished();

        // Copies are made from the size of the first list; later lists need at least that many
        // elements and extra ones are ignored. An empty list creates no copies, so creation is
        // tried again on the next list.
        if (consumers.isEmpty()){
            createSteps(toConsume.size());
        }

        for (int i = 0; i < consumers.size(); i++) {
            PipelineStep<I> consumer = consumers.get(i);
            I input = toConsume.get(i);
            consumer.consume(input);
        }
    }

    @Override
    public void finish() throws PipelineStep.PipelineException {
        checkFinished();
        super.finish();
        for (PipelineStep<I> consumer : consumers) {
            consumer.finish();
        }
    }

    private void createSteps(int size) {
        for (int i = 0; i < size; i++) {
            PipelineStep<I> copy = consumerTemplate.copy(i);
            consumers.add(copy);
        }
    }
}
