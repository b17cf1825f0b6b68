/*
 * Enumerates every combination of type, alpha, beta, gamma and period as parameter sets, all
 * sharing one forecast count. The iterator keeps one index per list and advances them with shift,
 * so it yields types × alphas × betas × gammas × periods sets.
 */
package com.garnolor.ai.timeseries.model.smoothing.triple;

import com.garnolor.ai.timeseries.grid.StateSpace;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import lombok.AllArgsConstructor;
import lombok.RequiredArgsConstructor;

@AllArgsConstructor
public class TripleExponentialSmoothingStateSpace implements StateSpace<TripleExponentialSmoothingParams> {
    private int numberOfPredictions;
    private List<TripleExponentialSmoothingParams.Type> types;
    private List<Double> alphas;
    private List<Double> betas;
    private List<Double> gammas;
    private List<Integer> periods;

    @Override
    public Iterator<TripleExponentialSmoothingParams> iterator() {
        return new TripleExponentialSmoothingStateSpaceIterator(this);
    }

    /**
     * Each call to iterator() gets its own index state, so separate passes over the same space do
     * not interfere.
     */
    @RequiredArgsConstructor
    private class TripleExponentialSmoothingStateSpaceIterator implements Iterator<TripleExponentialSmoothingParams> {
        private int nextType = 0;
        private int nextAlpha = 0;
        private int nextBeta = 0;
        private int nextGamma = 0;
        private int nextPeriod = 0;
        private final TripleExponentialSmoothingStateSpace stateSpace;

        @Override
        public boolean hasNext() {
            // Only the type index is checked because shift carries every overflow up to it, and
            // once it passes the last type all combinations are done. Each other list must hold at
            // least one value, because next reads from all of them.
            return nextType < stateSpace.types.size();
        }

        @Override
        public TripleExponentialSmoothingParams next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            TripleExponentialSmoothingParams next = new TripleExponentialSmoothingParams(
                    stateSpace.numberOfPredictions,
                    stateSpace.alphas.get(nextAlpha),
                    stateSpace.betas.get(nextBeta),
                    stateSpace.gammas.get(nextGamma),
                    stateSpace.periods.get(nextPeriod),
                    stateSpace.types.get(nextType));
            shift();
            return next;
        }

        // Advances the indices like an odometer: period fastest, type slowest
        private void shift() {
            // E.g. types [A, M], alphas [0.1, 0.2] and a single beta, gamma and period yield (A,
            // 0.1), (A, 0.2), (M, 0.1), (M, 0.2).
            nextPeriod++;
            if (nextPeriod == stateSpace.periods.size()) {
                nextPeriod = 0;
                nextGamma++;
            }
            if (nextGamma == stateSpace.gammas.size()) {
                nextGamma = 0;
                nextBeta++;
            }
            if (nextBeta == stateSpace.betas.size()) {
                nextBeta = 0;
                nextAlpha++;
            }
            if (nextAlpha == stateSpace.alphas.size()) {
                nextAlpha = 0;
                nextType++;
            }
        }
    }
}
