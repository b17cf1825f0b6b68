package com.garnolor.ai.transformations;

import com.garnolor.ai.algorithms.commons.data.DataTransformer;
import com.garnolor.ai.algorithms.commons.util.TokenizationComputer;
import com.garnolor.ai.transformations.feature.Feature;
import com.garnolor.ai.transformations.feature.serialization.FeaturesSerializer;
import com.garnolor.ai.transformations.serialization.PipelineDataTransformerSerializer;
import com.garnolor.ai.transformations.transformers.BooleanToNumber;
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

@SuppressWarnings({"rawtypes", "unchecked"})
class TransformersTest {

    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * Every transformer kind, trained on a few values, with an input each to process.
     */
    private static Map<PipelineDataTransformer, Object> trainedTransformers() {
        OneHotEncoder<String> encoder = new OneHotEncoder<>();
        for (String value : Arrays.asList("qa", "dev", null, "qa", "ops")) {
            encoder.preprocess(value);
        }
        MinMaxScaler<Integer> scaler = new MinMaxScaler<>();
        StandardNormalizer<Integer> normalizer = new StandardNormalizer<>();
        for (int value : new int[]{2, 4, 4, 4, 5, 5, 7, 9}) {
            scaler.preprocess(value);
            normalizer.preprocess(value);
        }
        MeanImputer<Double> imputer = new MeanImputer<>();
        for (Double value : Arrays.asList(1.0, null, 2.0, 4.0)) {
            imputer.preprocess(value);
        }
        Tokenizer tokenizer = new Tokenizer(new TokenizationComputer(" ", "<OOV>", ",."));
        tokenizer.preprocess("a b, a.");
        MultiplicatingTransformer<Integer, BigDecimal> multiplying =
                new MultiplicatingTransformer<>(() -> new MinMaxScaler<Integer>());
        multiplying.preprocess(Arrays.asList(1, 10));
        multiplying.preprocess(Arrays.asList(3, 30));

        Map<PipelineDataTransformer, Object> inputs = new LinkedHashMap<>();
        inputs.put(encoder, "ops");
        inputs.put(scaler, 9);
        inputs.put(normalizer, 9);
        inputs.put(imputer, null);
        inputs.put(new ValueImputer<>("none"), null);
        inputs.put(tokenizer, "b c a");
        inputs.put(new ListPadder<>(3, 0, true, false), list(7));
        inputs.put(new ListReverser<>(), list(1, 2, 3));
        inputs.put(new UnicodeDecoder(), "Žluťoučký kůň");
        inputs.put(new LowerCaseConverter(), "MiXeD");
        inputs.put(new StringReverser(), "abc");
        inputs.put(new StringTrimmer(3), "abcdef");
        inputs.put(new StringUnicodeTokenizer(32, 126, 0), "a\tb");
        inputs.put(new StringNonPrintCharRemover(StringFilteringType.LEADING_AND_TRAILING), " \u0000a b\t");
        inputs.put(new StringPadder(7, '*', PaddingType.CENTER), "ab");
        inputs.put(new StringToListTransformer(), "VEC_INTEGER_[1, 2]");
        inputs.put(multiplying, Arrays.asList(2, 20));
        return inputs;
    }

    private static final List<Object> EXPECTED = Arrays.asList(
            Arrays.asList(false, true, false),
            BigDecimal.ONE,
            new BigDecimal("2"),
            7.0 / 3,
            "none",
            Arrays.asList(3, 1, 2),
            Arrays.asList(0, 0, 7),
            Arrays.asList(3, 2, 1),
            "Zlutoucky kun",
            "mixed",
            "cba",
            "abc",
            Arrays.asList(97, 0, 98),
            "a b",
            "**ab***",
            Arrays.asList(1, 2),
            Arrays.asList(new BigDecimal("0.5"), new BigDecimal("0.5")));

    private static List<Object> processAll(Map<PipelineDataTransformer, Object> inputs) throws Exception {
        List<Object> outputs = new ArrayList<>();
        for (Map.Entry<PipelineDataTransformer, Object> entry : inputs.entrySet()) {
            Object input = entry.getValue() instanceof List ? list(((List) entry.getValue()).toArray()) : entry.getValue();
            outputs.add(entry.getKey().process(input));
        }
        return outputs;
    }

    @Test
    void everyTransformerProcesses() throws Exception {
        Map<PipelineDataTransformer, Object> inputs = trainedTransformers();
        assertEquals(PipelineDataTransformerType.values().length, inputs.size());
        List<Object> outputs = processAll(inputs);
        for (int i = 0; i < EXPECTED.size(); i++) {
            Object expected = EXPECTED.get(i);
            if (expected instanceof BigDecimal) {
                assertEquals(0, ((BigDecimal) expected).compareTo((BigDecimal) outputs.get(i)), "output " + i);
            } else if (expected instanceof Double) {
                assertEquals((Double) expected, (Double) outputs.get(i), 1e-12);
            } else {
                assertEquals(expected, outputs.get(i), "output " + i);
            }
        }
        for (PipelineDataTransformer transformer : inputs.keySet()) {
            if (!(transformer instanceof ValueImputer || transformer instanceof MeanImputer
                    || transformer instanceof OneHotEncoder)) {
                assertNull(transformer.process(null), transformer.getType().toString());
            }
        }
        assertEquals(1, new BooleanToNumber().process(true));
        assertNull(new BooleanToNumber().process(null));
    }

