/*
 * Base parameters holding the forecast horizon, with a validator that model-specific validators
 * call first through super.
 */
package com.garnolor.ai.timeseries.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class PredictionParams implements PredictionModelParams {
    public static final String NAME = "Prediction Parameters";

    protected int numberOfPredictions;

    /**
     * The protected no-arg constructor lets subclass validators extend it, while code outside this
     * package and its subclasses cannot create one directly.
     */
    @NoArgsConstructor(access = AccessLevel.PROTECTED)
    public static class Validator<E extends PredictionParams> implements PredictionModelParams.Validator<E> {
        @Override
        public void validateOrFail(int inputSize, E params) throws ModelCreationException {
            if (params == null) {
                throw new ModelCreationException("Prediction parameters null", new PredictionParams(-1), NAME);
            }

            // Zero or negative horizons are rejected; e.g. a horizon of 0 fails here, before any
            // subclass check runs.
            if (params.numberOfPredictions <= 0) {
                throw new ModelCreationException("Number of predictions (" + params.numberOfPredictions + ") must be greater than 0", params, NAME);
            }
        }
    }

}
