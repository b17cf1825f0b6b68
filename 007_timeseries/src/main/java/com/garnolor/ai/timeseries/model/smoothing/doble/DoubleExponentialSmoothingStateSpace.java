/*
 * Lists every combination of the configured alpha and beta values as parameter objects for a grid
 * search, all with the same forecast count. Beta varies fastest. For example, alphas [0.1, 0.5]
 * and betas [0.2, 0.8] yield (0.1,0.2), (0.1,0.8), (0.5,0.2), (0.5,0.8). Each call to iterator()
 * starts a new pass from the first pair.
 */
package com.garnolor.ai.timeseries.model.smoothing.doble;

import com.garnolor.ai.timeseries.grid.StateSpace;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import lombok.AllArgsConstructor;
import lombok.RequiredArgsConstructor;

/**
 * {@link StateSpace} of {@link DoubleExponentialSmoothingParams}.
 */
@AllArgsConstructor
public class DoubleExponentialSmoothingStateSpace implements StateSpace<DoubleExponentialSmoothingParams> {
    private int numberOfPredictions;
    private List<Double> alphas;
    private List<Double> betas;

    @Override
    public Iterator<DoubleExponentialSmoothingParams> iterator() {
        return new DoubleExponentialSmoothingStateSpaceIterator(this);
    }

    @RequiredArgsConstructor
    private class DoubleExponentialSmoothingStateSpaceIterator implements Iterator<DoubleExponentialSmoothingParams> {
        /**
         * These are the indexes of the next pair to return, and they advance like the digits of an
         * odometer.
         */
        private int nextAlpha = 0;
        private int nextBeta = 0;
        private final DoubleExponentialSmoothingStateSpace stateSpace;

        @Override
        public boolean hasNext() {
            // The end is reached only when the alpha index passes the last alpha, which shift
            // causes after the last beta of the last alpha.
            return nextAlpha < stateSpace.alphas.size();
        }

        @Override
        public DoubleExponentialSmoothingParams next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            DoubleExponentialSmoothingParams next = new DoubleExponentialSmoothingParams(stateSpace.numberOfPredictions,
                    stateSpace.alphas.get(nextAlpha), stateSpace.betas.get(nextBeta));
            shift();
            return next;
        }

        /**
         * Moves to the next beta, and when the betas wrap back to zero, moves on to the next
         * alpha.
         */
        private void shift() {
            nextBeta++;
            if (nextBeta == stateSpace.betas.size()) {
                nextBeta = 0;
                nextAlpha++;
            }
        }
    }
}
