/*
 * Writes a Booster into JSON as one binary value holding the model bytes from toByteArray, which
 * Jackson base64-encodes for text output and BoosterDeserializer reads back.
 */
package com.garnolor.ai.xgboost.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.XGBoostError;

public class BoosterSerializer extends StdSerializer<Booster> {
    public BoosterSerializer() {
        super(Booster.class);
    }

    @Override
    public void serialize(Booster value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // XGBoost errors become IOException, the only checked type serialize declares.
        try {
            gen.writeBinary(value.toByteArray());
        } catch (XGBoostError xgBoostError) {
            throw new IOException(xgBoostError.getMessage());
        }
    }
}
