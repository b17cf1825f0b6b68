package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Classification with discrete classes and probability.
 * </p>
 */
public interface LogisticRegressionModel<O> extends ClassificationModel<Number, O> {

    /**
     * Performs data classification and returns probability of it.
     *
     * @param input Input vector.
     * @return Classification of the input.
     */
    LogisticRegressionOutput<O> classifyWithProbability(FeatureVector<Number> input);


    /**
     * Classify input vectors and returns their probability.
     *
     * @param input Input vectors to classify
     * @return List of classifications and their probability.
     */
    default List<LogisticRegressionOutput<O>> classifyWithProbability(Iterable<FeatureVector<Number>> input) {
        // Outputs are in input order, one per vector. The parameter is not a wildcard, unlike the
        // inherited classify overload.
        List<LogisticRegressionOutput<O>> output = new ArrayList<>();
        for (FeatureVector<Number> row : input) {
            output.add(this.classifyWithProbability(row));
        }

        return output;
    }
}
