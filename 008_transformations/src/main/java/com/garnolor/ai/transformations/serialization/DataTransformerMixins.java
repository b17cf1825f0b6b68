/*
 * Registers Jackson mix-ins so the transformer classes can be written to and read from JSON
 * without annotating the classes themselves. DataTransformerMixin adds a readable "type" id to
 * every DataTransformer subtype, and the per-class mix-ins expose private fields by name and point
 * Jackson at the constructors to call. Generic values such as one-hot categories and imputed
 * values are written with their concrete class name, which the mapper's type validator checks on
 * reading. addMixins must run on a mapper before it is used;
 * PipelineDataTransformerSerializer.createObjectMapper does this for every fresh mapper it builds.
 */
package com.garnolor.ai.transformations.serialization;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.algorithms.commons.data.dictionary.serialization.IncrementalDictionaryMixins;
import com.garnolor.ai.algorithms.commons.util.TokenizationComputer;
import com.garnolor.ai.transformations.PaddingType;
import com.garnolor.ai.transformations.PipelineDataTransformer;
import com.garnolor.ai.transformations.StringFilteringType;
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
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import lombok.experimental.UtilityClass;

/**
 * Data Transformer mixins needed for serialization.
 */
@UtilityClass
public class DataTransformerMixins {

    /**
     * Call this before the mapper reads or writes anything, because Jackson caches each class's
     * serializers and deserializers together with the annotations it found at first use.
     */
    public void addMixins(ObjectMapper objectMapper) {
        // Class ids of transformer values may name value classes only.
        objectMapper.setPolymorphicTypeValidator(IncrementalDictionaryMixins.VALUE_CLASSES);
        // Gives every DataTransformer subtype the named type id, so a value declared as
        // DataTransformer or one of its subtypes is read back as its concrete class.
        objectMapper.addMixIn(DataTransformer.class, DataTransformerMixin.class);
        objectMapper.addMixIn(OneHotEncoder.class, OneHotEncoderMixin.class); // General type feature conversion
        objectMapper.addMixIn(MinMaxScaler.class, MinMaxScalerMixin.class); // Numeric feature conversion
        objectMapper.addMixIn(StandardNormalizer.class, StandardNormalizerMixin.class); // Numeric feature conversion
        objectMapper.addMixIn(MeanImputer.class, MeanImputerMixin.class); // Missing value imputing
        objectMapper.addMixIn(ValueImputer.class, ValueImputerMixin.class); // Missing value imputing
        objectMapper.addMixIn(Tokenizer.class, TokenizerMixin.class);  // String to list of numbers
        // Tokenizer depends on this line as well, since its tokenizationComputer field is written
        // as a nested TokenizationComputer object.
        objectMapper.addMixIn(TokenizationComputer.class, TokenizationComputerMixin.class);  // Tokenization
        objectMapper.addMixIn(UnicodeDecoder.class, UnicodeDecoderMixin.class);  // Unicode decoding
        objectMapper.addMixIn(ListReverser.class, ListReverserMixin.class);  // List reverse
        objectMapper.addMixIn(ListPadder.class, ListPadderMixin.class);  // List padding
        objectMapper.addMixIn(LowerCaseConverter.class, LowerCaseConverterMixin.class);  // Lower case
        objectMapper.addMixIn(StringReverser.class, StringReverserMixin.class);  // String reverse
        objectMapper.addMixIn(StringTrimmer.class, StringTrimmerMixin.class);  // String trim
        objectMapper.addMixIn(StringUnicodeTokenizer.class, StringUnicodeTokenizerMixin.class);  // String to ordinals
        objectMapper.addMixIn(StringNonPrintCharRemover.class, StringNonPrintCharRemoverMixin.class);  // Non-print chars
        objectMapper.addMixIn(StringPadder.class, StringPadderMixin.class);  // String Padding
        objectMapper.addMixIn(StringToListTransformer.class, StringToListTransformerMixin.class);  // String to List Conversion
        objectMapper.addMixIn(MultiplicatingTransformer.class, MultiplicatingTransformerMixin.class);  // Multiplicating transformer
    }

