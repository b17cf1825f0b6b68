/*
 * Holds fitted least-squares coefficients and predicts by adding the intercept to the dot product
 * of the other coefficients with the features, each converted to double. The OLS trainer builds it
 * from the solver's estimated parameters.
 */
package com.garnolor.ai.regression;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class LinearRegressionOlsModel implements LinearRegressionModel {

    public static final String NAME = "Ordinary Least Squares Linear Regression Model";
    @Getter
    @ToString.Exclude
    private final NumberConversionStrategy<Double> conversionStrategy = new NumberConversionStrategies.DoubleConversionStrategy();
    

    @Getter
    private final double[] regressionParameters;

    public LinearRegressionOlsModel(double[] regressionParameters) {
        this.regressionParameters = regressionParameters;

    }

    @Override
    public Double predict(FeatureVector<Number> input) {
        List<Number> features = input.getFeatures();
        // Needs one coefficient per feature plus the intercept. For example, two features need
        // three parameters, and any other count is rejected before any indexing happens.
        if (features.size() + 1 != regressionParameters.length) {
            throw new IllegalStateException("Size of regression parameters " + (regressionParameters.length - 1) + " does not fit the feature vector size " + features.size() + ".");
        }
        // the first parameter is the intercept
        double prediction = regressionParameters[0];
        for (int i = 0; i < features.size(); i++) {
            // Parameter i+1 pairs with feature i. For example, parameters [1, 2, 3] and features
            // [4, 5] give 1 + 2·4 + 3·5 = 24.
            prediction += regressionParameters[i + 1] * conversionStrategy.convert(features.get(i));
        }
        return prediction;
    }

}
