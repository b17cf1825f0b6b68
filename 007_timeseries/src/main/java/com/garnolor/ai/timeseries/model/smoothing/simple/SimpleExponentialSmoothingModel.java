/*
 * Keeps one smoothed level and forecasts it unchanged for every requested step, because no trend
 * is stored. Equality compares that level.
 */
package com.garnolor.ai.timeseries.model.smoothing.simple;

import com.garnolor.ai.timeseries.model.TimeSeriesModel;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;

/**
 * Simple Exponential Smoothing Model. Has no knowledge of time series trends.
 */
@RequiredArgsConstructor
@EqualsAndHashCode
public class SimpleExponentialSmoothingModel implements TimeSeriesModel<SimpleExponentialSmoothingParams> {
    public static final String NAME = "Simple Exponential Smoothing";

    private final Double prediction;

    @Override
    public List<Double> predict(SimpleExponentialSmoothingParams params) {
        List<Double> predictions = new ArrayList<>(params.getNumberOfPredictions());
        // For example, level 7.5 with three predictions gives [7.5, 7.5, 7.5], and zero
        // predictions give an empty list.
        for (int i = 0; i < params.getNumberOfPredictions(); i++) {
            predictions.add(prediction);
        }
        return predictions;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
