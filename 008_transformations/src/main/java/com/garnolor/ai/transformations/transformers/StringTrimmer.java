/*
 * Truncates a string to its first size UTF-16 chars. Strings of at most size chars, and null, pass
 * through unchanged.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("size")))
@EqualsAndHashCode
public class StringTrimmer implements PipelineDataTransformer<String, String>,ImmediateDataTransformer<String,String> {

    private int size;

    @Override
    public String process(String value) {
        if (value == null) {
            return null;
        }
        // Example: with size 3, "abcdef" becomes "abc", while "abc" and "ab" come back as the same
        // instance.
        if(value.length() > size) {
            return value.substring(0,size);
        } else {
            return value;
        }
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.STRING_TRIMMER;
    }

}
