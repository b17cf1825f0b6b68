/*
 * Reverses a string with StringBuilder, and null input returns null. The class has no fields, so
 * all instances compare equal.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@EqualsAndHashCode
public class StringReverser implements PipelineDataTransformer<String, String>, ImmediateDataTransformer<String, String> {

    @Override
    public String process(String value) {
        if (value == null) {
            return null;
        }
        // StringBuilder.reverse keeps surrogate pairs in order, so a supplementary character such
        // as an emoji stays valid instead of splitting into reversed halves.
        return new StringBuilder(value).reverse().toString();
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.STRING_REVERSER;
    }
}
