/*
 * Joins items coming from several parallel branches into one list per position. Each branch's
 * JoiningStep stores its item in a shared JoiningStepContext under its identifier, and when every
 * registered identifier has an item at the next index the list is popped and sent on. The
 * downstream consumer is finished only when every registered identifier has called finish. Copying
 * a step re-registers it under a suffixed identifier, as MultiplicatingStep does through copy.
 */
package com.garnolor.ai.transformations.pipeline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class JoiningStep<T> extends PipelineStepBase<T>{

    private final PipelineStep<List<T>> joinedCollectionConsumer;
    private final JoiningStepContext<T> joiningStepContext;
    private final String identifier;


    public JoiningStep(PipelineStep<List<T>> joinedCollectionConsumer,
                       JoiningStepContext<T> joiningStepContext,
                       String identifier) {
        this.joinedCollectionConsumer = joinedCollectionConsumer;
        this.joiningStepContext = joiningStepContext;
        this.identifier = identifier;
        // Registering in the constructor makes the join wait for this identifier before any list
        // is emitted.
        this.joiningStepContext.registerNewJoiningStep(identifier);
    }


    @Override
    public void consume(T toConsume) throws PipelineStep.PipelineException {
        checkFinished();
        joiningStepContext.addItem(identifier, toConsume);
        // Whichever branch supplies the last missing item of an index emits the joined list; the
        // others only store their item.
        if (joiningStepContext.isCompleteCycle()){
            List<T> completedValues = joiningStepContext.pop();
            joinedCollectionConsumer.consume(completedValues);
        }
    }

    @Override
    public void finish() throws PipelineStep.PipelineException {
        checkFinished();
        super.finish();
        joiningStepContext.setFinish(identifier);
        if (joiningStepContext.isCompleteFinish()){
            joinedCollectionConsumer.finish();
        }
    }

    public static class JoiningStepContext<T>{
        Set<String> joiningSteps;
        private SortedMap<String, LastItemCachedValueStore<T>> identifierToConsumedItems;
        private Map<String, Boolean> finishedSteps;
        private int lastPoppedValueIndex;

        public JoiningStepContext(){
            joiningSteps = new HashSet<>();
            // A TreeMap keeps the stores sorted by identifier, so pop returns items in that order,
            // e.g. identifiers a.0 and a.1 give the item of a.0 first.
            identifierToConsumedItems = new TreeMap<>();
            finishedSteps = new HashMap<>();
            // Starts at -1 so the first index checked for completeness is 0.
            lastPoppedValueIndex = -1;
        }

        void registerNewJoiningStep(String identifier){
            joiningSteps.add(identifier);
        }

        void deregisterJoiningStep(String identifier){
            joiningSteps.remove(identifier);
        }

        void addItem(String identifier, T item) throws PipelineStep.PipelineException {
            LastItemCachedValueStore<T> valueStore = identifierToConsumedItems.computeIfAbsent(
                    identifier, k -> new LastItemCachedValueStore<T>());

            try {
                valueStore.addItem(item);
            } catch (IOException e) {
                throw new PipelineStep.PipelineException(e);
            }
        }

        void setFinish(String identifier){
            finishedSteps.put(identifier, true);
        }

        boolean isCompleteCycle(){
            long valuesCount = identifierToConsumedItems.values().stream()
                    .filter(store -> store.hasValue(lastPoppedValueIndex + 1))
                    .count();
            // Only stores holding the next index are counted, so one branch running ahead cannot
            // complete a cycle; the count is compared to registered identifiers, not to stores.
            return getJoiningStepsCount() == valuesCount;
        }

        boolean isCompleteFinish(){
            // finishedSteps is a map, so an identifier finishing more than once still counts once.
            return getJoiningStepsCount() == finishedSteps.size();
        }

        List<T> pop() throws PipelineStep.PipelineException {
            ++lastPoppedValueIndex;
            List<T> resList = new ArrayList<>();
            for (LastItemCachedValueStore<T> store: identifierToConsumedItems.values()){
                try {
                    resList.add(store.pop(lastPoppedValueIndex));
                } catch (IOException e) {
                    throw new PipelineStep.PipelineException(e);
                }
            }
            return resList;
        }

        private int getJoiningStepsCount(){
            return joiningSteps.size();
        }
    }

    @Override
    public PipelineStep<T> copy(int numberOfCopy) {
        // The original identifier is dropped and the copy registers identifier.numberOfCopy, e.g.
        // copies 0 and 1 of x register x.0 and x.1, both sharing the consumer and context.
        joiningStepContext.deregisterJoiningStep(identifier);
        return new JoiningStep<>(joinedCollectionConsumer, joiningStepContext, identifier + "." + numberOfCopy);
    }
}
