package com.garnolor.ai.classification;

import com.garnolor.ai.algorithms.commons.data.FeatureVector;
import com.garnolor.ai.algorithms.commons.data.dictionary.IncrementalDictionary;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Classifier that can translate classes into other classes (in some cases it's better to specify complex classes and then translate them back).
 *
 * @param <S> Source class for classification
 * @param <T> Target class for classification
 */
@AllArgsConstructor(onConstructor_ = {@ConstructorProperties({"model", "dictionary"})})
public class LogisticRegressionTranslatingModel<S, T> implements LogisticRegressionModel<T> {
    @Getter
    private final LogisticRegressionModel<S> model;

    @Getter
    private final IncrementalDictionary<S, T> dictionary;

    @Override
    public LogisticRegressionOutput<T> classifyWithProbability(FeatureVector<Number> input) {
        LogisticRegressionOutput<S> result = model.classifyWithProbability(input);
        // The inner class is mapped back through the dictionary filled during training. The
        // probability passes through unchanged.
        T mappedClassification = dictionary.getValueForKey(result.getClassification());
        return new LogisticRegressionOutput<>(mappedClassification, result.getProbability());
    }

    @Override
    public T classify(FeatureVector<Number> input) {
        S classification = model.classify(input);
        // This relies on the dictionary holding the inner model's class. Classes never seen in
        // training have no entry.
        return dictionary.getValueForKey(classification);
    }

}
