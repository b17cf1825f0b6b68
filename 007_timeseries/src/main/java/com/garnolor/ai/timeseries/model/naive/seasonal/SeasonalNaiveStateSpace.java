/*
 * Enumerates every combination of type, period and number of periods as SeasonalNaiveParams
 * sharing one horizon. The iterator walks them like nested loops, with numberOfPeriods varying
 * fastest and type slowest.
 */
package com.garnolor.ai.timeseries.model.naive.seasonal;

import com.garnolor.ai.timeseries.grid.StateSpace;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import lombok.AllArgsConstructor;
import lombok.RequiredArgsConstructor;

@AllArgsConstructor
public class SeasonalNaiveStateSpace implements StateSpace<SeasonalNaiveParams> {

    private int numberOfPredictions;
    private List<SeasonalNaiveParams.Type> types;
    private List<Integer> periods;
    private List<Integer> numberOfPeriodsList;

    @Override
    public Iterator<SeasonalNaiveParams> iterator() {
        return new SeasonalNaiveStateSpace.SeasonalNaiveStateSpaceIterator(this);
    }

    @RequiredArgsConstructor
    private class SeasonalNaiveStateSpaceIterator implements Iterator<SeasonalNaiveParams> {
        private int nextType = 0;
        private int nextPeriod = 0;
        private int nextNumberOfPeriods = 0;
        /**
         * Each iterator keeps its own indices, so several iterations over one state space run
         * independently.
         */
        private final SeasonalNaiveStateSpace stateSpace;

        @Override
        public boolean hasNext() {
            // Iteration ends once the type index runs past the list, which shift only advances
            // after the periods wrap around.
            return nextType < stateSpace.types.size();
        }

        @Override
        public SeasonalNaiveParams next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            SeasonalNaiveParams next = new SeasonalNaiveParams(
                    stateSpace.numberOfPredictions,
                    stateSpace.periods.get(nextPeriod),
                    stateSpace.numberOfPeriodsList.get(nextNumberOfPeriods),
                    stateSpace.types.get(nextType)
            );
            shift();
            return next;
        }

        /**
         * Works like an odometer: e.g. types [A,B], periods [4,7] and counts [1,2] yield (A,4,1),
         * (A,4,2), (A,7,1), (A,7,2), (B,4,1) and so on, eight in total.
         */
        private void shift() {
            nextNumberOfPeriods++;
            if (nextNumberOfPeriods == stateSpace.numberOfPeriodsList.size()) {
                nextNumberOfPeriods = 0;
                nextPeriod++;
            }

            if (nextPeriod == stateSpace.periods.size()) {
                nextPeriod = 0;
                nextType++;
            }
        }
    }
}
