/*
 * Fits linear regression by ordinary least squares and by XGBoost on an exactly linear target.
 * Each model is written through the serializer and read back, and the read copy must give
 * identical predictions. OLS must hit the exact value, while XGBoost only needs a small mean
 * absolute error.
 */
package com.garnolor.ai.regression;

import com.garnolor.ai.algorithms.commons.Metrics;
import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.regression.serialization.LinearRegressionModelSerializer;
import com.garnolor.ai.regression.serialization.LinearRegressionModelSerializer.LinearRegressionModelWrapper;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RegressionTest {

    /**
     * y = 1 + 2a + 3b over a small grid.
     */
    private static List<Vector<Number, Double>> rows() {
        List<Vector<Number, Double>> rows = new ArrayList<>();
        // a runs from 0 to 7 and b from 0 to 4, giving 40 rows.
        for (int a = 0; a < 8; a++) {
            for (int b = 0; b < 5; b++) {
                rows.add(new Vector<>(Arrays.<Number>asList(a, b), 1.0 + 2 * a + 3 * b));
            }
        }
        return rows;
    }

    private static LinearRegressionModel train(LinearRegressionTrainer trainer) {
        rows().forEach(trainer::addInput);
        return trainer.createModel();
    }

    private static LinearRegressionModel readBack(LinearRegressionModel model) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No feature list is stored with the model here.
        LinearRegressionModelSerializer.serialize(new LinearRegressionModelWrapper(model, null), out);
        return LinearRegressionModelSerializer.deserialize(new ByteArrayInputStream(out.toByteArray())).getModel();
    }

    @Test
    void olsFitsTheLineAndReadsBack() throws Exception {
        LinearRegressionModel model = train(new LinearRegressionOlsTrainer());
        FeatureVector<Number> input = new FeatureVector<>(Arrays.asList(4, 5));
        // 1 + 2 * 4 + 3 * 5 = 24. b = 5 lies just outside the grid, so the fitted line is checked
        // beyond the training points.
        assertEquals(24.0, model.predict(input), 1e-9);
        assertEquals(model.predict(input), readBack(model).predict(input));
        // A single feature, given to a model trained on two, is rejected.
        assertThrows(IllegalStateException.class, () -> model.predict(new FeatureVector<>(Arrays.asList(1))));

        // two features and an intercept need three rows
        LinearRegressionOlsTrainer few = new LinearRegressionOlsTrainer();
        rows().subList(0, 2).forEach(few::addInput);
        assertFalse(few.canCreateModel());
    }

    @Test
    void xgboostPredictsNearTheTargetAndReadsBack() throws Exception {
        for (LinearRegressionTrainer trainer : Arrays.asList(new LinearRegressionXGBoostTrainer(0.3, 100, 0),
                new LinearRegressionXGBoostTrainer(0.3, 100, 5))) {
            LinearRegressionModel model = train(trainer);
            LinearRegressionModel read = readBack(model);
            List<Double> targets = new ArrayList<>();
            for (Vector<Number, Double> row : rows()) {
                targets.add(row.getTarget());
                assertEquals(model.predict(row), read.predict(row));
            }
            // The targets run from 1 to 27, and a mean absolute error below 3 over them is
            // accepted.
            assertTrue(Metrics.calculateMAE(targets, model.predict(rows())) < 3.0);
        }
    }
}
