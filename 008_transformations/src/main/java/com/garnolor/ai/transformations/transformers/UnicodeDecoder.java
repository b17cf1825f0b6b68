/*
 * Replaces a string with an ASCII transliteration from the Unidecode library. It serves both as a
 * pipeline step and as an immediately applied transformer, and visitors dispatch to it through
 * accept and identify it by its type constant.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import me.xuender.unidecode.Unidecode;

@NoArgsConstructor
@EqualsAndHashCode
public class UnicodeDecoder implements PipelineDataTransformer<String, String>, ImmediateDataTransformer<String, String> {
    @Override
    public String process(String value) {
        // Null input is returned as null without reaching the library call.
        if (value == null) {
            return null;
        }
        return Unidecode.decode(value);
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.UNICODE_STRING_DECODER;
    }
}
