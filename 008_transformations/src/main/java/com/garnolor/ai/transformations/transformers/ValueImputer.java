/*
 * Returns a fixed replacement, set once through the constructor, for null input, and returns any
 * non-null input unchanged, for any element type T. It acts both as a pipeline step and as an
 * immediate transformer, and two instances are equal when their stored replacements are equal.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@RequiredArgsConstructor
@ToString
@EqualsAndHashCode
public class ValueImputer<T> implements PipelineDataTransformer<T, T>, ImmediateDataTransformer<T, T> {
    private final T value; // value to impute

    @Override
    public T process(T value) {
        // The replacement may itself be null, in which case null input stays null.
        if (isNull(value)) {
            return this.value;
        }
        return value;
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.VALUE_IMPUTER;
    }

    private boolean isNull(T data) {
        return data == null;
    }
}
