package com.garnolor.ai.timeseries.serialization;

import com.garnolor.ai.timeseries.model.PredictionModel;
import com.garnolor.ai.timeseries.model.PredictionModelParams;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.UtilityClass;

/**
 * Utility class to serialize time series model and its name to Json.
 */
@UtilityClass
public class TimeSeriesModelInfoSerializer {

    /**
     * Serialize prediction model with its name and model parameters to Json.
     *
     * @param model Prediction model.
     * @param params Prediction parameters.
     * @return Serialized time series Json.
     * @throws IOException Thrown if problem occurs during serialization.
     */
    public static String serialize(PredictionModel model, PredictionModelParams params) throws IOException {

        // model must not be null. Only its name is written, under the "model" key beside "params",
        // not its trained state.
        TimeSeriesModelInfo timeSeriesModelInfo = new TimeSeriesModelInfo(model.getName(), params);
        // Each call builds a fresh mapper. Only the parameter mixins are registered because no
        // model object is serialized here.
        ObjectMapper objectMapper = createObjectMapper();
        return objectMapper.writeValueAsString(timeSeriesModelInfo);
    }

    public static ObjectMapper createObjectMapper() {

        ObjectMapper objectMapper = new ObjectMapper();
        PredictionParamsMixins.addMixins(objectMapper);
        return objectMapper;
    }

    /**
     * Helper class to hold prediction model name and model parameters.
     */
    @AllArgsConstructor
    @Getter
    private static class TimeSeriesModelInfo {

        /**
         * The getter names set the JSON keys, so renaming these fields changes the output format.
         */
        private final String model;
        private final PredictionModelParams params;
    }
}
