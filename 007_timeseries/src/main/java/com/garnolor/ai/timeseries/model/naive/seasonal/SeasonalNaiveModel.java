/*
 * Forecasts each slot of the coming season from that slot's value last season, adjusted by the
 * averaged change between seasons, added or multiplied according to type. The trainer supplies
 * both lists already rotated so that index 0 is the slot after the last input.
 */
package com.garnolor.ai.timeseries.model.naive.seasonal;

import com.garnolor.ai.timeseries.model.TimeSeriesModel;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
public class SeasonalNaiveModel implements TimeSeriesModel<SeasonalNaiveParams> {
    public final static String NAME = "Seasonal Naive Model";

    private final SeasonalNaiveParams.Type type;
    private final int period;
    private final List<Double> valuesInLastPeriod;
    private final List<Double> changesAverageInPeriod;

    @Override
    public List<Double> predict(SeasonalNaiveParams params) {
        List<Double> predictions = new ArrayList<>();
        // Only the first period needs computing; e.g. period 4 with 10 predictions computes 4
        // values, then the later loop repeats them as indices 0,1,2,3,0,1.
        int min = Math.min(period, params.getNumberOfPredictions());
        for (int i = 0; i < min; i++) {
            Double changesAverage = changesAverageInPeriod.get(i);
            Double lastSeasonValue = valuesInLastPeriod.get(i);

            double prediction = predict(lastSeasonValue, changesAverage);

            predictions.add(prediction);
        }

        // beyond one period, the first period's predictions are repeated
        for (int i = period; i < params.getNumberOfPredictions(); i++) {
            double prediction = predictions.get(i % period);
            predictions.add(prediction);
        }

        return predictions;
    }

    @Override
    public String getName() {
        return NAME;
    }

    private double predict(Double lastSeasonValue, Double changesAverage) {
        // A null average means no season-to-season change was recorded for that slot, as when only
        // one period is used, so last season's value is repeated unchanged.
        if (changesAverage == null) {
            return lastSeasonValue;
        }

        if (type == SeasonalNaiveParams.Type.ADDITIVE) {
            return lastSeasonValue + changesAverage;
        } else if (type == SeasonalNaiveParams.Type.MULTIPLICATIVE) {
            return lastSeasonValue * changesAverage;
        } else {
            throw new IllegalStateException("Unknown type for seasonal naive model: " + type);
        }
    }
}
