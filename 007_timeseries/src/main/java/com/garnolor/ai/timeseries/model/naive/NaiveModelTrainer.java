/*
 * Tracks only the most recent value and a count of inputs, then validates the count and wraps the
 * last value in a NaiveModel.
 */
package com.garnolor.ai.timeseries.model.naive;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.TimeSeriesModelTrainer;

import lombok.RequiredArgsConstructor;

/**
 * Takes last input value and keeps it as a model.
 */
@RequiredArgsConstructor
public class NaiveModelTrainer implements TimeSeriesModelTrainer<NaiveModelParams> {

    public final static TimeSeriesModelTrainer.Creator<NaiveModelParams> CREATOR = NaiveModelTrainer::new;

    private final NaiveModelParams params;
    private Double lastValue;
    private int time = 0;

    @Override
    public void addInput(Double value) {
        lastValue = value;
        time++;
    }

    @Override
    public NaiveModel createModelOrFail() throws ModelCreationException {
        // Validation must come before construction; with no inputs lastValue is still null, and
        // the empty-input check throws.
        NaiveModelParams.Validator.getInstance().validateOrFail(time, params);
        return new NaiveModel(lastValue);
    }
}
