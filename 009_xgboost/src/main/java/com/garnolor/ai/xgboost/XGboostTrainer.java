package com.garnolor.ai.xgboost;

import java.util.HashMap;
import java.util.Map;

import lombok.experimental.UtilityClass;
import lombok.val;

import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.XGBoost;
import ml.dmlc.xgboost4j.java.XGBoostError;

@UtilityClass
public final class XGboostTrainer {
    public static Booster train(Map<String, Object> params, DMatrix trainMatrix, DMatrix testMatrix, int rounds, int earlyStoppingRounds) throws XGBoostError {
        // With earlyStoppingRounds 0, all rounds are trained and testMatrix is ignored.
        if (earlyStoppingRounds == 0) {
            return XGBoost.train(trainMatrix, params, rounds, new HashMap<>(), null, null);
        }

        final float[][] metric = new float[2][1];
        final Map<String, DMatrix> watches = new HashMap<>();
        watches.put("test", testMatrix);

        val booster = XGBoost.train(trainMatrix, params, 1, watches, metric, null, null, 0);

        // The baseline for early stopping is the test metric recorded after that first round.
        float prevMetric = metric[0][0];
        int consecutivelyWorse = 0;

        final float[] metricsOut = new float[2];
        String[] matrixNames = {"train", "test"};
        val retrainInput = new DMatrix[2];

        retrainInput[0] = trainMatrix;
        retrainInput[1] = testMatrix;

        // at most rounds rounds in all; stop once the test metric has not improved for
        // earlyStoppingRounds consecutive rounds
        for (int i = 1; i < rounds; i++) {
            booster.update(trainMatrix, i);
            booster.evalSet(retrainInput, matrixNames, i, metricsOut);

            // Only a strictly lower test metric counts as an improvement, so the metric must be
            // one where lower is better.
            if (metricsOut[1] >= prevMetric) {
                ++consecutivelyWorse;
            } else {
                prevMetric = metricsOut[1];
                consecutivelyWorse = 0;
            }

            if (consecutivelyWorse >= earlyStoppingRounds) {
                break;
            }
        }

        return booster;
    }
}
