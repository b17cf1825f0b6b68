package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;

/**
 * Transforms boolean to number representation.
 * <br>
 *     <b>true → 1</b> and <b>false → 0</b>
 */

public class BooleanToNumber implements ImmediateDataTransformer<Boolean, Number> {

    @Override
    public Number process(Boolean data) {
        // Null stays null instead of becoming 0, so missing values remain distinguishable.
        if (data == null) {
            return null;
        }
        return data ? 1 : 0;
    }
}
