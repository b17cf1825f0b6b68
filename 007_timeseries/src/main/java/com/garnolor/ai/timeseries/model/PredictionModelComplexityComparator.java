/*
 * Orders prediction models by a fixed complexity rank looked up from getName: naive 0, seasonal
 * naive 1, then simple, double and triple exponential smoothing 2 to 4.
 */
package com.garnolor.ai.timeseries.model;

import com.garnolor.ai.timeseries.model.naive.NaiveModel;
import com.garnolor.ai.timeseries.model.naive.seasonal.SeasonalNaiveModel;
import com.garnolor.ai.timeseries.model.smoothing.doble.DoubleExponentialSmoothingModel;
import com.garnolor.ai.timeseries.model.smoothing.simple.SimpleExponentialSmoothingModel;
import com.garnolor.ai.timeseries.model.smoothing.triple.TripleExponentialSmoothingModel;

import java.util.Comparator;

/**
 * Comparator that compares Prediction models by their computation complexity. Simpler models are first.
 */
public class PredictionModelComplexityComparator implements Comparator<PredictionModel> {

    @Override
    public int compare(PredictionModel o1, PredictionModel o2) {
        int o1Comp = getComplexity(o1);
        int o2Comp = getComplexity(o2);

        // Any name outside the five known constants ranks -1, so comparing or sorting a collection
        // that holds such a model throws instead of placing it.
        if (o1Comp < 0 || o2Comp < 0) {
            throw new IllegalArgumentException("Unsupported model for comparison.");
        }

        return Integer.compare(o1Comp, o2Comp);
    }

    private <P extends PredictionModel> int getComplexity(P model) {
        // Matching is on the name string, so a model whose getName returns one of these constants
        // gets that rank regardless of its class.
        String c = model.getName();
        switch (c) {
            case NaiveModel.NAME:
                return 0;
            case SeasonalNaiveModel.NAME:
                return 1;
            case SimpleExponentialSmoothingModel.NAME:
                return 2;
            case DoubleExponentialSmoothingModel.NAME:
                return 3;
            case TripleExponentialSmoothingModel.NAME:
                return 4;
            default:
                return -1;
        }
    }
}
