/*
 * Serves a fixed group of parameter sets to the grid searches, iterating in the order of the given
 * collection or arguments.
 */
package com.garnolor.ai.timeseries.grid;

import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class CollectionsStateSpace<P extends PredictionParams> implements StateSpace<P> {
    private final Collection<P> params;

    public CollectionsStateSpace(final Collection<P> params) {
        // The collection is kept by reference, so later changes to it show in later searches.
        this.params = params;
    }

    @SafeVarargs
    public CollectionsStateSpace(P ... params){
        this.params = Arrays.asList(params);
    }

    @Override
    public Iterator<P> iterator() {
        return params.iterator();
    }
}
