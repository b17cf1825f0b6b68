/*
 * Narrows createModel so these trainers return models that also report probabilities.
 */
package com.garnolor.ai.classification;

public interface LogisticRegressionTrainer<O> extends ClassificationModelTrainer<Number, O> {
    LogisticRegressionModel<O> createModel();
}
