/*
 * Classifies a feature vector with a trained XGBoost booster and reports the most probable class.
 * The features become a one-row native matrix, the booster returns one probability per class for
 * that row, and the index of the largest one is the class. classify takes the same path and drops
 * the probability. XGBoost errors are rethrown unchecked as IllegalStateException.
 */
package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.xgboost.DMatrixFactory;
import com.garnolor.ai.xgboost.serialization.BoosterDeserializer;
import com.garnolor.ai.xgboost.serialization.BoosterSerializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.XGBoostError;

public class LogisticRegressionXGBoostModel implements LogisticRegressionModel<Integer> {
    public static final String NAME = "XGBoost Classification Model";
    private final DMatrixFactory factory;
    /**
     * The booster is written and read through custom Jackson serializers.
     */
    @JsonDeserialize(using = BoosterDeserializer.class)
    @JsonSerialize(using = BoosterSerializer.class)
    private final Booster booster;

    public LogisticRegressionXGBoostModel(Booster booster) {
        factory = DMatrixFactory.getInstance();
        this.booster = booster;
    }

    @Override
    public Integer classify(FeatureVector<Number> params) {
        return classifyWithProbability(params).getClassification();
    }

    @Override
    public LogisticRegressionOutput<Integer> classifyWithProbability(FeatureVector<Number> params) {
        DMatrix dm;
        try {
            dm = factory.createRowDMAtrix(params.getFeatures());
        } catch (XGBoostError xgBoostError) {
            throw new IllegalStateException(xgBoostError);
        }
        //get maximum probability
        float[][] probabs;
        // Starting at 0 with index 0, a row whose probabilities are all zero reports class 0, and
        // the strict less-than keeps the first index on ties, so [0.4, 0.4, 0.2] gives class 0
        // with probability 0.4.
        float max = 0;
        int maxIndex = 0;
        try {
            probabs = booster.predict(dm);

            for (int i = 0; i < probabs[0].length; i++) {
                if(max < probabs[0][i]) {
                    max = probabs[0][i];
                    maxIndex = i;
                }
            }

        } catch (XGBoostError xgBoostError) {
            throw new IllegalStateException(xgBoostError);
        } finally {
            // The row's native memory is freed at once, not left to the garbage collector.
            dm.dispose();
        }
        return new LogisticRegressionOutput<>(maxIndex, max);
    }
}
