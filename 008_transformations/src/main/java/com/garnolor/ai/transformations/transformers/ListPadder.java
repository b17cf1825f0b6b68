/*
 * Fixes a list to exactly `length` elements. It first keeps a slice from one end in a fresh copy,
 * then fills with `value` at the front or back until the size matches. It works both as a pipeline
 * step, identified by its visitor hook and LIST_PADDER type tag, and as an immediate transformer.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.transformations.ImmediateDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Builder
public class ListPadder<I> implements PipelineDataTransformer<List<I>, List<I>>,
                                      ImmediateDataTransformer<List<I>, List<I>> {

    private final int length;
    private final I value;
    private final boolean padLeft;
    private final boolean truncLeft;

    public ListPadder(Integer length,
                      I value,
                      Boolean padLeft,
                      Boolean truncLeft) {
        // A null flag counts as false, so by default the list is cut and padded at its end. Only a
        // null length or value is rejected.
        padLeft = padLeft == null ? false : padLeft;
        truncLeft = truncLeft == null ? false : truncLeft;
        if (length == null || value == null) {
            throw new IllegalArgumentException("Both value and length must be defined");
        }

        this.length = length;
        this.value = value;
        this.padLeft = padLeft;
        this.truncLeft = truncLeft;
    }

    @Override
    public List<I> process(List<I> input) {
        // A null list stays null rather than becoming a list made only of `value`.
        if(input == null) return null;

        // truncLeft keeps the last length elements, otherwise the first. For length 3, [a,b,c,d,e]
        // becomes [c,d,e] or [a,b,c].
        // The kept part is copied, so padding below never adds to the caller's list.
        if(truncLeft) {
            input = new ArrayList<>(input.subList(
                    Math.max(0, input.size() - length),
                    input.size()
            ));
        } else {
            input = new ArrayList<>(input.subList(
                    0,
                    Math.min(input.size(), length)
            ));
        }

        // For length 5, value x and input [a,b], left padding gives [x,x,x,a,b] and right padding
        // gives [a,b,x,x,x].
        if(padLeft) {
            while (input.size() < length) {
                input.add(0, value);
            }
        } else {
            while (input.size() < length) {
                input.add(value);
            }
        }
        // The result is always a new list, even when the input already had exactly `length`
        // elements.
        return input;
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.LIST_PADDER;
    }
}
