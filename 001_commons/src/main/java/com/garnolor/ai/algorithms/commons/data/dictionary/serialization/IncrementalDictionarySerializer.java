package com.garnolor.ai.algorithms.commons.data.dictionary.serialization;

import com.garnolor.ai.algorithms.commons.data.dictionary.IncrementalDictionary;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import lombok.experimental.UtilityClass;

/**
 * Utils for incremental dictionary serialization and deserialization.
 */
@UtilityClass
public class IncrementalDictionarySerializer {

    /**
     * Serialize {@link IncrementalDictionary} into json string.
     *
     * @param dictionary dictionary
     * @return json string
     * @throws IOException if serialization fails
     */
    public String serialize(IncrementalDictionary dictionary) throws IOException {
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.writeValueAsString(dictionary);
    }

    /**
     * Serialize {@link IncrementalDictionary} into file.
     *
     * @param dictionary dictionary
     * @param file       file
     * @throws IOException if serialization or writing fails
     */
    public void serialize(IncrementalDictionary dictionary, File file) throws IOException {
        ObjectMapper objectMapper = createObjectMapper();
        objectMapper.writeValue(file, dictionary);
    }

    /**
     * Deserialize {@link IncrementalDictionary} from file.
     *
     * @param file file
     * @return dictionary
     * @throws IOException if reading or deserialization fails
     */
    public IncrementalDictionary deserialize(File file) throws IOException {
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.readValue(file, new TypeReference<IncrementalDictionary>() {
        });
    }

    public ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        IncrementalDictionaryMixins.addMixins(objectMapper);
        return objectMapper;
    }

}
