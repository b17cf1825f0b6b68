/*
 * Turns a list of candidate alpha values into parameter objects for a grid search. It makes one
 * object per alpha, in list order, all with the same forecast count. Each call to iterator() walks
 * the list again through a new list iterator.
 */
package com.garnolor.ai.timeseries.model.smoothing.simple;

import com.garnolor.ai.timeseries.grid.StateSpace;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import lombok.AllArgsConstructor;

/**
 * {@link StateSpace} of {@link SimpleExponentialSmoothingParams}.
 */
@AllArgsConstructor
public class SimpleExponentialSmoothingStateSpace implements StateSpace<SimpleExponentialSmoothingParams> {
    private int numberOfPredictions;
    private List<Double> alphas;

    @Override
    public Iterator<SimpleExponentialSmoothingParams> iterator() {
        return new SimpleExponentialSmoothingStateSpaceIterator(this);
    }

    /**
     * Iteration is handed to the list's own iterator, so repeated alphas in the list give repeated
     * parameter objects.
     */
    @AllArgsConstructor
    private class SimpleExponentialSmoothingStateSpaceIterator implements Iterator<SimpleExponentialSmoothingParams> {
        private final Iterator<Double> alphasIterator;
        private final SimpleExponentialSmoothingStateSpace stateSpace;

        public SimpleExponentialSmoothingStateSpaceIterator(
                SimpleExponentialSmoothingStateSpace stateSpace) {
            this.alphasIterator = stateSpace.alphas.iterator();
            this.stateSpace = stateSpace;
        }

        @Override
        public boolean hasNext() {
            return alphasIterator.hasNext();
        }

        @Override
        public SimpleExponentialSmoothingParams next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            } else {
                // The alpha value is unboxed into the double constructor argument, and the
                // forecast count comes from the enclosing state space.
                return new SimpleExponentialSmoothingParams(stateSpace.numberOfPredictions, alphasIterator.next());
            }
        }
    }
}
