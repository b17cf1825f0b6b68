/*
 * Turns a fitted Holt-Winters state (last level, last trend and one season of factors) into
 * forecasts. predict asks nextPrediction for each step ahead, and each step depends only on its
 * index, so no forecast feeds into a later one.
 */
package com.garnolor.ai.timeseries.model.smoothing.triple;

import com.garnolor.ai.timeseries.model.TimeSeriesModel;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
public class TripleExponentialSmoothingModel implements TimeSeriesModel<TripleExponentialSmoothingParams> {
    public static final String NAME = "Triple Exponential Smoothing";

    private final TripleExponentialSmoothingParams.Type type;
    private final int period;
    private final Double lastL;
    private final Double lastB;
    /**
     * Factors in time order, as copied by the trainer; the first entry shares its seasonal phase
     * with the first forecast step.
     */
    private final List<Double> lastPeriodS;

    @Override
    public List<Double> predict(TripleExponentialSmoothingParams params) {
        List<Double> predictions = new ArrayList<>(params.getNumberOfPredictions());
        for (int i = 0; i < params.getNumberOfPredictions(); i++) {
            double prediction = nextPrediction(i);
            predictions.add(prediction);
        }

        return predictions;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Step h (zero-based) extends the trend h+1 times and reuses factor h mod period; e.g.
     * additive with level 10, trend 2 and factors [1, -1], steps 0, 1, 2 give 13, 13, 17.
     */
    private double nextPrediction(int nextIndex) {
        int mod = nextIndex % period;
        if (type == TripleExponentialSmoothingParams.Type.ADDITIVE) {
            return lastL + (nextIndex + 1) * lastB + lastPeriodS.get(mod);
        } else if (type == TripleExponentialSmoothingParams.Type.MULTIPLICATIVE) {
            return (lastL + (nextIndex + 1) * lastB) * lastPeriodS.get(mod);
        } else {
            throw new IllegalStateException("Unknown type for triple exponential smoothing model: " + type);
        }
    }
}
