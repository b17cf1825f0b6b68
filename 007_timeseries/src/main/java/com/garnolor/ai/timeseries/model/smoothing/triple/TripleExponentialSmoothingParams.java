/*
 * Holds the smoothing factors, the season length, the additive or multiplicative type and the
 * forecast count for one triple exponential smoothing run. A singleton Validator rejects unusable
 * combinations before fitting.
 */
package com.garnolor.ai.timeseries.model.smoothing.triple;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.PredictionParams;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
public class TripleExponentialSmoothingParams extends PredictionParams {
    public static final String NAME = "Triple Exponential Smoothing Model Parameters";

    public enum Type {
        MULTIPLICATIVE, ADDITIVE,
    }

    /**
     * alpha, beta and gamma weight the newest observation in the level, trend and seasonal
     * updates; the Validator holds each of them to 0..1.
     */
    @Getter private final double alpha;
    @Getter private final double beta;
    @Getter private final double gamma;
    /**
     * Number of observations per season, which is also the number of seasonal seed factors.
     */
    @Getter private final int period;
    @Getter private final Type type;

    public TripleExponentialSmoothingParams(int numberOfPredictions, double alpha, double beta, double gamma, int period, Type type) {
        super(numberOfPredictions);
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;
        this.period = period;
        this.type = type;
    }

    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class Validator extends PredictionParams.Validator<TripleExponentialSmoothingParams> {
        /**
         * Single shared instance, reached through the generated getInstance(); the private
         * constructor prevents other instances.
         */
        @Getter private static final Validator Instance = new Validator();

        @Override
        public void validateOrFail(int inputSize, TripleExponentialSmoothingParams params) throws ModelCreationException {
            // The base checks run first, then these run in order, and only the first failing check
            // is reported.
            super.validateOrFail(inputSize, params);
            if (params.alpha < 0 || params.alpha > 1) {
                throw new ModelCreationException("Value of Alpha (" + params.alpha + ") should satisfy 0.0 <= alpha <= 1.0", params, TripleExponentialSmoothingParams.NAME);
            } else if (params.beta < 0 || params.beta > 1) {
                throw new ModelCreationException("Value of Beta (" + params.beta + ") should satisfy 0.0 <= beta <= 1.0", params, TripleExponentialSmoothingParams.NAME);
            } else if (params.gamma < 0 || params.gamma > 1) {
                throw new ModelCreationException("Value of Gamma (" + params.gamma + ") should satisfy 0.0 <= gamma <= 1.0", params, TripleExponentialSmoothingParams.NAME);
            } else if (params.period < 1) {
                throw new ModelCreationException("Period (" + params.period + ") should be at least 1", params, TripleExponentialSmoothingParams.NAME);
            } else if (inputSize < 2 * params.period) {
                throw new ModelCreationException("Input size (" + inputSize + ") should be greater than 2 * period (" + params.period + ")", params, TripleExponentialSmoothingParams.NAME);
            } else if (params.type == null) {
                throw new ModelCreationException("Type must be defined", params, TripleExponentialSmoothingParams.NAME);
            }
        }
    }
}
