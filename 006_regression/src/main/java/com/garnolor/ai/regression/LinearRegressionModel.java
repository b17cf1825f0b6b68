package com.garnolor.ai.regression;

/**
 * Interface for Linear Regression models.
 */
public interface LinearRegressionModel extends RegressionModel<Number, Double>  {
}
