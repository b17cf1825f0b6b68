package com.garnolor.ai.transformations.feature;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One model input: its name, the transformers its values pass through, and whether it is a
 * vector.
 */
@Getter
@AllArgsConstructor
@SuppressWarnings("rawtypes")
public class Feature {

    private final String name;

    private final List<DataTransformer> transformers;

    private final boolean isVector;

}
