/*
 * Exercises the shared helpers of the algorithms commons: error metrics over paired series, a
 * running variance, an incremental value dictionary and its JSON form, the string form of typed
 * number lists, number conversion and arithmetic per number class, and object stores that take
 * nulls and spill values to files. Each test builds its inputs inline and checks exact,
 * hand-computed results, so a changed formula, rounding rule or ordering shows up as a precise
 * mismatch. The tests share no state and can run in any order.
 */
package com.garnolor.ai.algorithms.commons;

import com.garnolor.ai.algorithms.commons.data.dictionary.IncrementalDictionary;
import com.garnolor.ai.algorithms.commons.data.dictionary.SequenceIncrementalDictionary;
import com.garnolor.ai.algorithms.commons.data.dictionary.serialization.IncrementalDictionarySerializer;
import com.garnolor.ai.algorithms.commons.data.vectorization.ListFromStringParser;
import com.garnolor.ai.algorithms.commons.data.vectorization.ListToStringCreator;
import com.garnolor.ai.algorithms.commons.number.NumberConversionStrategies;
import com.garnolor.ai.algorithms.commons.number.NumberOperations;
import com.garnolor.ai.algorithms.commons.number.NumberOperationsFactory;
import com.garnolor.ai.algorithms.commons.store.LazyInitializedObjectStore;
import com.garnolor.ai.algorithms.commons.store.ListObjectStore;
import com.garnolor.ai.algorithms.commons.store.NullAllowingObjectStore;
import com.garnolor.dqc.commons.fs.DefaultTemporaryFileProvider;
import com.garnolor.dqc.commons.serialize.ISerializer;
import com.garnolor.dqc.commons.serialize.SerializerFactory;
import com.garnolor.dqc.io.data.store.IObjectStore;
import com.garnolor.dqc.io.data.store.ObjectStore;
import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CommonsTest {

    @Test
    void metricsOfTwoSeries() {
        List<Double> trueData = Arrays.asList(100.0, 200.0);
        List<Double> predData = Arrays.asList(50.0, 200.0);
        // The errors are 50 and 0, so MAE is (50 + 0) / 2 = 25 and RMSE is sqrt((2500 + 0) / 2) =
        // sqrt(1250).
        assertEquals(25.0, Metrics.calculateMAE(trueData, predData), 1e-9);
        assertEquals(Math.sqrt(1250.0), Metrics.calculateRMSE(trueData, predData), 1e-9);
        // MAPE divides each error by the true value, giving (50/100 + 0) / 2 = 0.25. SMAPE divides
        // by the mean of the two magnitudes, giving (50/75 + 0) / 2 = 1/3.
        assertEquals(0.25, Metrics.Values.MAPE.getFunction().apply(trueData, predData), 1e-9);
        assertEquals(1.0 / 3, Metrics.Values.SMAPE.getFunction().apply(trueData, predData), 1e-9);
        // Series of different lengths are rejected rather than paired up to the shorter one.
        assertThrows(IllegalArgumentException.class,
                () -> Metrics.calculateMAE(trueData, Arrays.asList(1.0)));
    }

    @Test
    void varianceOfASequence() {
        VarianceComputer computer = new VarianceComputer();
        // With no values there is no variance. With one value the sample variance, which divides
        // by n - 1 = 0, stays null too.
        assertNull(computer.getVariance());
        computer.add(2);
        assertNull(computer.getSampleVariance());
        // Long, Double, Integer, Float and BigDecimal are mixed so that any Number subtype is
        // shown to be accepted.
        for (Number value : Arrays.<Number>asList(4L, 4.0, 4, 5, 5f, 7, new BigDecimal("9"))) {
            computer.add(value);
        }
        // The eight values 2, 4, 4, 4, 5, 5, 7, 9 have mean 5 and squared deviations summing to
        // 32. The population variance is therefore 32/8 = 4 and the sample variance 32/7.
        assertEquals(5.0, computer.getMean().doubleValue(), 1e-12);
        assertEquals(4.0, computer.getVariance().doubleValue(), 1e-12);
        assertEquals(2.0, computer.getStandardDeviation().doubleValue(), 1e-12);
        assertEquals(32.0 / 7, computer.getSampleVariance().doubleValue(), 1e-12);
        assertEquals(Math.sqrt(32.0 / 7), computer.getSampleStandardDeviation().doubleValue(), 1e-12);
    }

    @Test
    void dictionaryRoundTripsThroughJson(@TempDir File dir) throws Exception {
        SequenceIncrementalDictionary<Object> dictionary = new SequenceIncrementalDictionary<>();
        // Keys are handed out from 0 in order of first appearance. Adding a known value returns
        // its existing key instead of a new one.
        assertEquals(0, dictionary.addValue("yes"));
        assertEquals(1, dictionary.addValue(7));
        assertEquals(0, dictionary.addValue("yes"));
        // Looking up an unknown value or an unused key gives null, not an exception.
        assertNull(dictionary.getKeyForValue("no"));
        assertNull(dictionary.getValueForKey(2));

        String json = IncrementalDictionarySerializer.serialize(dictionary);
        // The string round trip uses the serializer's own ObjectMapper, so it checks the same type
        // settings the file reader applies.
        IncrementalDictionary fromString = IncrementalDictionarySerializer.createObjectMapper()
                .readValue(json, IncrementalDictionary.class);
        File file = new File(dir, "dictionary.json");
        IncrementalDictionarySerializer.serialize(dictionary, file);
        IncrementalDictionary fromFile = IncrementalDictionarySerializer.deserialize(file);

        assertEquals(dictionary, fromString);
        assertEquals(dictionary, fromFile);
        assertEquals(7, fromFile.getValueForKey(1));

        // class ids in a file may name value classes only
        File named = new File(dir, "named.json");
        // Each entry of values is a pair of class name and value, and its position becomes its
        // key, so the Long 5 comes back under key 0.
        Files.writeString(named.toPath(), "{\"type\":\"Sequence\",\"values\":[[\"java.lang.Long\",5]]}");
        assertEquals(5L, IncrementalDictionarySerializer.deserialize(named).getValueForKey(0));
        // A class that is not an accepted value class fails at the type id, before any value is
        // built.
        Files.writeString(named.toPath(), "{\"type\":\"Sequence\",\"values\":[[\"java.util.Locale\",\"en\"]]}");
        assertThrows(InvalidTypeIdException.class, () -> IncrementalDictionarySerializer.deserialize(named));
    }

    @Test
    void vectorStringsBothWays() {
        String text = ListToStringCreator.createStringFromList(Arrays.asList(1, 2, 3), Integer.class);
        // The string is the prefix, the type name and the bracketed list, joined by underscores.
        assertEquals("VEC_INTEGER_[1,2,3]", text);
        ListFromStringParser parser = new ListFromStringParser();
        assertEquals(Arrays.asList(1, 2, 3), parser.parseListFromString(text));
        assertEquals(Integer.class, parser.parseClassFromString(text));
        // FLOAT entries come back as BigDecimal, null entries survive, and a space after the comma
        // is tolerated.
        assertEquals(Arrays.asList(new BigDecimal("1.5"), null), parser.parseListFromString("VEC_FLOAT_[1.5, null]"));
        // A Long list read back reports BigInteger as its class, so after a round trip the element
        // class is not always the one written.
        assertEquals(BigInteger.class, parser.parseClassFromString(
                ListToStringCreator.createStringFromList(Arrays.asList(5L), Long.class)));
        // A parser built with another prefix reads strings that carry that prefix.
        assertEquals(Arrays.asList(4), new ListFromStringParser("ROW").parseListFromString("ROW_INTEGER_[4]"));
        // With 5000 elements, a long string must still parse in full.
        List<Integer> longList = Collections.nCopies(5000, 7);
        assertEquals(longList, parser.parseListFromString(ListToStringCreator.createStringFromList(longList, Integer.class)));

        // STRING is not an accepted type name, either when parsing or when creating.
        assertThrows(IllegalArgumentException.class, () -> parser.parseListFromString("VEC_STRING_[a]"));
        assertThrows(IllegalArgumentException.class,
                () -> ListToStringCreator.createStringFromList(Arrays.asList("a"), String.class));
    }

    @Test
    void numberConversionAndOperations() {
        // Conversion to Long drops the fraction, so 3.9 becomes 3, not 4.
        assertEquals(3L, NumberConversionStrategies.createStrategy(Long.class).convert(3.9));
        assertEquals(3.9, NumberConversionStrategies.createStrategy(Number.class).convert(3.9));
        // BigDecimal.equals compares scale as well, so the double 0.1 must come out as exactly 0.1
        // with scale 1, not as its full binary expansion.
        assertEquals(new BigDecimal("0.1"),
                NumberConversionStrategies.createStrategy(() -> BigDecimal.class).convert(0.1d));
        // Conversion to BigInteger drops the fraction too, so 2.7 becomes 2.
        assertEquals(new BigInteger("2"), NumberConversionStrategies.createStrategy(BigInteger.class)
                .convert(new BigDecimal("2.7")));
        assertThrows(IllegalArgumentException.class, () -> NumberConversionStrategies.createStrategy(String.class));

        NumberOperations<Integer> integers = NumberOperationsFactory.createNumberOperations(Integer.class);
        // Integer division truncates toward zero, so -7 / 2 gives -3, not -4.
        assertEquals(-3, integers.divide(-7, 2));
        assertEquals(5, integers.add(integers.zero(), 5));
        // A null operand yields null instead of throwing.
        assertNull(integers.multiply(null, 2));
        NumberOperations<BigDecimal> decimals = NumberOperationsFactory.createNumberOperations(BigDecimal.class);
        // BigDecimal division of 1 by 3 stops at sixteen decimal places.
        assertEquals(new BigDecimal("0.3333333333333333"), decimals.divide(BigDecimal.ONE, new BigDecimal(3)));
        // Operations exist for concrete number classes only; plain Number has none.
        assertThrows(IllegalArgumentException.class, () -> NumberOperationsFactory.createNumberOperations(Number.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    void storesKeepWriteOrderWhenSpillingToFile() throws Exception {
        ISerializer<String> strings = (ISerializer<String>) SerializerFactory.getSerializer(String.class);
        // The lazy store gets a factory that receives the first value and builds the real store.
        // The null-allowing layer and its wrapper serializer let nulls pass through a string
        // serializer.
        IObjectStore<String> store = new LazyInitializedObjectStore<>(first -> new NullAllowingObjectStore<>(
                new ObjectStore<>(2, new NullAllowingObjectStore.NullWrapperSerializer<>(strings),
                        DefaultTemporaryFileProvider.getInstance())));
        // Nulls at the start, in the middle and between values check that order survives in every
        // position.
        List<String> written = Arrays.asList(null, null, "a", null, "b", "c");
        for (String value : written) {
            store.write(value);
        }
        // Nulls count toward the size.
        assertEquals(6, store.size());
        // Reading begins only after rewind, which moves back to the first value written.
        store.rewind();
        List<String> read = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            read.add(store.read());
        }
        assertEquals(written, read);
        store.close();
        // A closed store refuses further writes.
        assertThrows(IllegalStateException.class, () -> store.write("d"));

        // A list store keeps one list per write, and null elements inside a list come back in
        // their places.
        ListObjectStore<Integer> lists = new ListObjectStore<>(() -> new NullAllowingObjectStore<>(new ObjectStore<>(1,
                new NullAllowingObjectStore.NullWrapperSerializer<>((ISerializer<Integer>) SerializerFactory.getSerializer(Integer.class)),
                DefaultTemporaryFileProvider.getInstance())));
        lists.write(Arrays.asList(1, null));
        lists.write(Arrays.asList(3, 4));
        lists.rewind();
        // The size counts whole lists, two here, not their four elements.
        assertEquals(2, lists.size());
        assertEquals(Arrays.asList(1, null), lists.read());
        assertEquals(Arrays.asList(3, 4), lists.read());

        // a value serializer that cannot write null never receives one
        ISerializer<Integer> noNulls = new ISerializer<Integer>() {
            public void serialize(Integer value, OutputStream output) throws IOException {
                // writeInt unboxes its argument, so a null reaching this serializer would throw a
                // NullPointerException.
                new DataOutputStream(output).writeInt(value);
            }

            public Integer deserialize(InputStream input) throws IOException {
                return new DataInputStream(input).readInt();
            }
        };
        IObjectStore<Integer> spilled = new NullAllowingObjectStore<>(new ObjectStore<>(0,
                new NullAllowingObjectStore.NullWrapperSerializer<>(noNulls), DefaultTemporaryFileProvider.getInstance()));
        spilled.write(null);
        spilled.write(2);
        spilled.rewind();
        // A null and a value written in turn come back in the same order after rewind.
        assertNull(spilled.read());
        assertEquals(2, spilled.read());
    }
}
