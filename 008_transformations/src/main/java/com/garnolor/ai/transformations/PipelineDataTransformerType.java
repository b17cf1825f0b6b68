/*
 * Lists the pipeline step kinds, each paired with a human-readable display name held in the nested
 * Constants class. Lombok generates the constructor that takes that name and a getter for it.
 * toString returns the display name instead of the constant identifier.
 */
package com.garnolor.ai.transformations;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.UtilityClass;

@Getter
@AllArgsConstructor
public enum PipelineDataTransformerType {

    ONE_HOT_ENCODER(Constants.ONE_HOT_ENCODER),
    MIN_MAX_SCALER(Constants.MIN_MAX_SCALER),
    STANDARD_NORMALIZER(Constants.STANDARD_NORMALIZER),
    MEAN_IMPUTER(Constants.MEAN_IMPUTER),
    VALUE_IMPUTER(Constants.VALUE_IMPUTER),
    TOKENIZER(Constants.TOKENIZER),
    LIST_PADDER(Constants.LIST_PADDER),
    LIST_REVERSER(Constants.LIST_REVERSER),
    UNICODE_STRING_DECODER(Constants.UNICODE_STRING_DECODER),
    LOWER_CASE_CONVERTER(Constants.LOWER_CASE_CONVERTER),
    STRING_REVERSER(Constants.STRING_REVERSER),
    STRING_TRIMMER(Constants.STRING_TRIMMER),
    STRING_UNICODE_TOKENIZER(Constants.STRING_UNICODE_TOKENIZER),
    STRING_NON_PRINT_CHAR_REMOVER(Constants.STRING_NON_PRINT_CHAR_REMOVER),
    STRING_PADDER(Constants.STRING_PADDER),
    STRING_TO_LIST_TRANSFORMER(Constants.STRING_TO_LIST_TRANSFORMER),
    MULTIPLICATING_TRRANSFORMER(Constants.MULTIPLICATING_TRRANSFORMER);

    /**
     * Display name set at construction and exposed by the generated getTransformationName. For
     * example, STRING_PADDER holds "String Padder".
     */
    private String transformationName;

    /**
     * String concatenation and logging therefore show "MinMax Scaler". name() still gives
     * MIN_MAX_SCALER, and valueOf accepts only the identifier, not the display name.
     */
    @Override
    public String toString() {
        return transformationName;
    }

    @UtilityClass
    public static final class Constants {

        public static final String ONE_HOT_ENCODER = "One-Hot Encoder";
        public static final String MIN_MAX_SCALER = "MinMax Scaler";
        public static final String STANDARD_NORMALIZER = "Standard Normalizer";
        public static final String MEAN_IMPUTER = "Mean Imputer";
        public static final String VALUE_IMPUTER = "Value Imputer";
        public static final String TOKENIZER = "Tokenizer";
        public static final String LIST_PADDER = "List Padder";
        public static final String LIST_REVERSER = "List Reverser";
        public static final String UNICODE_STRING_DECODER = "Unicode String Decoder";
        public static final String LOWER_CASE_CONVERTER = "Lower Case Converter";
        public static final String STRING_REVERSER = "String Reverser";
        public static final String STRING_TRIMMER = "String Trimmer";
        public static final String STRING_UNICODE_TOKENIZER = "String Unicode Tokenizer";
        public static final String STRING_NON_PRINT_CHAR_REMOVER = "String Non-Print Character Remover";
        public static final String STRING_PADDER = "String Padder";
        public static final String STRING_TO_LIST_TRANSFORMER = "String to List Transformer";
        public static final String MULTIPLICATING_TRRANSFORMER = "Multiplicating Transformer";
    }
}
