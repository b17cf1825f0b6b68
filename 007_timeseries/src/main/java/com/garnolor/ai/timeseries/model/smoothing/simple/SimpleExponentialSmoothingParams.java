/*
 * Carries the smoothing weight alpha next to the forecast count kept by the parent. It also holds
 * a shared validator that the trainer calls before it builds a model. Validation runs the parent's
 * checks first. It then rejects empty input and any alpha outside the inclusive range 0 to 1,
 * throwing on the first problem found.
 */
package com.garnolor.ai.timeseries.model.smoothing.simple;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.PredictionParams;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Parameters of Simple Exponential Smoothing (Params validator included).
 */
@Getter
@ToString
public class SimpleExponentialSmoothingParams extends PredictionParams {
    public static final String NAME = "Simple Exponential Smoothing Model Parameters";

    private final double alpha;

    public SimpleExponentialSmoothingParams(int numberOfPredictions, double alpha) {
        super(numberOfPredictions);
        this.alpha = alpha;
    }

    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class Validator extends PredictionParams.Validator<SimpleExponentialSmoothingParams> {
        /**
         * Lombok turns this static field into getInstance(), which is the only way to reach the
         * validator because the constructor is private.
         */
        @Getter
        private static final SimpleExponentialSmoothingParams.Validator Instance = new SimpleExponentialSmoothingParams.Validator();

        @Override
        public void validateOrFail(int inputSize, SimpleExponentialSmoothingParams params) throws ModelCreationException {
            super.validateOrFail(inputSize, params);
            // With zero inputs the trainer's level would never have been set, so no model can be
            // built.
            if (inputSize <= 0) {
                throw new ModelCreationException("Input should not be empty", params, SimpleExponentialSmoothingParams.NAME);
            } else if (params.alpha < 0 || params.alpha > 1) {
                throw new ModelCreationException("Value of Alpha (" + params.alpha + ") should satisfy 0.0 <= alpha <= 1.0", params,
                        SimpleExponentialSmoothingParams.NAME);
            }
        }
    }
}
