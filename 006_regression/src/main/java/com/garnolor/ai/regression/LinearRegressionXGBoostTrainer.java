/*
 * Buffers labeled vectors until createModel, which turns them into XGBoost matrices, trains a tree
 * booster with squared-error regression settings, and returns it as an XGBoost model. Native
 * memory is used only inside createModel, so addInput stays cheap.
 */
package com.garnolor.ai.regression;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.xgboost.DMatrixFactory;
import com.garnolor.ai.xgboost.XGboostTrainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.XGBoostError;

public class LinearRegressionXGBoostTrainer implements LinearRegressionTrainer {

    private final DMatrixFactory factory = DMatrixFactory.getInstance();
    private final Map<String, Object> params;
    private List<Vector<Number, Double>> vectors = new ArrayList<>();
    private final int rounds;
    private final int earlyStoppingRounds;

    /**
     * eta is the learning rate and rounds is the number of boosting rounds. earlyStoppingRounds is
     * passed to training, and a value of 0 means no rows are held out.
     */
    public LinearRegressionXGBoostTrainer(double eta, int rounds, int earlyStoppingRounds) {
        Map<String, Object> xgParams = new HashMap<>();
        xgParams.put("eta", eta);
        xgParams.put("silent", 1);
        xgParams.put("verbosity", 0);
        xgParams.put("objective", "reg:linear");
        xgParams.put("disable_default_eval_metric", 1);
        // The default metric is disabled and RMSE is named explicitly, so RMSE is the metric
        // reported during training.
        xgParams.put("eval_metric", "rmse");
        xgParams.put("booster", "gbtree");
        this.rounds = rounds;
        this.earlyStoppingRounds = earlyStoppingRounds;
        this.params = xgParams;
    }

    @Override
    public void addInput(Vector<Number, Double> value) {
        vectors.add(value);
    }

    @Override
    public boolean canCreateModel() {
        // A single row is enough here, unlike the OLS trainer, which needs more rows than
        // features.
        return !vectors.isEmpty();
    }

    @Override
    public LinearRegressionXGBoostModel createModel() {
        Booster booster;
        try {
            Map.Entry<DMatrix, DMatrix> matrices;
            // a test split is only needed for early stopping
            if (earlyStoppingRounds == 0){
                matrices = factory.createTestTrainDMatrix(vectors, 0.0);
            } else {
                // With early stopping on, a 0.2 test fraction is requested, for example about 10
                // of 50 vectors, so there is held-out data to score.
                matrices = factory.createTestTrainDMatrix(vectors, 0.2);
            }
            booster = XGboostTrainer.train(params, matrices.getValue(), matrices.getKey(), rounds, earlyStoppingRounds);
            // The booster no longer needs the matrices, so their native memory is freed.
            matrices.getKey().dispose();
            matrices.getValue().dispose();
        } catch (XGBoostError e) {
            throw new IllegalStateException(e);
        }

        return new LinearRegressionXGBoostModel(booster);
    }

}
