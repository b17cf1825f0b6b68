package com.garnolor.ai.regression;

/**
 * Interface for Trainer for Linear Regression problems.
 */
public interface LinearRegressionTrainer extends RegressionModelTrainer<Number, Double> {

    /**
     * Narrows the return type, so callers get a linear model without casting.
     */
    @Override
    LinearRegressionModel createModel();
}
