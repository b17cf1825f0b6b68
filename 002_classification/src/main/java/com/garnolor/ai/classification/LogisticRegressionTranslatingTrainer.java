/*
 * Lets a trainer that works on one label type learn from vectors labelled with another. Each
 * incoming label passes through the dictionary's addValue, which returns the key the wrapped
 * trainer sees. The finished model is given this same dictionary instance, so its predictions are
 * mapped back to the original labels.
 */
package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.ai.algorithms.commons.data.dictionary.IncrementalDictionary;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;

@AllArgsConstructor(onConstructor_ = {@ConstructorProperties({"trainer", "dictionary"})})
public class LogisticRegressionTranslatingTrainer<S, T> implements LogisticRegressionTrainer<T> {
    private final LogisticRegressionTrainer<S> trainer;
    private final IncrementalDictionary<S, T> dictionary;

    @Override
    public void addInput(Vector<Number, T> value) {
        S translatedTarget = dictionary.addValue(value.getTarget());
        Vector<Number, S> translatedVector = new Vector<>(value.getFeatures(), translatedTarget);
        // The features are passed on unchanged; only the label is replaced.
        trainer.addInput(translatedVector);
    }

    @Override
    public boolean canCreateModel() {
        return trainer.canCreateModel();
    }

    @Override
    public LogisticRegressionTranslatingModel<S, T> createModel() {
        LogisticRegressionModel<S> model = trainer.createModel();
        return new LogisticRegressionTranslatingModel<>(model, dictionary);
    }

}
