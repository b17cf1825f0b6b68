/*
 * Buffers training rows as double arrays and their targets in two parallel lists, where index i of
 * each list belongs to the same sample. createModel then fits a multiple linear regression with
 * the commons-math OLS solver and wraps the estimated coefficients in an OLS model.
 */
package com.garnolor.ai.regression;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategy;

import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

/**
 * Trainer for multiple linear regression problems.
 *
 */
@NoArgsConstructor
public class LinearRegressionOlsTrainer implements LinearRegressionTrainer {


    private final NumberConversionStrategy<Double> conversionStrategy = new NumberConversionStrategies.DoubleConversionStrategy();
    private List<double[]> xList = new ArrayList<>();
    private List<Double> yList = new ArrayList<>();

    @Override
    public void addInput(Vector<Number, Double> value) {
        
        // Features become primitive doubles through the conversion strategy, because the solver
        // only accepts double arrays.
        double[] x = value.getFeatures().stream()
                .map(conversionStrategy::convert)
                .mapToDouble(v -> v)
                .toArray();
        xList.add(x);
        // Added in the same call as the features, so both lists stay aligned by index.
        yList.add(value.getTarget());
    }


    @Override
    public boolean canCreateModel() {
        // The fit also estimates an intercept, so it needs more rows than there are features.
        return !xList.isEmpty() && xList.size() > xList.get(0).length;
    }

    @Override
    public LinearRegressionOlsModel createModel() {
        
        double[][] x = new double[xList.size()][];
        for (int i = 0; i < xList.size(); i ++) {
          x[i] = xList.get(i);
        }

        double[] y = yList.stream().mapToDouble(v -> v).toArray();

        OLSMultipleLinearRegression regressionModel = new OLSMultipleLinearRegression();
        // Targets go first, then the rows. With its default settings the solver adds an intercept
        // column, so the estimate has one more entry than there are features, with the intercept
        // first. That is the layout the model's predict reads.
        regressionModel.newSampleData(y, x);
        return new LinearRegressionOlsModel(regressionModel.estimateRegressionParameters());
    }

}
