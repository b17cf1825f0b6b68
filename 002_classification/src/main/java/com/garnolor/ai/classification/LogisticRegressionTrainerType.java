/*
 * Gives each trainer kind a display string, which toString returns in place of the constant name.
 * The nested Constants class holds those strings as public compile-time constants, and each enum
 * value is built from one of them.
 */
package com.garnolor.ai.classification;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor(onConstructor_ = { @ConstructorProperties({"classificationName"})})
public enum LogisticRegressionTrainerType {
    LIB_LINEAR (Constants.LIB_LINEAR),
    XGBOOST(Constants.XGBOOST);

    @Getter
    private String classificationName;

    @Override
    public String toString() {
        return classificationName;
    }

    public static class Constants {
        public static final String LIB_LINEAR = "Liblinear Classification";
        public static final String XGBOOST = "XGBoost Classification";

    }
}