    /**
     * The type id goes in a "type" property, and any ordinary property named "type" is ignored, so
     * it is not written or bound beside the id.
     */
    @JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
    @JsonSubTypes({
        // These names are the ids stored in JSON, for example "type": "MinMax Scaler". Renaming
        // one makes JSON saved earlier unreadable, and a subclass left off this list cannot be
        // read back because its id matches no entry.
        @JsonSubTypes.Type(value = OneHotEncoder.class, name = "One-Hot Encoder"),
        @JsonSubTypes.Type(value = MinMaxScaler.class, name = "MinMax Scaler"),
        @JsonSubTypes.Type(value = StandardNormalizer.class, name = "Standard Normalizer"),
        @JsonSubTypes.Type(value = MeanImputer.class, name = "Mean Imputer"),
        @JsonSubTypes.Type(value = ValueImputer.class, name = "Value Imputer"),
        @JsonSubTypes.Type(value = Tokenizer.class, name = "Tokenizer"),
        @JsonSubTypes.Type(value = UnicodeDecoder.class, name = "Unicode String Decoder"),
        @JsonSubTypes.Type(value = ListReverser.class, name = "List Reverser"),
        @JsonSubTypes.Type(value = ListPadder.class, name = "List Padder"),
        @JsonSubTypes.Type(value = LowerCaseConverter.class, name = "Lower Case Converter"),
        @JsonSubTypes.Type(value = StringReverser.class, name = "String Reverser"),
        @JsonSubTypes.Type(value = StringTrimmer.class, name = "String Trimmer"),
        @JsonSubTypes.Type(value = StringUnicodeTokenizer.class, name = "String Unicode Tokenizer"),
        @JsonSubTypes.Type(value = StringNonPrintCharRemover.class, name = "String Non-Print Character Remover"),
        @JsonSubTypes.Type(value = StringPadder.class, name = "String Padder"),
        @JsonSubTypes.Type(value = StringToListTransformer.class, name = "String to List Transformer"),
        @JsonSubTypes.Type(value = MultiplicatingTransformer.class, name = "Multiplicating Transformer")
    })
    @JsonIgnoreProperties(value = { "type" })
    @SuppressWarnings("unused")
    interface DataTransformerMixin {
    }

    /**
     * Mix-in annotations bind to OneHotEncoder's own members by name, so the field name here must
     * match the target field exactly.
     */
    abstract static class OneHotEncoderMixin<T> {

        /**
         * Each element is wrapped with its class name, so "red" is written as
         * ["java.lang.String","red"]. On reading, Jackson builds a TreeSet, so the elements must
         * be mutually comparable and duplicates collapse into one.
         */
        @JsonProperty
        @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.WRAPPER_ARRAY)
        private SortedSet<T> values;

