/*
 * Covers the time-series forecasters: naive, seasonal naive, and simple, double and triple
 * exponential smoothing. Each is built through its trainer creator from params, fed a series, and
 * asked to predict from the same params. Invalid params or too short input fail with a
 * ModelCreationException that carries the params as JSON. The walk-forward evaluator scores params
 * on the tail of a series, grid searches keep the params with the lowest chosen error, and a
 * heterogeneous search compares across model kinds. Model files read back to the expected
 * forecasts and info JSON.
 */
package com.garnolor.ai.timeseries;

import com.garnolor.ai.timeseries.evaluation.DoublePredictionModelEvaluator;
import com.garnolor.ai.timeseries.evaluation.Evaluation;
import com.garnolor.ai.timeseries.grid.CollectionsStateSpace;
import com.garnolor.ai.timeseries.grid.GridSearch;
import com.garnolor.ai.timeseries.grid.GridSearchFactory;
import com.garnolor.ai.timeseries.grid.HeterogenousMultiModelGridSearch;
import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.PredictionParams;
import com.garnolor.ai.timeseries.model.TimeSeriesModelTrainer;
import com.garnolor.ai.timeseries.model.naive.NaiveModelParams;
import com.garnolor.ai.timeseries.model.naive.NaiveModelTrainer;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveModelTrainer;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveParams;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveStateSpace;
import com.garnolor.ai.timeseries.model.smoothing.doble.DoubleExponentialSmoothingModelTrainer;
import com.garnolor.ai.timeseries.model.smoothing.doble.DoubleExponentialSmoothingParams;
import com.garnolor.ai.timeseries.model.smoothing.doble.DoubleExponentialSmoothingStateSpace;
import com.garnolor.ai.timeseries.model.smoothing.simple.SimpleExponentialSmoothingModelTrainer;
import com.garnolor.ai.timeseries.model.smoothing.simple.SimpleExponentialSmoothingParams;
import com.garnolor.ai.timeseries.model.smoothing.simple.SimpleExponentialSmoothingStateSpace;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingModelTrainer;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingParams;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingStateSpace;
import com.garnolor.ai.timeseries.serialization.TimeSeriesModelInfoSerializer;
import com.garnolor.ai.timeseries.serialization.TimeSeriesModelSerializer;
import com.garnolor.ai.timeseries.serialization.TimeSeriesParameterInfoSerializer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimeSeriesTest {

    private static final SeasonalNaiveParams.Type S_ADD = SeasonalNaiveParams.Type.ADDITIVE;
    private static final TripleExponentialSmoothingParams.Type T_MUL = TripleExponentialSmoothingParams.Type.MULTIPLICATIVE;
    private static final TripleExponentialSmoothingParams.Type T_ADD = TripleExponentialSmoothingParams.Type.ADDITIVE;

    private static List<Double> series(double... values) {
        List<Double> list = new ArrayList<>();
        for (double value : values) {
            list.add(value);
        }
        return list;
    }

    private static <P extends PredictionParams> List<Double> forecast(TimeSeriesModelTrainer.Creator<P> creator, P params,
                                                                      List<Double> input) throws ModelCreationException {
        TimeSeriesModelTrainer<P> trainer = (TimeSeriesModelTrainer<P>) creator.createModelTrainer(params);
        trainer.addInput(input);
        // createModelOrFail reports a failed creation as ModelCreationException, which the
        // invalid-input test relies on.
        return trainer.createModelOrFail().predict(params);
    }

    private static void assertSeries(List<Double> expected, List<Double> actual) {
        assertEquals(expected.size(), actual.size(), actual.toString());
        for (int i = 0; i < expected.size(); i++) {
            // Each value is compared within 1e-9, and the whole actual series is shown on failure.
            assertEquals(expected.get(i), actual.get(i), 1e-9, actual.toString());
        }
    }

    @Test
    void everyModelForecasts() throws Exception {
        // The naive model repeats the last value, 3, once for each of the two predictions.
        assertSeries(series(3, 3), forecast(NaiveModelTrainer.CREATOR, new NaiveModelParams(2), series(1, 2, 3)));
        // Each value in the last period of 4 grew by 2 from the period before. The forecast adds 2
        // to 12, 22, 32 and 42, then repeats the cycle as 14, 24 without adding the change again.
        assertSeries(series(14, 24, 34, 44, 14, 24), forecast(SeasonalNaiveModelTrainer.CREATOR,
                new SeasonalNaiveParams(6, 4, 2, S_ADD), series(10, 20, 30, 40, 12, 22, 32, 42)));
        // The multiplicative form scales by the ratio between periods instead. Each value doubled,
        // so 20, 40, 60, 80 become 40, 80, 120, 160.
        assertSeries(series(40, 80, 120, 160), forecast(SeasonalNaiveModelTrainer.CREATOR,
                new SeasonalNaiveParams(4, 4, 2, SeasonalNaiveParams.Type.MULTIPLICATIVE),
                series(10, 20, 30, 40, 20, 40, 60, 80)));
        // The level starts at 10, becomes 0.5 * 20 + 0.5 * 10 = 15, then 0.5 * 30 + 0.5 * 15 =
        // 22.5, and every prediction repeats 22.5.
        assertSeries(series(22.5, 22.5), forecast(SimpleExponentialSmoothingModelTrainer.CREATOR,
                new SimpleExponentialSmoothingParams(2, 0.5), series(10, 20, 30)));
        // Starting from level 5 and trend 3, the second point gives level 8 and trend 3, and the
        // third gives level 11.5 and trend 3.25. The predictions are 11.5 + h * 3.25 for h = 1, 2,
        // 3.
        assertSeries(series(14.75, 18, 21.25), forecast(DoubleExponentialSmoothingModelTrainer.CREATOR,
                new DoubleExponentialSmoothingParams(3, 0.5, 0.5), series(5, 8, 12)));
        // alpha 1, beta 0, gamma 0: the level follows the deseasonalised data and the factors stay initial
        List<Double> seasons = series(1, 2, 3, 4, 1, 2, 3, 4, 1, 2, 3, 4);
        // Six predictions with period 4 wrap into the next season: 1, 2, 3, 4, 1, 2.
        assertSeries(series(1, 2, 3, 4, 1, 2), forecast(TripleExponentialSmoothingModelTrainer.CREATOR,
                new TripleExponentialSmoothingParams(6, 1, 0, 0, 4, T_MUL), seasons));
        assertSeries(series(1, 2, 3, 4), forecast(TripleExponentialSmoothingModelTrainer.CREATOR,
                new TripleExponentialSmoothingParams(4, 1, 0, 0, 4, T_ADD), seasons));
    }

    @Test
    void invalidParamsOrShortInputFailWithTheirParams() {
        ModelCreationException alpha = assertThrows(ModelCreationException.class, () -> forecast(
                SimpleExponentialSmoothingModelTrainer.CREATOR, new SimpleExponentialSmoothingParams(2, 1.5), series(1)));
        // The complete message carries the params JSON, including the parameters name and the
        // alpha of 1.5 that caused the failure.
        assertTrue(alpha.getCompleteMessage().contains("\"parametersName\":\"" + SimpleExponentialSmoothingParams.NAME + "\""));
        assertTrue(alpha.getCompleteMessage().contains("\"alpha\":1.5"), alpha.getCompleteMessage());
        // Five points are too few for triple smoothing with period 4.
        assertThrows(ModelCreationException.class, () -> forecast(TripleExponentialSmoothingModelTrainer.CREATOR,
                new TripleExponentialSmoothingParams(2, 0.5, 0.5, 0.5, 4, T_ADD), series(1, 2, 3, 4, 5)));
        // Three periods of 4 need 12 points, but only 8 are given.
        assertThrows(ModelCreationException.class, () -> forecast(SeasonalNaiveModelTrainer.CREATOR,
                new SeasonalNaiveParams(2, 4, 3, S_ADD), series(1, 2, 3, 4, 5, 6, 7, 8)));
        // One point is too few for double smoothing.
        assertThrows(ModelCreationException.class, () -> forecast(DoubleExponentialSmoothingModelTrainer.CREATOR,
                new DoubleExponentialSmoothingParams(2, 0.5, 0.5), series(1)));
        // Zero predictions are rejected as invalid params.
        assertThrows(ModelCreationException.class, () -> forecast(NaiveModelTrainer.CREATOR, new NaiveModelParams(0), series(1)));
    }

    @Test
    void evaluatorWalksForwardOverTheTestPart() {
        List<String> warnings = new ArrayList<>();
        DoublePredictionModelEvaluator<NaiveModelParams> evaluator =
                new DoublePredictionModelEvaluator<>(NaiveModelTrainer.CREATOR, 0.8f, warnings::add);
        Evaluation<List<Double>, NaiveModelParams> evaluation =
                evaluator.evaluateParams(series(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), new NaiveModelParams(2)).get();
        // Each test point is predicted one step ahead from all the points before it: 8 for 9 and 9
        // for 10, so every error is 1.
        assertEquals(1.0, evaluation.getError("MAE"), 1e-9);
        assertEquals(1.0, evaluation.getError("RMSE"), 1e-9);
        // MAPE is (1/9 + 1/10) / 2. SMAPE divides by the mean of actual and predicted, giving
        // (1/8.5 + 1/9.5) / 2.
        assertEquals((1.0 / 9 + 1.0 / 10) / 2, evaluation.getError("MAPE"), 1e-9);
        assertEquals((1 / 8.5 + 1 / 9.5) / 2, evaluation.getError("SMAPE"), 1e-9);
        // The returned forecast comes from a model trained on the whole series, so it repeats 10
        // twice rather than showing the walk-forward values.
        assertEquals(series(10, 10), evaluation.getPredicted());

        // Invalid params give an empty result and send one warning to the consumer instead of
        // throwing.
        assertFalse(evaluator.evaluateParams(series(1, 2), new NaiveModelParams(-1)).isPresent());
        assertEquals(1, warnings.size());
        // a training share covering the whole series still trains the forecast on every point
        assertSeries(series(3.125), new DoublePredictionModelEvaluator<>(SimpleExponentialSmoothingModelTrainer.CREATOR,
                1.0f, warnings::add).evaluateParams(series(1, 2, 3, 4), new SimpleExponentialSmoothingParams(1, 0.5))
                .get().getPredicted());
    }

    @Test
    void gridSearchesPickTheLowestTargetError() throws Exception {
        List<Double> trend = series(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        // A share of 0.75 of 16 points trains on 12 and tests on 4.
        DoublePredictionModelEvaluator<DoubleExponentialSmoothingParams> doubleEvaluator =
                new DoublePredictionModelEvaluator<>(DoubleExponentialSmoothingModelTrainer.CREATOR, 0.75f, message -> { });
        // Two alphas times two betas give four candidate params, each forecasting 2 values.
        DoubleExponentialSmoothingStateSpace doubles =
                new DoubleExponentialSmoothingStateSpace(2, Arrays.asList(0.2, 1.0), Arrays.asList(0.0, 0.5));
        ExecutorService executor = Executors.newFixedThreadPool(2);
        try {
            for (GridSearch<List<Double>, List<Double>, DoubleExponentialSmoothingParams> search : Arrays.asList(
                    GridSearchFactory.create(doubles, doubleEvaluator, "RMSE"),
                    GridSearchFactory.create(doubles, doubleEvaluator, "RMSE", executor))) {
                Evaluation<List<Double>, DoubleExponentialSmoothingParams> best = search.search(trend).get();
                // The best candidate tracks the exact line with zero error and continues it to 17
                // and 18. The executor-backed search must reach the same result.
                assertEquals(0.0, best.getError("RMSE"), 1e-9);
                assertSeries(series(17, 18), best.getPredicted());
            }
        } finally {
            executor.shutdown();
        }

        List<Double> seasonal = series(1, 5, 2, 8, 1, 5, 2, 8, 1, 5, 2, 8, 1, 5, 2, 8);
        GridSearch<List<Double>, List<Double>, SeasonalNaiveParams> seasonalSearch = GridSearchFactory.create(
                new SeasonalNaiveStateSpace(4, Arrays.asList(S_ADD), Arrays.asList(2, 4), Arrays.asList(1, 2)),
                new DoublePredictionModelEvaluator<>(SeasonalNaiveModelTrainer.CREATOR, 0.75f, message -> { }), "MAE");
        // The series repeats every 4 values, so period 4 beats period 2.
        assertEquals(4, seasonalSearch.search(seasonal).get().getParams().getPeriod());

        GridSearch<List<Double>, List<Double>, SimpleExponentialSmoothingParams> simpleSearch = GridSearchFactory.create(
                new SimpleExponentialSmoothingStateSpace(1, Arrays.asList(0.1, 0.9)),
                new DoublePredictionModelEvaluator<>(SimpleExponentialSmoothingModelTrainer.CREATOR, 0.75f, message -> { }), "MAE");
        // On a rising series the larger alpha lags less, so 0.9 has the lower MAE.
        assertEquals(0.9, simpleSearch.search(trend).get().getParams().getAlpha());

        GridSearch<List<Double>, List<Double>, TripleExponentialSmoothingParams> tripleSearch = GridSearchFactory.create(
                new TripleExponentialSmoothingStateSpace(4, Arrays.asList(T_ADD, T_MUL), Arrays.asList(0.5, 1.0),
                        Arrays.asList(0.0), Arrays.asList(0.0, 0.5), Arrays.asList(4)),
                new DoublePredictionModelEvaluator<>(TripleExponentialSmoothingModelTrainer.CREATOR, 0.5f, message -> { }), "MAE");
        // With a share of 0.5, the eight test points cover two full seasons.
        Evaluation<List<Double>, TripleExponentialSmoothingParams> triple = tripleSearch.search(seasonal).get();
        // both types fit the season exactly; on the tie the earlier params, ADDITIVE, stay
        assertEquals(T_ADD, triple.getParams().getType());
        assertEquals(0.0, triple.getError("MAE"), 1e-9);
        assertSeries(series(1, 5, 2, 8), triple.getPredicted());

        GridSearch<List<Double>, List<Double>, NaiveModelParams> naiveSearch = GridSearchFactory.create(
                new CollectionsStateSpace<>(new NaiveModelParams(1)),
                new DoublePredictionModelEvaluator<>(NaiveModelTrainer.CREATOR, 0.75f, message -> { }), "MAE");
        Optional<Evaluation<List<Double>, ? extends PredictionParams>> acrossKinds = HeterogenousMultiModelGridSearch
                .<List<Double>, List<Double>>builder().gridSearch(naiveSearch).gridSearch(seasonalSearch)
                .gridSearch(simpleSearch).targetMetric("MAE").build().search(seasonal);
        // Only seasonal naive follows the repeating pattern, so its params win across the three
        // kinds.
        assertTrue(acrossKinds.get().getParams() instanceof SeasonalNaiveParams);

        // equal errors on a flat series: the complexity comparator decides, as the searches apply it
        List<Double> flat = series(5, 5, 5, 5, 5, 5, 5, 5);
        assertEquals("Simple Exponential Smoothing", HeterogenousMultiModelGridSearch.search(flat,
                Arrays.asList(naiveSearch, simpleSearch), "MAE").get().getModel().getName());
    }

    @Test
    void modelFilesAndInfoJson(@TempDir File dir) throws Exception {
        // The params are written without a name field, and the given name goes into
        // parametersName.
        assertEquals("{\"parametersName\":\"Naive\",\"params\":{\"numberOfPredictions\":2}}",
                TimeSeriesParameterInfoSerializer.serialize("Naive", new NaiveModelParams(2)));
        // Each entry holds the model JSON, the params JSON and the expected forecast as
        // comma-separated values.
        String[][] files = {
                {"{\"name\":\"Naive Model\",\"prediction\":3.0}",
                        "{\"name\":\"Naive Model Parameters\",\"numberOfPredictions\":2}", "3,3"},
                {"{\"name\":\"Seasonal Naive Model\",\"type\":\"ADDITIVE\",\"period\":2,\"valuesInLastPeriod\":[1.0,2.0],\"changesAverageInPeriod\":[0.5,null]}",
                        "{\"name\":\"Seasonal Naive Model Parameters\",\"numberOfPredictions\":3,\"period\":2,\"numberOfPeriods\":2,\"type\":\"ADDITIVE\"}", "1.5,2,1.5"},
                {"{\"name\":\"Simple Exponential Smoothing\",\"prediction\":4.2}",
                        "{\"name\":\"Simple Exponential Smoothing Model Parameters\",\"numberOfPredictions\":2,\"alpha\":0.3}", "4.2,4.2"},
                {"{\"name\":\"Double Exponential Smoothing\",\"lastS\":10.0,\"lastB\":2.0}",
                        "{\"name\":\"Double Exponential Smoothing Model Parameters\",\"numberOfPredictions\":3,\"alpha\":0.5,\"beta\":0.5}", "12,14,16"},
                {"{\"name\":\"Triple Exponential Smoothing\",\"type\":\"MULTIPLICATIVE\",\"period\":2,\"lastL\":10.0,\"lastB\":1.0,\"lastPeriodS\":[0.5,1.5]}",
                        "{\"name\":\"Triple Exponential Smoothing Model Parameters\",\"numberOfPredictions\":3,\"alpha\":0.5,\"beta\":0.5,\"gamma\":0.5,\"period\":2,\"type\":\"MULTIPLICATIVE\"}", "5.5,18,6.5"},
        };
        for (String[] file : files) {
            File json = new File(dir, "model.json");
            Files.writeString(json.toPath(), "{\"model\":" + file[0] + ",\"params\":" + file[1] + "}");
            // Naive and simple smoothing share the same prediction field, so the model type must
            // come from each JSON's name.
            TimeSeriesModelSerializer.TimeSeriesModelWrapper<PredictionParams> wrapper = TimeSeriesModelSerializer.deserialize(json);
            List<Double> expected = new ArrayList<>();
            for (String value : file[2].split(",")) {
                expected.add(Double.valueOf(value));
            }
            // Double smoothing gives 10 + h * 2 = 12, 14, 16. Multiplicative triple smoothing
            // gives 11 * 0.5 = 5.5, 12 * 1.5 = 18 and 13 * 0.5 = 6.5. Seasonal naive adds 0.5 to
            // 1, leaves 2 unchanged because its change is null, and repeats 1.5.
            assertSeries(expected, wrapper.getModel().predict(wrapper.getParams()));
            // The info JSON keeps only the model's name string and the params fields without their
            // name, e.g. {"model":"Naive Model","params":{"numberOfPredictions":2}}.
            assertEquals("{\"model\":" + file[0].replaceAll("\\{\"name\":(\"[^\"]*\").*", "$1") + ",\"params\":" + file[1].replaceFirst("\"name\":\"[^\"]*\",", "") + "}",
                    TimeSeriesModelInfoSerializer.serialize(wrapper.getModel(), wrapper.getParams()));
        }
    }
}
