/*
 * Reverses the order of a list's elements as a stateless pipeline step tagged LIST_REVERSER. A
 * null list passes through as null.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@EqualsAndHashCode
public class ListReverser<I> implements PipelineDataTransformer<List<I>, List<I>>,
                                        ImmediateDataTransformer<List<I>, List<I>> {

    @Override
    public List<I> process(List<I> value) {
        if (value == null) {
            return null;
        }
        // The list is reversed in place, so the caller's list changes and the same instance is
        // returned: [a,b,c] becomes [c,b,a]. A list that does not support set, such as an
        // unmodifiable one, makes this throw.
        Collections.reverse(value);
        return value;
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.LIST_REVERSER;
    }
}
