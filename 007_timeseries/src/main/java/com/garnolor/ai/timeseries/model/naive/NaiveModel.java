/*
 * Holds one value and repeats it as the forecast; e.g. a stored 8.0 with 3 predictions yields
 * [8.0, 8.0, 8.0].
 */
package com.garnolor.ai.timeseries.model.naive;

import com.garnolor.ai.timeseries.model.TimeSeriesModel;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

/**
 * The simplest time series model: take last input and repeat it {@link PredictionParams#numberOfPredictions} times.
 */
@AllArgsConstructor
@EqualsAndHashCode
public class NaiveModel implements TimeSeriesModel<NaiveModelParams> {
    public static final String NAME = "Naive Model";

    private final Double prediction;

    @Override
    public List<Double> predict(NaiveModelParams params) {
        List<Double> predictions = new ArrayList<>();
        // A non-positive number of predictions never enters the loop, so an empty list is
        // returned.
        for (int i = 0; i < params.getNumberOfPredictions(); i++) {
            predictions.add(prediction);
        }
        return predictions;
    }

    /**
     * Returns the constant so the complexity comparator ranks this model 0.
     */
    @Override
    public String getName() {
        return NAME;
    }
}
