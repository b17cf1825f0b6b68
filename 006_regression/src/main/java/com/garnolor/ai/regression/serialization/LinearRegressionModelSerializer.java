package com.garnolor.ai.regression.serialization;

import com.garnolor.ai.regression.LinearRegressionModel;
import com.garnolor.ai.transformations.feature.Feature;
import com.garnolor.ai.transformations.feature.serialization.FeatureMixin;
import com.garnolor.ai.transformations.serialization.DataTransformerMixins;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.UtilityClass;

/**
 * Utility class that can serialize and deserialize {@link LinearRegressionModelWrapper} to given
 * {@link OutputStream} or {@link  InputStream}
 *
 */
@UtilityClass
public final class LinearRegressionModelSerializer {

    /**
     * Serialize wrapper.
     *
     * @param modelWrapper model to serialize
     * @param outputStream stream to write model to
     * @throws IOException if an I/O error occurs while writing the model
     */
    public static void serialize(final LinearRegressionModelWrapper modelWrapper, final OutputStream outputStream) throws
            IOException {
        // By default Jackson closes the output stream after writing.
        ObjectMapper objectMapper = createObjectMapper();
        objectMapper.writeValue(outputStream, modelWrapper);
    }

    /**
     * Deserializes wrapper.
     *
     * @param inputStream stream to read model from
     * @return deserialized model wrapper
     * @throws IOException if any I/O error occurs while reading from the underlying InputStream
     */
    public static LinearRegressionModelWrapper deserialize(final InputStream inputStream) throws IOException {
        ObjectMapper objectMapper = createObjectMapper();

        // By default Jackson closes the input stream after reading.
        return objectMapper.readValue(inputStream, new TypeReference<LinearRegressionModelWrapper>() {
        });
    }

    /**
     * Builds a new mapper with all mixins on each call. Reading works only with the same
     * registrations that were used for writing.
     */
    public static ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        LinearRegressionModelMixins.addMixins(objectMapper);
        // The transformer and feature mixins are needed so the wrapper's features list can be
        // written and read.
        DataTransformerMixins.addMixins(objectMapper);
        FeatureMixin.addMixin(objectMapper);

        return objectMapper;
    }


    /**
     * Null fields are omitted, so a wrapper without features writes only the model.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Getter(AccessLevel.PUBLIC)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class LinearRegressionModelWrapper {
        /**
         * Declared as the interface, so the "name" property decides between the OLS and XGBoost
         * models when reading.
         */
        private LinearRegressionModel model;
        private List<Feature> features;
    }
}
