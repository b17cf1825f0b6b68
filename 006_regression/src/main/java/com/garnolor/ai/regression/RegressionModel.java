package com.garnolor.ai.regression;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.algorithms.commons.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for regression models.
 *
 * @param <I> type of value in feature vectors
 * @param <O> type of produced values
 */
public interface RegressionModel<I, O> extends Model {

    /**
     * Performs regression on given feature vector.
     *
     * @param input feature vector to get prediction from
     * @return value prediction
     */
    O predict(FeatureVector<I> input);

    /**
     * Performs regression on an iterable list of feature vectors.
     *
     * @param input feature vectors to get predictions from
     * @return list of value predictions
     */
    default List<O> predict(final Iterable<? extends FeatureVector<I>> input) {
        // Returns one prediction per row, in the input's iteration order. An empty input gives an
        // empty list, and a row that fails aborts the whole call.
        List<O> output = new ArrayList<>();
        for (FeatureVector<I> row : input) {
            output.add(predict(row));
        }
        return output;
    }
}
