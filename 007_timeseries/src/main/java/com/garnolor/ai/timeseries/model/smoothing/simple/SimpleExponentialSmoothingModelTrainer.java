/*
 * Folds each added value, in time order, into one exponentially weighted level. It then validates
 * the input count and alpha and wraps that level in a model.
 */
package com.garnolor.ai.timeseries.model.smoothing.simple;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.TimeSeriesModelTrainer;

import lombok.RequiredArgsConstructor;

/**
 * Trains Simple Exponential Smoothing model.
 */
@RequiredArgsConstructor
public class SimpleExponentialSmoothingModelTrainer implements TimeSeriesModelTrainer<SimpleExponentialSmoothingParams> {
    public static final Creator<SimpleExponentialSmoothingParams> CREATOR = SimpleExponentialSmoothingModelTrainer::new;

    private final SimpleExponentialSmoothingParams params;
    private Double previousS;

    private int time = 0;

    @Override
    public void addInput(Double value) {
        // The first value sets the level directly, so a single input is enough to build a model.
        if (time == 0) {
            previousS = value;
        } else {
            // Weighted blend of the new value and the old level. For example, alpha 0.3, value 10
            // and level 5 give 3 + 3.5 = 6.5. Alpha 1 follows the latest value, and alpha 0 keeps
            // the first one.
            previousS = params.getAlpha() * value + (1.0 - params.getAlpha()) * previousS;
        }
        time++;
    }

    @Override
    public SimpleExponentialSmoothingModel createModelOrFail() throws ModelCreationException {
        SimpleExponentialSmoothingParams.Validator.getInstance().validateOrFail(time, params);
        return new SimpleExponentialSmoothingModel(previousS);
    }
}
