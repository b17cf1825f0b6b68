package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

/**
 * Stateless tokenizer, which provides ordinal value for each char in provided string. Optional bounds
 * {@link #minimalOrdinalValue} and {@link #maximalOrdinalValue} can be set; ordinals outside them are replaced by
 * {@link #outOfBorderReplacement}. If {@link #outOfBorderReplacement} is null, the value, which is actually
 * hit is used.
 */
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"minimalOrdinalValue","maximalOrdinalValue","outOfBorderReplacement"})))
@EqualsAndHashCode
public class StringUnicodeTokenizer implements PipelineDataTransformer<String, List<Integer>>, ImmediateDataTransformer<String, List<Integer>> {

    private final Integer minimalOrdinalValue;
    private final Integer maximalOrdinalValue;
    private final Integer outOfBorderReplacement;

    // With no bounds and no replacement, every ordinal is emitted unchanged.
    public StringUnicodeTokenizer() {
        this(null, null, null);
    }

    @Override
    public List<Integer> process(String value) {
        if (value == null) {
            return null;
        }
        List<Integer> res = new ArrayList<>();
        // Each char index yields one entry. At a high surrogate, codePointAt returns the full code
        // point, and at a low surrogate it returns the surrogate value itself.
        for (int i = 0; i < value.length(); i++) {
            int ordinal = value.codePointAt(i);
            // Both bounds are inclusive. For example, min 32, max 126 and replacement 0 turn
            // "a\tb" into [97, 0, 98].
            if (((minimalOrdinalValue != null && ordinal < minimalOrdinalValue)
                    || (maximalOrdinalValue != null && ordinal > maximalOrdinalValue))
                && outOfBorderReplacement != null) {
                ordinal = outOfBorderReplacement;
            }
            res.add(ordinal);
        }
        return res;
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.STRING_UNICODE_TOKENIZER;
    }
}
