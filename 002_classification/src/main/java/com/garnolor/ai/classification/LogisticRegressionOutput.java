/*
 * Holds a predicted class and the probability the model gave it; the fields have getters but no
 * setters.
 */
package com.garnolor.ai.classification;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor(onConstructor_ = {@ConstructorProperties({"classification", "probability"})})
@Getter
public class LogisticRegressionOutput<O> {
    private O classification;
    private double probability;
}
