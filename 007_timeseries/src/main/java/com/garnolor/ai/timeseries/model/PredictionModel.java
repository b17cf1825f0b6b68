package com.garnolor.ai.timeseries.model;

import com.garnolor.ai.algorithms.commons.model.Model;

/**
 * Prediction model that contains prediction function.
 */
public interface PredictionModel<O, P> extends Model {

    /**
     * Predict values based on input params.
     */
    O predict(P predictionParams);

    /**
     * Return model name. For some models, behaviour is dependent on their type.
     */
    default String getName() {
        // Defaults to the simple class name; the complexity comparator matches on this value, so
        // overrides must return a stable name.
        return this.getClass().getSimpleName();
    }
}
