/*
 * Picks the grid search implementation by whether an executor is given. A null executor yields the
 * sequential search, and any other executor yields the parallel one that runs its evaluations.
 */
package com.garnolor.ai.timeseries.grid;

import com.garnolor.ai.timeseries.evaluation.ModelEvaluator;
import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.concurrent.ExecutorService;

public class GridSearchFactory {
    /**
     * Only the static factory methods are used, so no instances are made.
     */
    private GridSearchFactory() {}

    public static <I, O, P extends PredictionParams> GridSearch<I, O, P> create(
            final StateSpace<P> stateSpace,
            final ModelEvaluator<I, O, P> modelEvaluator,
            final String targetMetric
    ) {
        // Passes a null executor, so this overload always builds the sequential search.
        return create(stateSpace, modelEvaluator, targetMetric, null);
    }

    public static <I, O, P extends PredictionParams> GridSearch<I, O, P> create(
            final StateSpace<P> stateSpace,
            final ModelEvaluator<I, O, P> modelEvaluator,
            final String targetMetric,
            final ExecutorService executorService
    ) {
        if (executorService == null) {
            return new SingleModelGridSearch<>(stateSpace, modelEvaluator, targetMetric);
        }
        return new SingleModelParallelGridSearch<>(stateSpace, modelEvaluator, targetMetric, executorService);
    }
}