        /**
         * Jackson matches a mix-in creator to the target constructor by parameter types, so
         * OneHotEncoder needs a constructor taking a single SortedSet.
         */
        @JsonCreator
        @SuppressWarnings("unused")
        public OneHotEncoderMixin(@JsonProperty("values") SortedSet<T> values) {
        }
    }

    /**
     * The min and max bounds are kept as BigDecimal, so decimal values are stored exactly rather
     * than rounded through double.
     */
    abstract static class MinMaxScalerMixin {

        @JsonProperty
        private BigDecimal min;

        @JsonProperty
        private BigDecimal max;
    }

    /**
     * Exposes the fitted mean and standardDeviation by field name, both as BigDecimal.
     */
    abstract static class StandardNormalizerMixin {

        @JsonProperty
        private BigDecimal mean;

        @JsonProperty
        private BigDecimal standardDeviation;
    }

    /**
     * No creator is declared here, so reading a MeanImputer relies on whatever constructor Jackson
     * can find on the class itself.
     */
    abstract static class MeanImputerMixin<T> {

        /**
         * The mean is wrapped with its class name, so a BigDecimal mean is read back as a
         * BigDecimal and not as a generic number.
         */
        @JsonProperty
        @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.WRAPPER_ARRAY)
        private T mean;
    }

    abstract static class ValueImputerMixin<T> {

        /**
         * Uses the same class-name wrapping as the mean above, so the replacement value keeps its
         * concrete type on reading.
         */
        @JsonProperty
        @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.WRAPPER_ARRAY)
        private T value;

        @JsonCreator
        @SuppressWarnings("unused")
        public ValueImputerMixin(@JsonProperty("value") T value) {
        }
    }

    /**
     * Tokenizer is rebuilt only from its TokenizationComputer, which is serialized through
     * TokenizationComputerMixin.
     */
    abstract static class TokenizerMixin {

        @JsonProperty
        private TokenizationComputer tokenizationComputer;

        @JsonCreator
        @SuppressWarnings("unused")
        public TokenizerMixin(@JsonProperty("tokenizationComputer") TokenizationComputer tokenizationComputer) {
        }
    }

    abstract static class TokenizationComputerMixin {

        @JsonProperty
        private String splitBy;

        @JsonProperty
        private String oov;

        @JsonProperty
        private String filterChars;

        @JsonProperty
        private Map<String, Integer> knownWords;

        /**
         * All four values come from JSON properties of the same names, and a property missing from
         * the input is passed as null.
         */
        @JsonCreator
        @SuppressWarnings("unused")
        public TokenizationComputerMixin(
            @JsonProperty("splitBy") String splitBy,
            @JsonProperty("oov") String oov,
            @JsonProperty("filterChars") String filterChars,
            @JsonProperty("knownWords") Map<String, Integer> knownWords) {
        }
    }

    /**
     * Adds no annotations; UnicodeDecoder is handled by its own class and the inherited type id.
     */
    interface UnicodeDecoderMixin {}

    interface ListReverserMixin {}

    /**
     * Stores the target length, the pad value and the two side flags.
     */
    abstract static class ListPadderMixin<I> {

        @JsonProperty
        private int length;

        /**
         * Unlike the imputers, value carries no class wrapper, so it is read back by Jackson's
         * default mapping for untyped values, for example 0 as an Integer.
         */
        @JsonProperty
        private I value;

        @JsonProperty
        private boolean padLeft;

        @JsonProperty
        private boolean truncLeft;

        @JsonCreator
        @SuppressWarnings("unused")
        public ListPadderMixin(
            @JsonProperty("length") Integer length,
            @JsonProperty("value") I value,
            @JsonProperty("padLeft") Boolean padLeft,
            @JsonProperty("truncLeft") Boolean truncLeft) {
        }
    }

    interface LowerCaseConverterMixin {}

    interface StringReverserMixin {}

    /**
     * Restores StringTrimmer from its size alone.
     */
    public abstract static class StringTrimmerMixin {

        @JsonProperty
        private int size;

        /**
         * Because the parameter is an Integer, a missing size is passed as null rather than 0.
         */
        @JsonCreator
        @SuppressWarnings("unused")
        public StringTrimmerMixin(@JsonProperty("size") Integer size) {
        }
    }

    /**
     * Stores the ordinal bounds and the replacement value as nullable Integers.
     */
    abstract static class StringUnicodeTokenizerMixin {

        @JsonProperty
        private Integer minimalOrdinalValue;

        @JsonProperty
        private Integer maximalOrdinalValue;

        @JsonProperty
        private Integer outOfBorderReplacement;

        /**
         * All three parameters are boxed, so any of them may arrive as null when absent from the
         * JSON.
         */
        @JsonCreator
        @SuppressWarnings("unused")
        public StringUnicodeTokenizerMixin(
            @JsonProperty("minimalOrdinalValue") Integer minimalOrdinalValue,
            @JsonProperty("maximalOrdinalValue") Integer maximalOrdinalValue,
            @JsonProperty("outOfBorderReplacement") Integer outOfBorderReplacement) {
        }
    }

    /**
     * The filtering type is written as its enum constant name and must match one exactly when
     * read.
     */
    abstract static class StringNonPrintCharRemoverMixin {

        @JsonProperty
        private StringFilteringType filteringType;

        @JsonCreator
        @SuppressWarnings("unused")
        public StringNonPrintCharRemoverMixin(@JsonProperty("filteringType") StringFilteringType filteringType) {
        }
    }

    /**
     * Stores the target size, the padding character and the padding type.
     */
    abstract static class StringPadderMixin {

        @JsonProperty
        private int size;

        @JsonProperty
        private Character character;

        @JsonProperty
        private PaddingType paddingType;

        /**
         * size is a primitive int, so a missing size becomes 0 instead of null. The character is
         * read from a one-character JSON string.
         */
        @JsonCreator
        @SuppressWarnings("unused")
        public StringPadderMixin(
            @JsonProperty("size") int size,
            @JsonProperty("character") Character character,
            @JsonProperty("paddingType") PaddingType paddingType) {
        }

    }

    /**
     * Restores StringToListTransformer from its prefix string.
     */
    abstract static class StringToListTransformerMixin {
        @JsonProperty
        private String prefix;

        @JsonCreator
        @SuppressWarnings("unused")
        public StringToListTransformerMixin(@JsonProperty("prefix") String prefix) {
        }
    }

    abstract static class MultiplicatingTransformerMixin<I, O> {
        /**
         * Each nested transformer is written and read recursively through the same mapper, using
         * the type handling of its declared type.
         */
        @JsonProperty
        private List<PipelineDataTransformer<I, O>> transformers;

        /**
         * sampleTransformer is neither written nor read, so after deserialization it holds only
         * what the MultiplicatingTransformer constructor sets.
         */
        @JsonIgnore
        private PipelineDataTransformer<I, O> sampleTransformer;

        /**
         * The object is rebuilt from the transformers list alone, which is why the ignored field
         * must be set by that constructor.
         */
        @JsonCreator
        @SuppressWarnings("unused")
        public MultiplicatingTransformerMixin(@JsonProperty("transformers") List<PipelineDataTransformer<I, O>> transformers) {
        }
    }
}
