package com.garnolor.ai.timeseries.model.naive.seasonal;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.PredictionParams;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Seasonal naive model has additional parameters:
 * <ul>
 *  <li> <b>period</b> - defines number of values after which seasonal effect gets repeated </li>
 *  <li> <b>numberOfPeriods</b> - defines number of seasonal periods used for evaluation of this model </li>
 *  <li> <b>type</b> - defines how change between past two seasonal values is computed </li>
 * </ul>
 */
@ToString
@Getter(value = AccessLevel.PUBLIC)
public class SeasonalNaiveParams extends PredictionParams {
    public static final String NAME = "Seasonal Naive Model Parameters";

    private final int period;
    private final int numberOfPeriods;
    private final Type type;

    public SeasonalNaiveParams(int numberOfPredictions, int period, int numberOfPeriods, Type type) {
        super(numberOfPredictions);
        this.period = period;
        this.numberOfPeriods = numberOfPeriods;
        this.type = type;
    }

    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class Validator extends PredictionParams.Validator<SeasonalNaiveParams> {
        @Getter(value = AccessLevel.PUBLIC)
        private final static Validator Instance = new Validator();

        @Override
        public void validateOrFail(int inputSize, SeasonalNaiveParams params) throws ModelCreationException {
            // Base checks run first and throw on null params, so the fields below can be read.
            super.validateOrFail(inputSize, params);

            if (params.period < 1) {
                throw new ModelCreationException("Period (" + params.period + ") should be greater than or equal to 1", params, NAME);
            }

            if (params.numberOfPeriods < 1) {
                throw new ModelCreationException("Number of periods (" + params.numberOfPeriods + ") should be greater than or equal to 1", params, NAME);
            }

            // Requires numberOfPeriods full seasons, so each position can collect numberOfPeriods
            // - 1 changes. Example: period 7 and numberOfPeriods 3 need at least 21 inputs.
            if (inputSize < params.period * params.numberOfPeriods) {
                throw new ModelCreationException("Input size (" + inputSize + ") should be at least same as " +
                        "period (" + params.period + ") * numberOfPeriods (" + params.numberOfPeriods + ")", params, NAME);
            }

            // Type is checked last; by then period and size have already passed.
            if (params.type == null) {
                throw new ModelCreationException("Type must be defined", params, NAME);
            }
        }
    }

    /**
     * ADDITIVE averages differences and adds them to the last seasonal value; MULTIPLICATIVE
     * averages ratios and multiplies by them.
     */
    public enum Type {
        MULTIPLICATIVE, ADDITIVE
    }
}
