/*
 * Converts feature lists to and from JSON using a mapper that carries the Feature and
 * DataTransformer mix-ins. Each list is wrapped in an object with a single features property, so
 * the JSON root is an object, and deserialisation unwraps it again. Each call builds its own
 * mapper.
 */
package com.garnolor.ai.transformations.feature.serialization;

import com.garnolor.ai.transformations.feature.Feature;
import com.garnolor.ai.transformations.serialization.DataTransformerMixins;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.UtilityClass;

@UtilityClass
public final class FeaturesSerializer {
    public static String serializeList(List<Feature> features) throws IOException {
        FeaturesWrapper featuresWrapper = new FeaturesWrapper(features);
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.writeValueAsString(featuresWrapper);
    }

    public static void serializeList(List<Feature> features, OutputStream outputStream) throws IOException {
        FeaturesWrapper featuresWrapper = new FeaturesWrapper(features);
        ObjectMapper objectMapper = createObjectMapper();
        // With default mapper settings, Jackson closes outputStream after writing.
        objectMapper.writeValue(outputStream, featuresWrapper);
    }

    /**
     * If the input has no features property or it is null, the wrapper field stays null and null
     * is returned.
     */
    public static List<Feature> deserializeList(InputStream inputStream) throws IOException {
        ObjectMapper objectMapper = createObjectMapper();
        FeaturesWrapper featuresWrapper = objectMapper.
                readValue(inputStream, new TypeReference<FeaturesWrapper>() {
                });
        return featuresWrapper.getFeatures();
    }

    /**
     * Mix-ins are added before the mapper is first used, because Jackson may cache its handling of
     * a type once serialisation has begun.
     */
    static ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        // setups the mixin
        FeatureMixin.addMixin(objectMapper);
        // adds the DataTransformer mixins
        DataTransformerMixins.addMixins(objectMapper);
        return objectMapper;
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @Getter
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private static class FeaturesWrapper {
        @SuppressWarnings("WeakerAccess")
        private List<Feature> features;
    }
}
