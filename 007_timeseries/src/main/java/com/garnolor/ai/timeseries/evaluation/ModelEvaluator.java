/*
 * Contract for scoring one parameter set on an input, giving empty when scoring fails.
 */
package com.garnolor.ai.timeseries.evaluation;

import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.Optional;

public interface ModelEvaluator<I, O, P extends PredictionParams> {
    Optional<Evaluation<O, P>> evaluateParams(I input, P params);
}
