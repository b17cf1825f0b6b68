/*
 * Names the two kinds of linear regression trainer, and each constant carries a display name that
 * toString returns.
 */
package com.garnolor.ai.regression;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Trainer type enum with names
 */
@AllArgsConstructor
public enum LinearRegressionTrainerType {
    /**
     * Ordinary least squares linear regression model
     */
    OLS(Constants.OLS),
    XGBOOST(Constants.XGBOOST);

    /**
     * Kept in a nested class because the enum's constants are initialized before any static field
     * of the enum itself.
     */
    public static class Constants {
        public static final String OLS = "Ordinary Least Squares Multiple Linear Regression Model";
        public static final String XGBOOST = LinearRegressionXGBoostModel.NAME;
    }

    @Getter
    private String classificationName;

    @Override
    public String toString() {
        return classificationName;
    }
}
