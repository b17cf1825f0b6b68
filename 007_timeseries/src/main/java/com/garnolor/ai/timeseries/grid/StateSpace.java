/*
 * An iterable source of the parameter sets a grid search evaluates.
 */
package com.garnolor.ai.timeseries.grid;

import com.garnolor.ai.timeseries.model.PredictionParams;

public interface StateSpace<P extends PredictionParams> extends Iterable<P> { }
