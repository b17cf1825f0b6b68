package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.algorithms.commons.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Interface for classification model.
 * </p>
 *
 * @param <I> Input format
 * @param <O> Output format
 */
public interface ClassificationModel<I, O> extends Model {
    /**
     * Performs data classification.
     *
     * @param input Input vector.
     * @return Classification of the input.
     */
    O classify(FeatureVector<I> input);

    /**
     * Performs data classification of multiple inputs.
     *
     * @param input Input vectors.
     * @return Classification of each input.
     */
    default List<O> classify(Iterable<? extends FeatureVector<I>> input) {
        // Results keep the iteration order of the input, one per row. An empty iterable gives an
        // empty list.
        List<O> output = new ArrayList<>();
        for (FeatureVector<I> row : input) {
            output.add(this.classify(row));
        }

        return output;
    }
}
