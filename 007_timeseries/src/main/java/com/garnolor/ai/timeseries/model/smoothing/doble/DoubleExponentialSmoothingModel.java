/*
 * Keeps the final level and trend from double smoothing training and extends them in a straight
 * line. The k-th forecast is the level plus k times the trend. Equality compares both stored
 * values.
 */
package com.garnolor.ai.timeseries.model.smoothing.doble;

import com.garnolor.ai.timeseries.model.TimeSeriesModel;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

/**
 * Double Exponential Smoothing Model which remembers the last level and trend ("slope") of data.
 */
@RequiredArgsConstructor
@EqualsAndHashCode
public class DoubleExponentialSmoothingModel implements TimeSeriesModel<DoubleExponentialSmoothingParams> {
    public static final String NAME = "Double Exponential Smoothing";

    private final Double lastS;
    private final Double lastB;

    @Override
    public List<Double> predict(DoubleExponentialSmoothingParams params) {
        List<Double> prediction = new ArrayList<>(params.getNumberOfPredictions());
        for (int i = 0; i < params.getNumberOfPredictions(); i++) {
            // This is step i+1 ahead. For example, with level 10, trend 2 and three predictions
            // the result is 12, 14, 16, so the level itself is never returned.
            prediction.add(lastS + (i + 1) * lastB);
        }
        return prediction;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
