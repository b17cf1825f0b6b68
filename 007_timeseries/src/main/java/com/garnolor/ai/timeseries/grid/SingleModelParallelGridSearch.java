/*
 * Evaluates every parameter set of a state space concurrently on an executor and keeps the best
 * evaluation. search first submits one task per parameter set, then takes exactly that many
 * results in completion order. Each result is folded into the best so far through
 * getBetterEvaluation. Failed tasks and empty evaluations count as no result, so the answer is
 * empty only when none succeeds.
 */
package com.garnolor.ai.timeseries.grid;

import com.garnolor.ai.timeseries.evaluation.Evaluation;
import com.garnolor.ai.timeseries.evaluation.ModelEvaluator;
import com.garnolor.ai.timeseries.model.PredictionModelComplexityComparator;
import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.Optional;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class SingleModelParallelGridSearch<I, O, P extends PredictionParams> implements GridSearch<I, O, P> {
    private final StateSpace<P> stateSpace;
    private final ModelEvaluator<I, O, P> modelEvaluator;
    private final String targetMetric;
    /**
     * The completion queue belongs to the instance and is shared by every call to search.
     */
    private final CompletionService<Optional<Evaluation<O, P>>> completionService;

    public SingleModelParallelGridSearch(
            StateSpace<P> stateSpace,
            ModelEvaluator<I, O, P> modelEvaluator,
            String targetMetric,
            ExecutorService executorService
    ) {
        this.stateSpace = stateSpace;
        this.modelEvaluator = modelEvaluator;
        this.targetMetric = targetMetric;
        // Wrapping the executor lets results be taken in the order tasks finish rather than the
        // order they were submitted.
        this.completionService = new ExecutorCompletionService<>(executorService);
    }

    @Override
    public Optional<Evaluation<O, P>> search(I input) {
        int taskSize = 0;
        for (final P params: stateSpace) {
            // All tasks share the one evaluator, so its evaluateParams runs on several threads at
            // once.
            completionService.submit(() -> modelEvaluator.evaluateParams(input, params));
            taskSize++;
        }

        Optional<Evaluation<O, P>> oBestEvaluation = Optional.empty();
        while (taskSize > 0) {
            Optional<Evaluation<O, P>> oEvaluation;
            try {
                Future<Optional<Evaluation<O, P>>> completedFuture = completionService.take();
                oEvaluation = completedFuture.get();
            } catch (ExecutionException e) {
                oEvaluation = Optional.empty();
            } catch (InterruptedException e) {
                // The flag is restored, so the remaining takes end at once instead of waiting.
                Thread.currentThread().interrupt();
                oEvaluation = Optional.empty();
            } finally {
                // Decrementing in finally keeps the count matched to the submitted tasks on every
                // path, so the loop ends after exactly that many takes.
                taskSize--;
            }

            // The new result is passed first and the best so far second.
            oBestEvaluation = Optional.ofNullable(getBetterEvaluation(
                    oEvaluation.orElse(null),
                    oBestEvaluation.orElse(null)
            ));
        }

        return oBestEvaluation;
    }

    /**
     * If either argument is null, the other is returned. Otherwise the lower error wins, and on
     * equal errors a positive comparison picks first and a negative one picks second. Any other
     * case returns second, so with the call order above a full tie keeps the result that finished
     * earlier, and the winner among such ties depends on timing.
     */
    private Evaluation<O, P> getBetterEvaluation(final Evaluation<O, P> first, final Evaluation<O, P> second) {
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }
        final double firstError = first.getError(targetMetric);
        final double secondError = second.getError(targetMetric);

        if (firstError < secondError) {
            return first;
        }

        // On a tie, the model complexity comparator decides
        final PredictionModelComplexityComparator comparator = new PredictionModelComplexityComparator();
        final int comparison = comparator.compare(first.getModel(), second.getModel());
        if (firstError == secondError) {
            if (comparison > 0) {
                return first;
            }
            if (comparison < 0) {
                return second;
            }
        }
        return second;
    }
}
