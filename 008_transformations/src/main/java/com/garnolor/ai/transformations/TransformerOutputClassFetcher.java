/*
 * Works out which class of value a pipeline transformer produces for a given input class, using
 * the visitor contract. getOutputClass builds a fresh visitor holding the input class, lets the
 * transformer accept it, then reads what the matching visit recorded. Each visit returns a fixed
 * class, passes the input class through, or, for MultiplicatingTransformer, recurses into its
 * sample transformer with the same input class. Raw Class and transformer types are used
 * throughout, so no generic check ties the result to the transformer's declared output type.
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

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.UtilityClass;

@UtilityClass
public final class TransformerOutputClassFetcher {
    /**
     * Example: a MinMaxScaler with Integer.class yields BigDecimal.class, while a ListReverser
     * with String.class yields String.class. A null transformer throws NullPointerException at
     * accept.
     */
    public static Class getOutputClass(final PipelineDataTransformer transformer, final Class inputClass) {
        // A new visitor for each call keeps outputClass from leaking between lookups, including
        // the nested lookup done for MultiplicatingTransformer.
        final OutputClassVisitor outputClassVisitor = new OutputClassVisitor(inputClass);
        transformer.accept(outputClassVisitor);
        return outputClassVisitor.getOutputClass();
    }

    @RequiredArgsConstructor
    @SuppressWarnings({"rawtypes"})
    private static class OutputClassVisitor implements PipelineDataTransformerVisitor {
        // Class the transformer receives; the pass-through visits return it unchanged.
        private final Class inputClass;
        // Stays null until a visit method assigns it; the Lombok getter exposes it to
        // getOutputClass.
        @Getter
        private Class outputClass;

        @Override
        public <I> void visit(final OneHotEncoder<I> toVisit) {
            outputClass = Boolean.class;
        }

        @Override
        public <I extends Number> void visit(final MinMaxScaler<I> toVisit) {
            outputClass = BigDecimal.class;
        }

        @Override
        public <I extends Number> void visit(final StandardNormalizer<I> toVisit) {
            outputClass = BigDecimal.class;
        }

        @Override
        public <T extends Number> void visit(final MeanImputer<T> toVisit) {
            // Reports the input class itself, so Double.class in gives Double.class out.
            outputClass = inputClass;
        }

        @Override
        public <T> void visit(ValueImputer<T> toVisit) {
            outputClass = inputClass;
        }

        @Override
        public void visit(final Tokenizer toVisit) {
            outputClass = Integer.class;
        }

        @Override
        public <I> void visit(final ListPadder<I> toVisit) {
            outputClass = inputClass;
        }

        @Override
        public <I> void visit(final ListReverser<I> toVisit) {
            outputClass = inputClass;
        }

        @Override
        public void visit(UnicodeDecoder toVisit) {
            outputClass = String.class;
        }

        @Override
        public void visit(LowerCaseConverter toVisit) {
            outputClass = String.class;
        }

        @Override
        public void visit(StringReverser toVisit) {
            outputClass = String.class;
        }

        @Override
        public void visit(StringTrimmer toVisit) {
            outputClass = String.class;
        }

        @Override
        public void visit(StringUnicodeTokenizer toVisit) {
            outputClass = Integer.class;
        }

        @Override
        public void visit(StringNonPrintCharRemover toVisit) {
            outputClass = String.class;
        }

        @Override
        public void visit(StringPadder toVisit) {
            outputClass = String.class;
        }

        @Override
        public void visit(StringToListTransformer toVisit) {
            // Only the raw List class is reported; the element type of the produced list is not
            // recorded.
            outputClass = List.class;
        }

        @Override
        public void visit(MultiplicatingTransformer toVisit) {
            // Recurses with the same input class, so the result is whatever the sample transformer
            // alone gives. For example, a wrapped Tokenizer gives Integer.class.
            final PipelineDataTransformer transformer = toVisit.getSampleTransformer();
            outputClass = TransformerOutputClassFetcher.getOutputClass(transformer, inputClass);
        }
    }
}
