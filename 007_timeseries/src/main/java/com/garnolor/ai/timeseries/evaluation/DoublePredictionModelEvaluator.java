/*
 * Scores one parameter set on a series of doubles by walk-forward testing. The first share of
 * points, set by trainRatio, seeds a trainer made by the creator. Each later point is then
 * predicted one step ahead and fed in afterwards. The true and predicted points are scored by
 * every metric in Metrics.Values, keyed by name. The trainer, then holding the whole series,
 * builds the model and forecast returned in the Evaluation. A null series gives an empty result,
 * and so does a failed model build, which is logged as a warning.
 */
package com.garnolor.ai.timeseries.evaluation;

import com.garnolor.ai.algorithms.commons.Metrics;
import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.PredictionModel;
import com.garnolor.ai.timeseries.model.PredictionModelTrainer;
import com.garnolor.ai.timeseries.model.PredictionParams;
import com.garnolor.dqc.commons.logging.loggers.ILogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.NonNull;

@AllArgsConstructor
public class DoublePredictionModelEvaluator<P extends PredictionParams> implements ModelEvaluator<List<Double>, List<Double>, P> {

    @NonNull
    private final PredictionModelTrainer.Creator<Double, List<Double>, P> modelTrainerCreator;
    private final float trainRatio;
    private final ILogger logger;

    @Override
    public Optional<Evaluation<List<Double>, P>> evaluateParams(final List<Double> data, final P params) {
        if (data == null) {
            return Optional.empty();
        }

        final PredictionModelTrainer<Double, List<Double>, P> modelTrainer = modelTrainerCreator.createModelTrainer(params);

        // Rounds to the nearest point: 10 points at ratio 0.8 give 8, so points 0 to 7 train and
        // points 8 and 9 are tested, while a ratio of 1 or more leaves no test point.
        final int trainLength = Math.round(data.size() * trainRatio);
        final List<Double> trueData = new LinkedList<>();
        final List<Double> predData = new LinkedList<>();

        // Walk forward over the test part: train on all preceding points, predict the next one
        for (int i = trainLength; i < data.size(); i++) {
            if (i == trainLength) {
                modelTrainer.addInput(data.subList(0, i));
            }
            else {
                // Only the point tested in the previous step is added, as the trainer already
                // holds the earlier ones.
                modelTrainer.addInput(data.get(i - 1));
            }

            final PredictionModel<List<Double>, P> model;
            try {
                model = modelTrainer.createModelOrFail();
            } catch (ModelCreationException e) {
                logger.warn(e.getCompleteMessage());
                return Optional.empty();
            }

            final List<Double> result = model.predict(params);

            trueData.add(data.get(i));
            // Only the first value of the prediction is scored, against the point that follows the
            // fed data.
            predData.add(result.get(0));
        }

        final Map<String, Double> errors = new HashMap<>();
        for (Metrics.Values value : Metrics.Values.values()) {
            errors.put(value.getName(), value.getFunction().apply(trueData, predData));
        }

        // The loop fed points only up to the second to last, or none when the training share
        // covers the whole series, so the rest is added here before the final forecast. Empty
        // data fails here.
        if (trainLength >= data.size()) {
            modelTrainer.addInput(data.subList(0, data.size() - 1));
        }
        // In the 10-point example, point 9 is added last, so the final model has seen all ten
        // points.
        modelTrainer.addInput(data.get(data.size() - 1));
        final PredictionModel<List<Double>, P> model;
        try {
            model = modelTrainer.createModelOrFail();
        } catch (ModelCreationException e) {
            logger.warn(e.getCompleteMessage());
            return Optional.empty();
        }
        final List<Double> forecast = model.predict(params);

        return Optional.of(new Evaluation<>(params, model, errors, forecast));
    }
}
