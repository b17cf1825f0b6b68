/*
 * Trains logistic-regression classifiers with the liblinear and XGBoost trainers on a small
 * two-class set, checks that every row is classified back correctly, and compares probabilities
 * between models. The translating trainer wraps either inner trainer so that labels can be
 * strings, mapped to the inner labels through a dictionary. The trained model is written with a
 * feature list through the model serializer and read back. It is then rebuilt from the read model
 * and dictionary, and it must give the same labels and the same probabilities.
 */
package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.algorithms.commons.data.dictionary.SequenceIncrementalDictionary;
import com.garnolor.ai.classification.serialization.LogisticRegressionModelSerializer;
import com.garnolor.ai.classification.serialization.LogisticRegressionModelSerializer.LogisticRegressionModelWrapper;
import com.garnolor.ai.transformations.feature.Feature;
import com.garnolor.ai.transformations.transformers.MinMaxScaler;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.bwaldvogel.liblinear.SolverType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClassificationTest {

    /**
     * Two features; the label is 1 when the first is above 15 (no value lies between 9 and 20), and
     * the second is noise.
     */
    private static List<Vector<Number, Integer>> rows() {
        List<Vector<Number, Integer>> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // Indexes 0..9 give x = 0..9 and indexes 10..19 give x = 20..29. For example, i = 13
            // gives x = 23 and label 1, and i = 25 gives x = 5 and label 0. Each x appears twice
            // across the 40 rows.
            double x = i % 20 < 10 ? i % 20 : i % 20 + 10;
            // (i * 7) % 3 takes only the values 0, 1 or 2, whatever the label.
            rows.add(new Vector<>(Arrays.<Number>asList(x, (i * 7) % 3), x > 15 ? 1 : 0));
        }
        return rows;
    }

    private static void assertClassifiesAll(LogisticRegressionModel<Integer> model) {
        for (Vector<Number, Integer> row : rows()) {
            assertEquals(row.getTarget(), model.classify(row), "row " + row.getFeatures());
        }
    }

    private static <O> LogisticRegressionModel<O> train(LogisticRegressionTrainer<Integer> trainer) {
        // A trainer with no input cannot create a model; after the 40 rows it can.
        assertFalse(trainer.canCreateModel());
        rows().forEach(trainer::addInput);
        assertTrue(trainer.canCreateModel());
        // The unchecked cast lets the caller choose the label type of the returned model.
        return (LogisticRegressionModel<O>) trainer.createModel();
    }

    @Test
    void liblinearClassifiesWithProbability() {
        LogisticRegressionModel<Integer> model = train(new LogisticRegressionLiblinearTrainer(SolverType.L2R_LR, 100, 0.001));
        assertClassifiesAll(model);
        LogisticRegressionOutput<Integer> output = model.classifyWithProbability(new FeatureVector<>(Arrays.asList(25, 1)));
        assertEquals(1, output.getClassification());
        // For a point deep in the high class, the probability is that of the predicted label and
        // lies above one half.
        assertTrue(output.getProbability() > 0.5 && output.getProbability() <= 1);
        // The list form classifies each vector and keeps the input order.
        assertEquals(Arrays.asList(0, 1), model.classify(Arrays.asList(
                new FeatureVector<Number>(Arrays.asList(0.5, 2)), new FeatureVector<Number>(Arrays.asList(28, 0)))));
    }

    @Test
    void xgboostClassifiesWithAndWithoutEarlyStopping() {
        LogisticRegressionModel<Integer> model = train(new LogisticRegressionXGBoostTrainer(0.3, 30, 0));
        assertClassifiesAll(model);
        // A single boosting round still trains a model, but for the same point it gives a lower
        // probability than thirty rounds.
        LogisticRegressionModel<Integer> oneRound = train(new LogisticRegressionXGBoostTrainer(0.3, 1, 0));
        FeatureVector<Number> high = new FeatureVector<>(Arrays.asList(25.0, 0));
        assertTrue(model.classifyWithProbability(high).getProbability()
                > oneRound.classifyWithProbability(high).getProbability());

        // 20% is held out at random, so only points well inside each class are sure to be learnt
        LogisticRegressionModel<Integer> stopped = train(new LogisticRegressionXGBoostTrainer(0.3, 30, 3));
        assertEquals(Arrays.asList(0, 1), stopped.classify(Arrays.asList(
                new FeatureVector<Number>(Arrays.asList(4.0, 1)), new FeatureVector<Number>(Arrays.asList(25.0, 1)))));
    }

    @Test
    void translatesLabelsAndReadsBackBothModelKinds() throws Exception {
        // Both inner trainers go through the same translating code.
        for (LogisticRegressionTrainer<Integer> inner : Arrays.asList(
                new LogisticRegressionLiblinearTrainer(SolverType.L2R_LR, 100, 0.001),
                new LogisticRegressionXGBoostTrainer(0.3, 30, 0))) {
            LogisticRegressionTranslatingTrainer<Integer, String> trainer =
                    new LogisticRegressionTranslatingTrainer<>(inner, new SequenceIncrementalDictionary<>());
            for (Vector<Number, Integer> row : rows()) {
                // Targets 1 and 0 become "high" and "low", and the dictionary assigns the inner
                // integer labels.
                trainer.addInput(new Vector<>(row.getFeatures(), row.getTarget() == 1 ? "high" : "low"));
            }
            LogisticRegressionTranslatingModel<Integer, String> model = trainer.createModel();
            MinMaxScaler<Double> scaler = new MinMaxScaler<>();
            scaler.preprocess(0.0);
            scaler.preprocess(29.0);
            // The scaler has seen 0 and 29, the full range of x, and is saved with the model under
            // the feature name "x".
            List<Feature> features = Arrays.asList(new Feature("x", Arrays.<DataTransformer>asList(scaler), false));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            LogisticRegressionModelSerializer.serialize(new LogisticRegressionModelWrapper<>(model, features), out);
            LogisticRegressionModelWrapper<Integer, String> read =
                    LogisticRegressionModelSerializer.deserialize(new ByteArrayInputStream(out.toByteArray()));
            // The read wrapper holds the inner model and the dictionary separately, so the
            // translating model is rebuilt from both.
            LogisticRegressionTranslatingModel<Integer, String> readModel =
                    new LogisticRegressionTranslatingModel<>(read.getModel(), read.getDictionary());

            for (Vector<Number, Integer> row : rows()) {
                String expected = row.getTarget() == 1 ? "high" : "low";
                assertEquals(expected, model.classify(row));
                assertEquals(expected, readModel.classify(row));
                // Probabilities are compared within a 1e-6 tolerance, while labels must match
                // exactly.
                assertEquals(model.classifyWithProbability(row).getProbability(),
                        readModel.classifyWithProbability(row).getProbability(), 1e-6);
            }
            assertEquals("x", read.getFeatures().get(0).getName());
            // The scaler's state survives the round trip: the maximum it saw, 29, still maps to
            // exactly 1.
            assertEquals(0, ((MinMaxScaler<Double>) read.getFeatures().get(0).getTransformers().get(0))
                    .process(29.0).compareTo(java.math.BigDecimal.ONE));
        }
    }
}
