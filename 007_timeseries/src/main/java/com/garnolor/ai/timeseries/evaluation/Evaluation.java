/*
 * Holds one evaluated parameter set: its params, the fitted model, the metric errors by name and
 * the model's output; getError looks up one error and gives null when that name is absent.
 */
package com.garnolor.ai.timeseries.evaluation;

import com.garnolor.ai.timeseries.model.PredictionModel;
import com.garnolor.ai.timeseries.model.PredictionParams;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class Evaluation<O, P extends PredictionParams> {
        private P params;
        private PredictionModel model;
        private Map<String, Double> errors;
        private O predicted;

        public Double getError(final String errorName) { return errors.get(errorName); }
}
