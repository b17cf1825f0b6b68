package com.garnolor.ai.algorithms.commons.data;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The features of one row, as models take them.
 *
 * @param <I> feature type
 */
@Getter
@AllArgsConstructor
public class FeatureVector<I> {

    private final List<I> features;

}
