/*
 * Checked exception for failed model creation that keeps the offending parameters and their name,
 * so getCompleteMessage can put a serialized parameter description before the message.
 */
package com.garnolor.ai.timeseries.model;

import com.garnolor.ai.timeseries.serialization.TimeSeriesParameterInfoSerializer;

import java.io.IOException;

public class ModelCreationException extends Exception {

    private final String message;
    private final PredictionModelParams params;
    private final String paramName;

    public ModelCreationException(String message, PredictionModelParams params, String paramName) {
        super(message);
        this.message = message;
        this.params = params;
        this.paramName = paramName;
    }

    /**
     * Falls back to the bare message when serialization throws an IOException.
     */
    public String getCompleteMessage() {
        try {
            return TimeSeriesParameterInfoSerializer.serialize(paramName, params) + ", " + message;
        }
        catch (IOException e) {
            return message;
        }
    }
}
