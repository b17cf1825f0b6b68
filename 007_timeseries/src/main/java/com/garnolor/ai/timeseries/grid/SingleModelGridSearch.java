/*
 * Evaluates every parameter set of a state space on one input, in sequence, and keeps the best
 * evaluation. The first successful evaluation is taken. A later one replaces it only with a
 * strictly lower target-metric error, or with an equal error when the complexity comparator ranks
 * the new model above the current one. Failed evaluations are skipped, so an empty or wholly
 * failing state space gives an empty result.
 */
package com.garnolor.ai.timeseries.grid;

import com.garnolor.ai.timeseries.evaluation.Evaluation;
import com.garnolor.ai.timeseries.evaluation.ModelEvaluator;
import com.garnolor.ai.timeseries.model.PredictionModelComplexityComparator;
import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.Optional;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class SingleModelGridSearch<I, O, P extends PredictionParams> implements GridSearch<I, O, P>{
    private final StateSpace<P> stateSpace;
    private final ModelEvaluator<I, O, P> modelEvaluator;
    private final String targetMetric;

    @Override
    public Optional<Evaluation<O, P>> search(final I input) {
        return search(input, modelEvaluator, stateSpace, targetMetric);
    }

    public static <I, O, P extends PredictionParams> Optional<Evaluation<O, P>> search(
            final I input,
            final ModelEvaluator<I, O, P> modelEvaluator,
            final StateSpace<P> stateSpace,
            final String targetMetric
    ) {
        double bestTargetError = Double.MAX_VALUE;
        Evaluation<O, P> bestEvaluation = null;
        for (final P params: stateSpace) {
            final Optional<Evaluation<O, P>> oEvaluation = modelEvaluator.evaluateParams(input, params);

            if (!oEvaluation.isPresent()) continue;

            final PredictionModelComplexityComparator comparator = new PredictionModelComplexityComparator();

            final Evaluation<O, P> evaluation = oEvaluation.get();
            // Unboxing here throws a NullPointerException if the target metric is missing from the
            // errors.
            final double targetError = evaluation.getError(targetMetric);

            if (bestEvaluation == null) {
                bestEvaluation = evaluation;
                bestTargetError = targetError;
            }
            else {
                // Ties with a comparison of 0 keep the earlier result, so the state space's
                // iteration order decides among equal models.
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
