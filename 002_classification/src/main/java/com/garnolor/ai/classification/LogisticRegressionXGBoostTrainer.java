/*
 * Gathers labelled vectors and trains a multi-class XGBoost booster from them. Parameters are set
 * once in the constructor; createModel splits the collected vectors into two matrices, adds the
 * class count to the shared params map, trains, frees the matrices and wraps the booster in a
 * model. XGBoost errors surface as IllegalStateException.
 */
package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.xgboost.DMatrixFactory;
import com.garnolor.ai.xgboost.XGboostTrainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.XGBoostError;

public class LogisticRegressionXGBoostTrainer implements LogisticRegressionTrainer<Integer> {
    @Getter
    private final DMatrixFactory dMatrixFactory;
    @Getter
    private final HashMap<String, Object> params;
    @Getter
    private final int rounds;
    @Getter
    private final int earlyStoppingRounds;
    @Getter
    private List<Vector<Number, Integer>> vectors = new ArrayList<>();

    /**
     * The multi:softprob objective makes the booster output one probability per class for each
     * row, which the model scans to pick the class; merror is the only evaluation metric because
     * the default one is disabled.
     */
    public LogisticRegressionXGBoostTrainer(double eta, int rounds, int earlyStoppingRounds) {
        HashMap<String, Object> xgParams = new HashMap<>();
        xgParams.put("eta", eta);
        xgParams.put("silent", 1);
        xgParams.put("verbosity", 0);
        xgParams.put("disable_default_eval_metric", 1);
        xgParams.put("eval_metric", "merror");
        xgParams.put("objective", "multi:softprob");
        this.dMatrixFactory = DMatrixFactory.getInstance();
        this.rounds = rounds;
        this.earlyStoppingRounds = earlyStoppingRounds;
        this.params = xgParams;
    }

    @Override
    public void addInput(Vector<Number, Integer> value) {
        vectors.add(value);
    }

    @Override
    public boolean canCreateModel() {
        return !vectors.isEmpty();
    }

    @Override
    public LogisticRegressionXGBoostModel createModel() {
        Booster booster;
        try {
            Map.Entry<DMatrix, DMatrix> matrices;
            // Early stopping watches held-out data, so a 0.2 split is requested only when
            // earlyStoppingRounds is nonzero, and 0 otherwise.
            if(earlyStoppingRounds == 0) {
                matrices = dMatrixFactory.createTestTrainDMatrix(vectors, 0);
            } else {
                matrices = dMatrixFactory.createTestTrainDMatrix(vectors, 0.2);
            }
            // num_class is recomputed from the current vectors on every call and written into the
            // same params map, replacing any earlier value.
            params.put("num_class", dMatrixFactory.getNumberOfClasses(vectors));
            booster = XGboostTrainer.train(params,
                    matrices.getValue(),
                    matrices.getKey(),
                    rounds,
                    earlyStoppingRounds
            );
            // The booster no longer needs the matrices, so their native memory is freed.
            matrices.getKey().dispose();
            matrices.getValue().dispose();
        } catch (XGBoostError xgBoostError) {
            throw new IllegalStateException(xgBoostError);
        }
        return new LogisticRegressionXGBoostModel(booster);
    }
}
