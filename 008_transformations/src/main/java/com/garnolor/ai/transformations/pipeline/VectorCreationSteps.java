/*
 * Builds vectors from two parallel streams: one step receives feature lists, the other receives
 * targets, and both push into a shared VectorCreationStepContext that pairs them by arrival index.
 * A vector is emitted by whichever step completes the pair, and the vector consumer is finished
 * once every required stream has finished. When the context is built without a target, the target
 * step cannot be used and vectors carry a null target.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.transformations.pipeline.PipelineStep.PipelineException;

import java.io.IOException;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.experimental.UtilityClass;

@UtilityClass
public class VectorCreationSteps {

    @AllArgsConstructor
    public static class VectorCreationTargetAddingStep<F, T> extends PipelineStepBase<T> {

        private final PipelineStep<Vector<F, T>> vectorConsumer;

        private final VectorCreationStepContext<F, T> context;

        @Override
        public void consume(T target) throws PipelineStep.PipelineException {
            checkFinished();
            context.addTarget(target);
            // Emits at most one vector per incoming target, the one for the next unpaired index.
            if (context.isCompleteCycle()){
                vectorConsumer.consume(context.getVector());
            }
        }

        @Override
        public void finish() throws PipelineException {
            checkFinished();
            super.finish();
            context.setFinishTarget();
            if (context.isCompleteFinish()) {
                vectorConsumer.finish();
            }
        }

    }

    @AllArgsConstructor
    public static class VectorCreationFeaturesAddingStep<F, T> extends PipelineStepBase<List<F>> {

        private final PipelineStep<Vector<F, T>> vectorConsumer;
        private final VectorCreationStepContext<F, T> context;

        @Override
        public void consume(List<F> features) throws PipelineStep.PipelineException {
            checkFinished();
            context.addFeatures(features);
            // Without a target store, every features list completes its own cycle and is sent on
            // at once.
            if (context.isCompleteCycle()){
                vectorConsumer.consume(context.getVector());
            }
        }

        @Override
        public void finish() throws PipelineException {
            checkFinished();
            super.finish();
            context.setFinishFeatures();
            if (context.isCompleteFinish()) {
                vectorConsumer.finish();
            }
        }

    }

    /**
     * Holds the feature and target queues side by side, so index n of each stream forms vector n.
     */
    public static class VectorCreationStepContext<F, T>{

        private LastItemCachedValueStore<List<F>> featuresStore;
        private boolean finishedFeatures;
        private LastItemCachedValueStore<T> targetStore;
        private boolean finishedTarget;
        /**
         * Index of the last vector built; it starts at -1 so the first vector uses index 0.
         */
        private int lastPoppedValueIndex;

        public VectorCreationStepContext(boolean includeTarget){
            featuresStore = new LastItemCachedValueStore<>();
            lastPoppedValueIndex = -1;
            // A null targetStore marks that vectors have no target, and shouldIncludeTarget tests
            // exactly that.
            if (includeTarget){
                targetStore = new LastItemCachedValueStore<>();
            }
        }

        public void addFeatures(List<F> features) throws PipelineException {
            try {
                featuresStore.addItem(features);
            } catch (IOException e) {
                throw new PipelineException(e);
            }
        }

        public void addTarget(T target) throws PipelineException {
            // Adding a target to a context built without one throws IllegalStateException.
            checkIncludeTarget();
            try {
                targetStore.addItem(target);
            } catch (IOException e) {
                throw new PipelineException(e);
            }
        }

        public void setFinishFeatures(){
            finishedFeatures = true;
        }

        public void setFinishTarget(){
            checkIncludeTarget();
            finishedTarget = true;
        }

        public boolean isCompleteCycle(){
            int nextValueIndex = lastPoppedValueIndex + 1;
            // Example: features 0 and 1 stored, target 0 stored and lastPoppedValueIndex at -1
            // make the cycle complete for index 0; after getVector it stays incomplete until
            // target 1 arrives.
            return featuresStore.hasValue(nextValueIndex) &&
                    (!shouldIncludeTarget() || targetStore.hasValue(nextValueIndex));
        }

        public boolean isCompleteFinish(){
            // Without targets, only the features stream needs to finish.
            return  finishedFeatures && (!shouldIncludeTarget() || finishedTarget);
        }

        public Vector<F, T> getVector() throws PipelineException {
            List<F> features;
            T target;
            ++lastPoppedValueIndex;
            try {
                features = featuresStore.pop(lastPoppedValueIndex);
                // Popping the same index from both stores keeps features and target aligned, and
                // each store rejects an index out of sequence.
                target = shouldIncludeTarget() ? targetStore.pop(lastPoppedValueIndex) : null;
            } catch (IOException e) {
                throw new PipelineException(e);
            }
            return new Vector<>(features, target);
        }

        private void checkIncludeTarget(){
            if (!shouldIncludeTarget()){
                throw new IllegalStateException("Target shouldn't be included in vector creation.");
            }
        }

        private boolean shouldIncludeTarget(){
            return targetStore != null;
        }

    }

}
