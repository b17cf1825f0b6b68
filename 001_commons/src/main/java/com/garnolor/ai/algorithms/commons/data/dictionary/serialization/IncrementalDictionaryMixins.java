package com.garnolor.ai.algorithms.commons.data.dictionary.serialization;

import com.garnolor.ai.algorithms.commons.data.dictionary.IncrementalDictionary;
import com.garnolor.ai.algorithms.commons.data.dictionary.SequenceIncrementalDictionary;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.fasterxml.jackson.databind.jsontype.PolymorphicTypeValidator;

import java.util.List;

import lombok.experimental.UtilityClass;

/**
 * Utility class for adding all {@link IncrementalDictionary} mixins to the object mapper.
 */
@UtilityClass
public class IncrementalDictionaryMixins {

    /**
     * The classes that a class id read from a file may name: the value classes that flow through
     * pipelines. Any other class named there is refused instead of being instantiated.
     */
    public static final PolymorphicTypeValidator VALUE_CLASSES = BasicPolymorphicTypeValidator.builder()
            .allowIfSubType(String.class)
            .allowIfSubType(Number.class)
            .allowIfSubType(Boolean.class)
            .build();

    public void addMixins(ObjectMapper objectMapper) {
        objectMapper.setPolymorphicTypeValidator(VALUE_CLASSES);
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
