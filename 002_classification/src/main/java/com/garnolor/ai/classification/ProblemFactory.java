/*
 * Builds liblinear inputs from the program's vectors. createRow turns a list of numbers into
 * liblinear features with 1-based indices and an optional trailing bias feature of value 1;
 * createProblem applies it to every labelled vector, converts each target to a double, and packs
 * rows and targets into a Problem. The trainer and the model both call createRow with bias on, so
 * training and prediction rows share one layout.
 */
package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;

import de.bwaldvogel.liblinear.Feature;
import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Problem;

import java.util.ArrayList;
import java.util.List;

import lombok.experimental.UtilityClass;

/**
 * <p>
 * Factory for instances of {@link Problem}.
 * </p>
 */
@UtilityClass
class ProblemFactory {
    private static final NumberConversionStrategy<Double> conversionStrategy = new NumberConversionStrategies.DoubleConversionStrategy();

    static <T extends Number> Problem createProblem(List<Vector<Number, T>> from, boolean bias) {
        List<Feature[]> featureRows = new ArrayList<>();
        List<Double> targetRows = new ArrayList<>();

        for (Vector<Number, T> rowVector : from) {
            Feature[] row = createRow(rowVector.getFeatures(), bias);
            featureRows.add(row);
            targetRows.add(conversionStrategy.convert(rowVector.getTarget()));
        }

        Feature[][] featureRowsArr = featureRows.toArray(new Feature[featureRows.size()][]);
        double[] targetRowsArr = targetRows.stream()
                .mapToDouble(d->d)
                .toArray();
        return createProblem(featureRowsArr, targetRowsArr);
    }


    private static Problem createProblem(Feature[][] featureRows, double[] targetRows) {
        Problem problem = new Problem();
        problem.l = featureRows.length;
        // The feature count is read from the first row, so an empty list throws here; with bias on
        // it counts the bias feature too.
        problem.n = featureRows[0].length;
        problem.x = featureRows;
        problem.y = targetRows;
        return problem;
    }

    static Feature[] createRow(List<Number> values, boolean bias) {
        // Three values with bias give indices 1, 2 and 3 plus the bias at index 4 with value 1.
        int featuresSize = bias ? values.size() + 1 : values.size();
        Feature[] features = new Feature[featuresSize];

        for (int i = 0; i < values.size(); i++) {
            features[i] = new FeatureNode(i + 1, conversionStrategy.convert(values.get(i)));
        }

        if(bias) {
            features[featuresSize - 1] = new FeatureNode(featuresSize, 1);
        }

        return features;
    }
}
