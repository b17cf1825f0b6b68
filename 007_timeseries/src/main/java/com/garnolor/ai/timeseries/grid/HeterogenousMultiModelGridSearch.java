/*
 * Runs several grid searches, each possibly over a different parameter type, on the same input and
 * keeps the single best result. Searches run in list order, and the first successful result is
 * taken. A later result replaces it only with a strictly lower target-metric error, or with an
 * equal error and a positive complexity comparison. Searches that return empty are skipped, so
 * with no results the answer is empty.
 */
package com.garnolor.ai.timeseries.grid;

import com.garnolor.ai.timeseries.evaluation.Evaluation;
import com.garnolor.ai.timeseries.model.PredictionModelComplexityComparator;
import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Singular;

@Builder
@AllArgsConstructor
public class HeterogenousMultiModelGridSearch<I, O> {
    @Singular
    private final List<GridSearch<I, O, ? extends PredictionParams>> gridSearches;
    private final String targetMetric;

    public Optional<Evaluation<O, ? extends PredictionParams>> search(final I input) {
        return search(input, gridSearches, targetMetric);
    }

    public static <I, O> Optional<Evaluation<O, ? extends PredictionParams>> search(
            final I input,
            final List<GridSearch<I, O, ? extends PredictionParams>> gridSearches,
            final String targetMetric
    ) {
        double bestTargetError = Double.MAX_VALUE;
        Evaluation<O, ?> bestEvaluation = null;

        for (final GridSearch<I, O, ? extends PredictionParams> gridSearch : gridSearches) {
            final Optional<? extends Evaluation<O, ?>> oEvaluation = gridSearch.search(input);

            if (!oEvaluation.isPresent()) continue;

            final PredictionModelComplexityComparator comparator = new PredictionModelComplexityComparator();

            final Evaluation<O, ?> evaluation = oEvaluation.get();
            // The target metric must be among the evaluation's error names, since unboxing a
            // missing entry throws a NullPointerException.
            final double targetError = evaluation.getError(targetMetric);

            if (bestEvaluation == null) {
                bestEvaluation = evaluation;
                bestTargetError = targetError;
            }
            else {
                // Example: errors 0.4, 0.2 and 0.2 from three searches keep the second result,
                // unless the comparator ranks the third's model above it.
                if (targetError < bestTargetError) {
                    bestTargetError = targetError;
                    bestEvaluation = evaluation;
                }
                else if (targetError == bestTargetError) {
                    // On a tie, the model complexity comparator decides
                    if (comparator.compare(evaluation.getModel(), bestEvaluation.getModel()) > 0) {
                        bestEvaluation = evaluation;
                    }
                }
            }
        }
        return Optional.ofNullable(bestEvaluation);
    }

}
