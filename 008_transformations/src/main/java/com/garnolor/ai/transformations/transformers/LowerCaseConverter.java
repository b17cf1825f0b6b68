/*
 * Lowercases strings as a stateless pipeline step tagged LOWER_CASE_CONVERTER and passes null
 * through unchanged. With no fields, all instances compare equal.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Transforms any string value to the lower case value.
 */
@NoArgsConstructor
@EqualsAndHashCode
public class LowerCaseConverter implements PipelineDataTransformer<String, String>,
                                           ImmediateDataTransformer<String, String>{
    @Override
    public String process(String value) {
        if (value == null) {
            return null;
        }
        // Without an explicit locale, toLowerCase uses the JVM default locale, so the result can
        // differ between machines. For example, "I" becomes a dotless i under a Turkish locale.
        return value.toLowerCase();
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.LOWER_CASE_CONVERTER;
    }
}
