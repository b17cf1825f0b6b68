/*
 * Turns strings into integer token lists through a TokenizationComputer. preprocess passes each
 * value to the computer's process, and process returns the computer's translateInput result. How
 * tokens are assigned, and any state built up during preprocessing, live entirely in the computer.
 */
package com.garnolor.ai.transformations.transformers;

import com.garnolor.ai.algorithms.commons.util.TokenizationComputer;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.PipelineDataTransformerType;
import com.garnolor.ai.transformations.PipelineDataTransformerVisitor;
import com.garnolor.ai.transformations.PreprocessingDataTransformer;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Equality delegates to the held computer, so two Tokenizers are equal only when their computers
 * are equal by the computer's own equals.
 */
@EqualsAndHashCode
public class Tokenizer implements PipelineDataTransformer<String, List<Integer>>, PreprocessingDataTransformer<String, List<Integer>> {

    private TokenizationComputer tokenizationComputer;

    public Tokenizer(TokenizationComputer tokenizationComputer) {
        this.tokenizationComputer = tokenizationComputer;
    }

    @Override
    public void preprocess(String value) {
        // Null is not filtered here, unlike in process, so how a null value is handled is left to
        // the computer.
        tokenizationComputer.process(value);
    }

    @Override
    public List<Integer> process(String value) {
        if (value == null) {
            return null;
        }
        return tokenizationComputer.translateInput(value);
    }

    @Override
    public void accept(PipelineDataTransformerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public PipelineDataTransformerType getType() {
        return PipelineDataTransformerType.TOKENIZER;
    }
}
