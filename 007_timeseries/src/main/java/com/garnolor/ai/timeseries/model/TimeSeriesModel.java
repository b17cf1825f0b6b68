/*
 * Narrows prediction models to double-list forecasts driven by time-series parameters.
 */
package com.garnolor.ai.timeseries.model;

import java.util.List;

public interface TimeSeriesModel<P extends PredictionParams> extends PredictionModel<List<Double>, P> {
}
