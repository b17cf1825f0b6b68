package com.garnolor.ai.timeseries.model;

import java.util.List;

/**
 * Trainer for {@link PredictionModel}. Use {@link PredictionModelTrainer#addInput(Object)} method to enable model to learn on given inputs.
 * After all inputs are given, {@link PredictionModelTrainer#createModelOrFail()} returns predicting model.
 */
public interface PredictionModelTrainer<I, O, P> {
    void addInput(I input);

    /**
     * Feeds the list in order, one element at a time; order matters because trainers track each
     * input's position in time.
     */
    default void addInput(List<I> values) {
        values.forEach(this::addInput);
    }

    /**
     * Throws ModelCreationException when the params or the collected input fail validation.
     */
    PredictionModel<O, P> createModelOrFail() throws ModelCreationException;

    /**
     * THe purpose of this class is to encapsulate creating model trainer based on given model parameters.
     *
     * @param <P> type of model parameters
     */
    @FunctionalInterface
    interface Creator<I, O, P extends PredictionModelParams> {
        PredictionModelTrainer<I, O, P> createModelTrainer(P params);
    }
}
