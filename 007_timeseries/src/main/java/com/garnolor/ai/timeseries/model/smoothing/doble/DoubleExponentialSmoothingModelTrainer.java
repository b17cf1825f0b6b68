/*
 * Takes a series one value at a time, in time order, and updates a level and a trend with each
 * value. It then validates the count and parameters and builds a model from the last pair. Fewer
 * than two inputs make model creation fail.
 */
package com.garnolor.ai.timeseries.model.smoothing.doble;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.TimeSeriesModelTrainer;

import lombok.RequiredArgsConstructor;

/**
 * Trains Double Exponential Smoothing model.
 */
@RequiredArgsConstructor
public class DoubleExponentialSmoothingModelTrainer implements TimeSeriesModelTrainer<DoubleExponentialSmoothingParams> {
    public static final Creator<DoubleExponentialSmoothingParams> CREATOR = DoubleExponentialSmoothingModelTrainer::new;

    private final DoubleExponentialSmoothingParams params;
    private Double previousS;
    private Double previousB;
    /**
     * Counts the inputs seen so far. It picks the update branch and is passed to the validator as
     * the input size.
     */
    private int time = 0;

    @Override
    public void addInput(Double value) {
        if (time == 0) {
            // first value is kept only to compute the initial trend from the second one
            previousB = value;
        } else if (time == 1) {
            // The second value becomes the first level, and its difference from the first value
            // becomes the first trend. For example, inputs 5 then 8 give level 8 and trend 3.
            previousS = value;
            previousB = (value - previousB);
        } else {
            // The new value is blended with the level projected by the old trend: with alpha 0.5,
            // value 12, level 8 and trend 3, this gives 0.5*12 + 0.5*11 = 11.5. The trend then
            // moves toward the level change: with beta 0.5, 0.5*3.5 + 0.5*3 = 3.25.
            Double nextS = params.getAlpha() * value + (1.0 - params.getAlpha()) * (previousS + previousB);
            Double nextB = params.getBeta() * (nextS - previousS) + (1.0 - params.getBeta()) * previousB;
            previousS = nextS;
            previousB = nextB;
        }

        time++;
    }

    @Override
    public DoubleExponentialSmoothingModel createModelOrFail() throws ModelCreationException {
        DoubleExponentialSmoothingParams.Validator.getInstance().validateOrFail(time, params);

        return new DoubleExponentialSmoothingModel(previousS, previousB);
    }
}
