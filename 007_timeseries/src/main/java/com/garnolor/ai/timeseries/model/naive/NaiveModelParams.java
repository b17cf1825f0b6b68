/*
 * Parameters for the naive model add nothing beyond the horizon; the singleton validator also
 * requires at least one input value.
 */
package com.garnolor.ai.timeseries.model.naive;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.PredictionParams;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Since no parameters are required for Naive model, params contain only {@link PredictionParams}.
 */
public class NaiveModelParams extends PredictionParams {
    public static final String NAME = "Naive Model Parameters";

    public NaiveModelParams(int numberOfPredictions) {
        super(numberOfPredictions);
    }

    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class Validator extends PredictionParams.Validator<NaiveModelParams> {
        @Getter(value = AccessLevel.PUBLIC)
        private final static Validator Instance = new Validator();

        @Override
        public void validateOrFail(int inputSize, NaiveModelParams params) throws ModelCreationException {
            // Base checks run first, so a null or non-positive horizon fails before the input size
            // is examined.
            super.validateOrFail(inputSize, params);

            // inputSize is the trainer's count of added values; zero means there is no last value
            // to repeat.
            if (inputSize <= 0) {
                throw new ModelCreationException("Input should not be empty", params, NAME);
            }
        }
    }
}
