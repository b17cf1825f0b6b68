package com.garnolor.ai.algorithms.commons.data;

import java.util.List;

import lombok.Getter;

/**
 * The features of one row with its target, as trainers take them.
 *
 * @param <F> feature type
 * @param <T> target type
 */
@Getter
public class Vector<F, T> extends FeatureVector<F> {

    private final T target;

    public Vector(List<F> features, T target) {
        super(features);
        this.target = target;
    }

}
