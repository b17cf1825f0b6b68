package com.garnolor.ai.regression;

import com.garnolor.ai.algorithms.commons.data.Vector;

/**
 * Interface for Model trainers for regression problems.
 *
 * @param <I> type of value in feature vectors
 * @param <O> type of produced values
 */
public interface RegressionModelTrainer<I, O> {

    /**
     * Adds input row to model which is then taken as input for building the model.
     *
     * @param value vector to add as input to model
     */
    void addInput(Vector<I, O> value);

    /**
     * Determines if model can be build on given data.
     *
     * @return returns true if model can be created (enough data), false otherwise
     */
    boolean canCreateModel();

    /**
     * Creates the model based on data.
     *
     * @return a model calculated for given data
     */
    RegressionModel<I, O> createModel();

}
