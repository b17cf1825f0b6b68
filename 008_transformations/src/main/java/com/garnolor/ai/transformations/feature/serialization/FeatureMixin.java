/*
 * Jackson mix-in that supplies serialisation annotations for Feature without changing that class;
 * addMixin registers it on a given mapper.
 */
package com.garnolor.ai.transformations.feature.serialization;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.transformations.feature.Feature;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

public abstract class FeatureMixin {
    public static void addMixin(ObjectMapper objectMapper) {
        objectMapper.addMixIn(Feature.class, FeatureMixin.class);
    }

    /**
     * Jackson applies this creator to the Feature constructor with the same parameter list,
     * passing it the name, transformers and isVector JSON properties; this body itself never runs.
     */
    @SuppressWarnings("rawtypes")
    @JsonCreator
    public FeatureMixin(@JsonProperty("name") String name,
                        @JsonProperty("transformers") List<DataTransformer> transformers,
                        @JsonProperty("isVector") boolean isVector) {
    }

    @JsonProperty
    private String name;
    /**
     * Omitted from output when null or empty.
     */
    @JsonProperty
    @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
    private List<DataTransformer> transformers;

    /**
     * Keeps the JSON key as isVector; default bean naming would turn isVector() into vector.
     */
    @JsonProperty("isVector")
    public abstract boolean isVector();
}
