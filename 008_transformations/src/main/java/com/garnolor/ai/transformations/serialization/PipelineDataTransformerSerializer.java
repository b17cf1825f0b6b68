package com.garnolor.ai.transformations.serialization;

import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.UtilityClass;

/**
 * Data Transformer Pipeline Serializer.
 *
 */
@UtilityClass
public class PipelineDataTransformerSerializer {

    /**
     * Serialize list of data transformers to JSON.
     * @param transformerList data transformers list
     * @return json
     */
    public String serializeList(List<PipelineDataTransformer> transformerList) throws JsonProcessingException {
        PipelineDataTransformerListWrapper listWrapper = new PipelineDataTransformerListWrapper(transformerList);
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.writeValueAsString(listWrapper);
    }

    /**
     * Serialize data transformer to JSON.
     * @param transformer data transformer
     * @return json
     */
    public String serialize(PipelineDataTransformer transformer) throws JsonProcessingException {
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.writeValueAsString(transformer);
    }

    /**
     * Deserialize list of feature data transformers from JSON file.
     * @param file JSON file
     * @return list of feature transformers
     */
    public List<PipelineDataTransformer> deserializeList(File file) throws IOException {
        ObjectMapper objectMapper = createObjectMapper();
        PipelineDataTransformerListWrapper wrapper = objectMapper.readValue(file,
            new TypeReference<PipelineDataTransformerListWrapper>() { });
        return wrapper.getTransformers();
    }

    /**
     * Deserialize feature data transformer from JSON file.
     * @param file JSON file
     * @return feature transformer
     */
    public PipelineDataTransformer deserialize(File file) throws IOException {
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.readValue(file, new TypeReference<PipelineDataTransformer>() { });
    }

    public ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        DataTransformerMixins.addMixins(objectMapper);
        return objectMapper;
    }

    @Getter
    @NoArgsConstructor
    @AllArgsConstructor
    private static class PipelineDataTransformerListWrapper {
        private List<PipelineDataTransformer> transformers;
    }
}
