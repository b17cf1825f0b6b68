/*
 * Checks, on 50 generated regression rows, that the factory counts distinct labels and splits off
 * a test share, that training keeps one tree per boosting round when early stopping cannot end it,
 * and that an empty row list is rejected.
 */
package com.garnolor.ai.xgboost;

import com.garnolor.ai.algorithms.commons.data.Vector;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.DMatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class XGboostTrainerTest {

    /**
     * Counts trees as the entries of the booster's model dump, which xgboost4j returns as one
     * string per tree.
     */
    private static int trees(Booster booster) throws Exception {
        return booster.getModelDump("", false).length;
    }

    @Test
    void trainsAllRoundsUnlessTheTestMetricStopsImproving() throws Exception {
        List<Vector<Number, Double>> rows = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            // Features (i, i mod 3) with label 2i+1, so all 50 labels differ; for example, i = 4
            // gives (4, 1) with label 9.0.
            rows.add(new Vector<>(Arrays.<Number>asList(i, i % 3), 2.0 * i + 1));
        }
        // Each of the 50 distinct labels counts as one class.
        assertEquals(50, DMatrixFactory.getInstance().getNumberOfClasses(rows));
        // With a 0.2 share the key holds the 10 test rows (50 × 0.2) and the value holds the
        // training rows.
        Map.Entry<DMatrix, DMatrix> matrices = DMatrixFactory.getInstance().createTestTrainDMatrix(rows, 0.2);
        assertEquals(10, matrices.getKey().rowNum());
        Map<String, Object> params = new HashMap<>();
        params.put("objective", "reg:squarederror");
        params.put("eval_metric", "rmse");
        params.put("eta", 0.1);

        // With 0 as the last argument, every one of the 20 rounds ends up as a tree.
        assertEquals(20, trees(XGboostTrainer.train(params, matrices.getValue(), matrices.getKey(), 20, 0)));
        // early stopping after more worse rounds than there are rounds never triggers: all 20 rounds
        assertEquals(20, trees(XGboostTrainer.train(params, matrices.getValue(), matrices.getKey(), 20, 25)));
        // watched on the training rows, the rmse falls every round, so early stopping never triggers
        assertEquals(20, trees(XGboostTrainer.train(params, matrices.getValue(), matrices.getValue(), 20, 2)));

        // An empty row list is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> DMatrixFactory.getInstance().createTestTrainDMatrix(new ArrayList<Vector<Number, Double>>(), 0));
    }
}
