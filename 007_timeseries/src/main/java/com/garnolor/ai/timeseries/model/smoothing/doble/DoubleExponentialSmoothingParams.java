/*
 * Carries alpha and beta for double smoothing, next to the forecast count held by the parent. It
 * also supplies a shared validator that the trainer runs before it creates a model. The checks run
 * in order: the parent's checks, then input size, then the alpha range, then the beta range. The
 * first failure found is thrown.
 */
package com.garnolor.ai.timeseries.model.smoothing.doble;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.PredictionParams;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Parameters of Double Exponential Smoothing.
 */
@Getter
@ToString
public class DoubleExponentialSmoothingParams extends PredictionParams {
    public static final String NAME = "Double Exponential Smoothing Model Parameters";

    private final double alpha;
    private final double beta;

    public DoubleExponentialSmoothingParams(int numberOfPredictions, double alpha, double beta) {
        super(numberOfPredictions);
        this.alpha = alpha;
        this.beta = beta;
    }

    /**
     * The private constructor and the static instance mean every caller uses the one validator,
     * which Lombok exposes through getInstance().
     */
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class Validator extends PredictionParams.Validator<DoubleExponentialSmoothingParams> {
        @Getter
        private static final DoubleExponentialSmoothingParams.Validator Instance = new DoubleExponentialSmoothingParams.Validator();

        @Override
        public void validateOrFail(int inputSize, DoubleExponentialSmoothingParams params) throws ModelCreationException {
            // The parent's checks run first, so any failure they raise comes before the checks
            // below.
            super.validateOrFail(inputSize, params);

            // Two points are needed because the trainer takes its first trend from the first pair
            // of values.
            if (inputSize < 2) {
                throw new ModelCreationException("Input should have at least 2 elements, have " + inputSize, params,
                        DoubleExponentialSmoothingParams.NAME);
            } else if (params.alpha < 0 || params.alpha > 1) {
                // Both bounds are inclusive, so 0 and 1 pass for alpha here and for beta below.
                throw new ModelCreationException("Value of Alpha (" + params.alpha + ") should satisfy 0.0 <= alpha <= 1.0", params,
                        DoubleExponentialSmoothingParams.NAME);
            } else if (params.beta < 0 || params.beta > 1) {
                throw new ModelCreationException("Value of Beta (" + params.beta + ") should satisfy 0.0 <= beta <= 1.0", params,
                        DoubleExponentialSmoothingParams.NAME);
            }
        }
    }
}
