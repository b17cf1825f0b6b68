/*
 * Narrows trainers to double inputs and double-list forecasts, with a matching creator type.
 */
package com.garnolor.ai.timeseries.model;

import java.util.List;

public interface TimeSeriesModelTrainer<P extends PredictionParams> extends PredictionModelTrainer<Double, List<Double>, P> {

    @FunctionalInterface
    interface Creator<P extends PredictionParams> extends PredictionModelTrainer.Creator<Double, List<Double>, P> {}

}
