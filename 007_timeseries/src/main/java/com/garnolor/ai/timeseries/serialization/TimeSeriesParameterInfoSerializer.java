package com.garnolor.ai.timeseries.serialization;

import com.garnolor.ai.timeseries.model.PredictionModelParams;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.UtilityClass;

/**
 * Utility class to serialize time series model parameters and their name to Json.
 */
@UtilityClass
public class TimeSeriesParameterInfoSerializer {

    /**
     * Serialize given parameters with name to Json.
     *
     * @param parametersName Name of the model parameters.
     * @param params Prediction parameters.
     * @return Serialized time series Json.
     * @throws IOException Thrown if problem occurs during serialization.
     */
    public static String serialize(String parametersName, PredictionModelParams params) throws IOException {

        // The output has the keys parametersName and params. parametersName is written as given,
        // so a null name is written as null.
        TimeSeriesParametersInfo tsParams = new TimeSeriesParametersInfo(parametersName, params);
        // Each call builds a fresh mapper. Only the parameter mixins are registered because no
        // model is serialized.
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.writeValueAsString(tsParams);
    }

    public static ObjectMapper createObjectMapper() {

        ObjectMapper objectMapper = new ObjectMapper();
        PredictionParamsMixins.addMixins(objectMapper);
        return objectMapper;
    }

    /**
     * Helper class to hold time series model parameters with its name.
     */
    @AllArgsConstructor
    @Getter
    private static class TimeSeriesParametersInfo {

        /**
         * The getter names become the JSON keys, so renaming these fields changes the output.
         */
        private final String parametersName;
        private final PredictionModelParams params;
    }
}
