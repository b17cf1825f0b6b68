/*
 * Wraps a trained XGBoost booster and predicts one value per feature vector. It builds a
 * single-row native matrix, runs the booster on it, and frees the matrix right after. The booster
 * field is written and read through custom Jackson serializers, which lets the serialization
 * mixins store the model.
 */
package com.garnolor.ai.regression;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.xgboost.DMatrixFactory;
import com.garnolor.ai.xgboost.serialization.BoosterDeserializer;
import com.garnolor.ai.xgboost.serialization.BoosterSerializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.XGBoostError;

/**
 * XGBoost model for linear regression
 */
public class LinearRegressionXGBoostModel implements LinearRegressionModel {

    public static final String NAME = "XGBoost Linear Regression Model";


    private final DMatrixFactory factory = DMatrixFactory.getInstance();
    
    @JsonSerialize(using = BoosterSerializer.class)
    @JsonDeserialize(using = BoosterDeserializer.class)
    private final Booster booster;

    LinearRegressionXGBoostModel(Booster booster) {
        this.booster = booster;
    }

    @Override
    public Double predict(FeatureVector<Number> input) {
        DMatrix dm;
        try {
            // XGBoost's checked errors are rethrown unchecked because predict's signature declares
            // no exceptions.
            dm = factory.createRowDMAtrix(input.getFeatures());
        } catch (XGBoostError e) {
            throw new IllegalStateException(e);
        }
        float[][] predictions;
        try {
            predictions = booster.predict(dm);
        } catch (XGBoostError e) {
            throw new IllegalStateException(e);
        } finally {
            // The row's native memory is freed at once, not left to the garbage collector.
            dm.dispose();
        }
        // One input row gives one output for this regression, so the value sits at [0][0] and is
        // widened from float.
        return  (double)predictions[0][0];
    }
}
