/*
 * Learns, for each position within the period, the latest value and a sliding window of changes
 * between consecutive seasons, then builds a SeasonalNaiveModel after validation. Changes are
 * differences for ADDITIVE and ratios for MULTIPLICATIVE.
 */
package com.garnolor.ai.timeseries.model.naive.seasonal;

import com.garnolor.ai.timeseries.model.ModelCreationException;
import com.garnolor.ai.timeseries.model.TimeSeriesModelTrainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class SeasonalNaiveModelTrainer implements TimeSeriesModelTrainer<SeasonalNaiveParams> {
    public static final TimeSeriesModelTrainer.Creator<SeasonalNaiveParams> CREATOR = SeasonalNaiveModelTrainer::new;

    private final SeasonalNaiveParams params;
    private final Map<Integer, LinkedList<Double>> changesInPeriod = new HashMap<>();
    private final Map<Integer, Double> valuesInLastPeriod = new HashMap<>();
    private int time = 0;

    @Override
    public void addInput(Double value) {
        int orderInPeriod = time % params.getPeriod();
        // put returns the value previously held for this slot, i.e. the same slot one period
        // earlier, which is what the change is measured against.
        Double firstSeasonValue = valuesInLastPeriod.put(orderInPeriod, value);
        LinkedList<Double> changes = changesInPeriod.computeIfAbsent(orderInPeriod, k -> new LinkedList<>());

        if (firstSeasonValue != null) {
            double change = computeChange(firstSeasonValue, value);
            changes.add(change);

            // Keeps at most numberOfPeriods - 1 changes, since that many periods yield that many
            // transitions; e.g. 3 periods keep 2, and 1 period keeps none.
            if (changes.size() > params.getNumberOfPeriods() - 1) {
                changes.removeFirst();
            }
        }
        time++;
    }

    @Override
    public SeasonalNaiveModel createModelOrFail() throws ModelCreationException {
        SeasonalNaiveParams.Validator.getInstance().validateOrFail(time, params);

        List<Double> changesAverageInPeriod = new ArrayList<>();
        List<Double> valuesInLastPeriodList = new ArrayList<>();
        for (int i = 0; i < params.getPeriod(); i++) {
            // Rotates so the model's index 0 is the slot that would follow the last input; e.g.
            // period 3 after 7 inputs reads slots 1, 2, 0.
            int index = (time + i) % params.getPeriod();
            Double change = null;
            List<Double> changes = changesInPeriod.get(index);
            // changes is never null here, because validation requires at least one full period of
            // inputs, so every slot was visited.
            if (!changes.isEmpty()) {
                change = changes.stream().mapToDouble(d -> d).average().orElse(0);
            }
            changesAverageInPeriod.add(change);
            valuesInLastPeriodList.add(valuesInLastPeriod.get(index));
        }


        return new SeasonalNaiveModel(params.getType(), params.getPeriod(), valuesInLastPeriodList, changesAverageInPeriod);
    }
    private double computeChange(Double firstSeasonValue, Double secondSeasonValue) {
        if (params.getType() == SeasonalNaiveParams.Type.ADDITIVE) {
            return secondSeasonValue - firstSeasonValue;
        } else if (params.getType() == SeasonalNaiveParams.Type.MULTIPLICATIVE) {
            return secondSeasonValue / firstSeasonValue;
        } else {
            throw new IllegalStateException("Unknown type for seasonal naive model: " + params.getType());
        }
    }
}
