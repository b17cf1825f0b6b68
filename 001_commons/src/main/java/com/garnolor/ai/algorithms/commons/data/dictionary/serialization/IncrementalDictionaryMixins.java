package com.garnolor.ai.algorithms.commons.data.dictionary.serialization;

import com.garnolor.ai.algorithms.commons.data.dictionary.IncrementalDictionary;
import com.garnolor.ai.algorithms.commons.data.dictionary.SequenceIncrementalDictionary;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.experimental.UtilityClass;

/**
 * Utility class for adding all {@link IncrementalDictionary} mixins to the object mapper.
 */
@UtilityClass
public class IncrementalDictionaryMixins {

    public void addMixins(ObjectMapper objectMapper) {
        objectMapper.addMixIn(IncrementalDictionary.class, IncrementalDictionaryMixin.class);
        objectMapper.addMixIn(SequenceIncrementalDictionary.class, SequenceIncrementalDictionaryMixin.class);
    }

    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
    @JsonSubTypes({
            @JsonSubTypes.Type(value = SequenceIncrementalDictionary.class, name = "Sequence")
    })
    interface IncrementalDictionaryMixin {
    }

    /**
     * {@link SequenceIncrementalDictionary} mixin
     */
    abstract static class SequenceIncrementalDictionaryMixin<V> {
        @JsonProperty
        @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.WRAPPER_ARRAY)
        private List<V> values;
    }

}
