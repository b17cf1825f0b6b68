/*
 * Marker for model parameters, with a validator contract that checks them against input size.
 */
package com.garnolor.ai.timeseries.model;

/**
 * Parameters of model
 */
public interface PredictionModelParams {

    interface Validator<P extends PredictionModelParams> {
        void validateOrFail(int inputSize, P params) throws ModelCreationException;
    }
}
