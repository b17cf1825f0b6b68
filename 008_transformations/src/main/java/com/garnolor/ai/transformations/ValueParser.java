/*
 * Adapts a record parser to the transformer contract: process calls parseValue, rethrows any
 * IOException wrapped in TransformingException, and needs no preprocessing.
 */
package com.garnolor.ai.transformations;

import com.garnolor.dqc.model.elements.data.IRecord;

import java.io.IOException;

public interface ValueParser<T> extends ImmediateDataTransformer<IRecord, T> {
    T parseValue(IRecord record) throws IOException;

    @Override
    default T process(IRecord data) throws TransformingException {
        try {
            return parseValue(data);
        } catch (IOException e) {
            throw new TransformingException(e);
        }
    }
}
