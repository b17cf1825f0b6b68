/*
 * Rebuilds an XGBoost Booster from a JSON binary value, the inverse of BoosterSerializer: Jackson
 * decodes the value into bytes and XGBoost loads the model from them.
 */
package com.garnolor.ai.xgboost.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.XGBoost;
import ml.dmlc.xgboost4j.java.XGBoostError;

public class BoosterDeserializer extends StdDeserializer<Booster> {
    public BoosterDeserializer() {
        super(Booster.class);
    }

    @Override
    public Booster deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final byte[] arr = p.readValueAs(byte[].class);
        // Native XGBoost failures are rethrown as IOException carrying only the message, matching
        // what Jackson deserializers may throw.
        try {
            return XGBoost.loadModel(new ByteArrayInputStream(arr));
        } catch (XGBoostError xgBoostError) {
            throw new IOException(xgBoostError.getMessage());
        }
    }
}
