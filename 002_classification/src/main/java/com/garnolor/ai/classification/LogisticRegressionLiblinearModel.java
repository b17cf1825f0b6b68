/*
 * Wraps a trained liblinear model so feature vectors can be classified, optionally with a
 * probability. Each call turns the features into a liblinear row with a trailing bias feature,
 * laid out the same way the trainer built its training problem, and asks liblinear for the
 * predicted label.
 */
package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;

import de.bwaldvogel.liblinear.Feature;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

import java.util.Arrays;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode
public class LogisticRegressionLiblinearModel implements LogisticRegressionModel<Integer> {
    public static final String NAME = "Liblinear Model";

    @Getter
    private final Model model;

    public LogisticRegressionLiblinearModel(Model model) {
        this.model = model;
    }

    @Override
    public Integer classify(FeatureVector<Number> params) {
        Feature[] row = ProblemFactory.createRow(params.getFeatures(), true);
        return (int) Linear.predict(model, row);
    }

    @Override
    public LogisticRegressionOutput<Integer> classifyWithProbability(FeatureVector<Number> params) {
        Feature[] row = ProblemFactory.createRow(params.getFeatures(), true);
        // One slot per class; predictProbability fills them and returns the label, and the largest
        // entry is reported as that label's probability.
        double[] probabilities = new double[model.getNrClass()];
        int classification = (int) Linear.predictProbability(model, row, probabilities);

        double maxProbability = Arrays.stream(probabilities)
                .max()
                .orElse(0);

        return new LogisticRegressionOutput<>(classification, maxProbability);
    }

}
