/*
 * Contract for finding the best evaluation for an input, or empty when there is none.
 */
package com.garnolor.ai.timeseries.grid;

import com.garnolor.ai.timeseries.evaluation.Evaluation;
import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.Optional;

public interface GridSearch<I, O, P extends PredictionParams> {
    Optional<Evaluation<O, P>> search(I input);
}