    @Test
    void nullsUnseenValuesAndUntrainedState() throws Exception {
        List<String> warnings = new ArrayList<>();
        OneHotEncoder<String> encoder = new OneHotEncoder<>();
        encoder.setLogger(warnings::add);
        encoder.preprocess("a");
        encoder.preprocess("b");
        assertEquals(Arrays.asList(false, false), encoder.process(null));
        assertEquals(Arrays.asList(false, false), encoder.process("c"));
        MinMaxScaler<Integer> scaler = new MinMaxScaler<>();
        scaler.setLogger(warnings::add);
        assertThrows(IllegalStateException.class, () -> scaler.process(1));
        scaler.preprocess(2);
        scaler.preprocess(10);
        assertEquals(0, new BigDecimal("1.25").compareTo(scaler.process(12)));
        assertEquals(3, warnings.size());
        MinMaxScaler<Integer> oneValue = new MinMaxScaler<>();
        StandardNormalizer<Integer> oneValueNormalizer = new StandardNormalizer<>();
        oneValue.preprocess(5);
        oneValueNormalizer.preprocess(5);
        assertEquals(0, oneValue.process(5).signum());
        assertEquals(0, oneValueNormalizer.process(5).signum());

        assertThrows(IllegalStateException.class, () -> new MeanImputer<Integer>().process(null));
        assertThrows(IllegalStateException.class, () -> new StandardNormalizer<Integer>().process(1));
        assertEquals(Arrays.asList(3, 4, 5), new ListPadder<Object>(3, 0, false, true).process(list(1, 2, 3, 4, 5)));
        List<Object> callers = list(7);
        assertEquals(Arrays.asList(0, 0, 7), new ListPadder<Object>(3, 0, true, false).process(callers));
        assertEquals(Arrays.asList(7), callers);
        assertEquals(Arrays.asList(7, 0, 0), new ListPadder<>(3, 0, false, false).process(Arrays.asList(7)));
        assertEquals("ab", new StringNonPrintCharRemover(StringFilteringType.ALL).process(" a\u0000 b "));
        assertEquals(" a", new StringNonPrintCharRemover(StringFilteringType.TRAILING).process(" a \u0013"));
        assertThrows(IllegalArgumentException.class, () -> new ListPadder<>(3, null, null, null));

        MultiplicatingTransformer<Integer, BigDecimal> multiplying =
                new MultiplicatingTransformer<>(() -> new MinMaxScaler<Integer>());
        multiplying.preprocess(Arrays.asList(1, 2));
        multiplying.preprocess(null);
        assertThrows(IllegalArgumentException.class, () -> multiplying.process(Arrays.asList(1, 2, 3)));
        assertThrows(IllegalArgumentException.class, () -> new MultiplicatingTransformer<>(
                Arrays.<PipelineDataTransformer<Object, Object>>asList(new ValueImputer<>(1), new ListReverser())));
    }

    @Test
    void transformersReadBackProcessTheSame(@TempDir File dir) throws Exception {
        Map<PipelineDataTransformer, Object> inputs = trainedTransformers();
        List<PipelineDataTransformer> written = new ArrayList<>(inputs.keySet());
        File listFile = new File(dir, "transformers.json");
        Files.writeString(listFile.toPath(), PipelineDataTransformerSerializer.serializeList(written));
        List<PipelineDataTransformer> read = PipelineDataTransformerSerializer.deserializeList(listFile);

        Map<PipelineDataTransformer, Object> readInputs = new LinkedHashMap<>();
        for (int i = 0; i < read.size(); i++) {
            assertEquals(written.get(i).getType(), read.get(i).getType());
            readInputs.put(read.get(i), inputs.get(written.get(i)));
        }
        assertEquals(processAll(inputs).toString(), processAll(readInputs).toString());

        File oneFile = new File(dir, "scaler.json");
        Files.writeString(oneFile.toPath(), PipelineDataTransformerSerializer.serialize(written.get(1)));
        assertEquals(0, BigDecimal.ONE.compareTo(
                (BigDecimal) PipelineDataTransformerSerializer.deserialize(oneFile).process(9)));

        List<Feature> features = Arrays.asList(
                new Feature("age", Arrays.<DataTransformer>asList(written.get(1)), false),
                new Feature("vec", Arrays.<DataTransformer>asList(written.get(15), written.get(16)), true));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FeaturesSerializer.serializeList(features, out);
        List<Feature> readFeatures = FeaturesSerializer.deserializeList(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(FeaturesSerializer.serializeList(features), FeaturesSerializer.serializeList(readFeatures));
        assertEquals(true, readFeatures.get(1).isVector());
        assertEquals(Arrays.asList(new BigDecimal("0.5"), new BigDecimal("0.5")),
                ((DataTransformer) readFeatures.get(1).getTransformers().get(1)).process(Arrays.asList(2, 20)));
    }

    @Test
    void outputClassOfEveryTransformer() {
        List<Class> outputs = new ArrayList<>();
        for (PipelineDataTransformer transformer : trainedTransformers().keySet()) {
            outputs.add(TransformerOutputClassFetcher.getOutputClass(transformer, Integer.class));
        }
        assertEquals(Arrays.asList(Boolean.class, BigDecimal.class, BigDecimal.class, Integer.class, Integer.class,
                Integer.class, Integer.class, Integer.class, String.class, String.class, String.class, String.class,
                Integer.class, String.class, String.class, List.class, BigDecimal.class), outputs);
    }
}
