package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.Vector;

/**
 * <p>
 * Interface for classification model trainer.
 * </p>
 *
 * @param <I> Input format
 * @param <O> Output format
 */
public interface ClassificationModelTrainer<I, O> {
    /**
     * Adds input data to the trainer.
     *
     * @param value Input data.
     */
    void addInput(Vector<I, O> value);

    /**
     * Checks if model can be created. Model can be created if at least one input vector has been added.
     *
     * @return {@code true} if model can be created, {@code false} otherwise
     */
    boolean canCreateModel();

    /**
     * Creates model from input data.
     *
     * <p>
     * This method throws an exception when {@link ClassificationModelTrainer#canCreateModel()} would return {@code false}.
     * </p>
     *
     * @return New instance of model.
     */
    ClassificationModel<I, O> createModel();
}
