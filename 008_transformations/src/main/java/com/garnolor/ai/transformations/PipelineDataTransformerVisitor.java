/*
 * Declares one visit overload for each concrete transformer class, seventeen in all, matching the
 * seventeen PipelineDataTransformerType constants by name. Overloads are resolved at compile time
 * from the argument's static type. A call made with a plain PipelineDataTransformer reference
 * matches no overload and does not compile, so the concrete type has to be known at the call site.
 * A visitor can record per-type results, as the output-class visitor does.
 */
package com.garnolor.ai.transformations;

import com.garnolor.ai.transformations.transformers.ListPadder;
import com.garnolor.ai.transformations.transformers.ListReverser;
import com.garnolor.ai.transformations.transformers.LowerCaseConverter;
import com.garnolor.ai.transformations.transformers.MeanImputer;
import com.garnolor.ai.transformations.transformers.MinMaxScaler;
import com.garnolor.ai.transformations.transformers.MultiplicatingTransformer;
import com.garnolor.ai.transformations.transformers.OneHotEncoder;
import com.garnolor.ai.transformations.transformers.StandardNormalizer;
import com.garnolor.ai.transformations.transformers.StringNonPrintCharRemover;
import com.garnolor.ai.transformations.transformers.StringPadder;
import com.garnolor.ai.transformations.transformers.StringReverser;
import com.garnolor.ai.transformations.transformers.StringToListTransformer;
import com.garnolor.ai.transformations.transformers.StringTrimmer;
import com.garnolor.ai.transformations.transformers.StringUnicodeTokenizer;
import com.garnolor.ai.transformations.transformers.Tokenizer;
import com.garnolor.ai.transformations.transformers.UnicodeDecoder;
import com.garnolor.ai.transformations.transformers.ValueImputer;

/**
 * Adding an abstract method here forces every implementation, including the output-class visitor,
 * to handle the new transformer before the code compiles.
 */
public interface PipelineDataTransformerVisitor {

    <I> void visit(OneHotEncoder<I> transformer);

    <I extends Number> void visit(MinMaxScaler<I> transformer);

    <I extends Number> void visit(StandardNormalizer<I> transformer);

    <T extends Number> void visit(MeanImputer<T> transformer);

    <T> void visit(ValueImputer<T> transformer);

    /**
     * The visits from here on take non-generic transformer classes, so no type argument is
     * inferred for them.
     */
    void visit(Tokenizer transformer);

    <I> void visit(ListPadder<I> transformer);

    <I> void visit(ListReverser<I> transformer);

    void visit(UnicodeDecoder transformer);

    void visit(LowerCaseConverter transformer);

    void visit(StringReverser transformer);

    void visit(StringTrimmer transformer);

    void visit(StringUnicodeTokenizer transformer);

    void visit(StringNonPrintCharRemover transformer);

    void visit(StringPadder transformer);

    void visit(StringToListTransformer transformer);

    /**
     * MultiplicatingTransformer is visited as a whole; visiting the transformer it wraps, as the
     * output-class visitor does through getSampleTransformer, is up to the implementation.
     */
    void visit(MultiplicatingTransformer transformer);
}
