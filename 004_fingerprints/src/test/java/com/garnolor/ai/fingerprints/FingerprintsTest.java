/*
 * Checks the string fingerprint, in which each of 128 planes scores a single string 0 or 1.
 * Several strings combine into a weight-averaged score per plane. The result must be the same
 * whether the strings go into one computer or into two whose data is merged, and accents must not
 * change the vector.
 */
package com.garnolor.ai.fingerprints;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FingerprintsTest {

    private static double[] fingerprint(FingerprintComputer computer, String text, long weight) {
        computer.processString(text, weight);
        return computer.getResultVector();
    }

    @Test
    void weightedShareOfStringsOnThePositiveSideOfEachPlane() {
        double[] hello = fingerprint(FingerprintComputerFactory.create(), "hello", 1);
        double[] world = fingerprint(FingerprintComputerFactory.create(), "world", 1);
        assertEquals(128, hello.length);
        assertFalse(Arrays.equals(hello, world));

        // createRandomPlanes gives the same planes that the default factory uses, as the per-plane
        // comparison with hello and world below shows.
        FingerprintComputer both = FingerprintComputerFactory.create(FingerprintComputerImpl.createRandomPlanes());
        both.processString("hello", 3);
        both.processString("world", 1);
        double[] vector = both.getResultVector();
        for (int plane = 0; plane < 128; plane++) {
            assertTrue(hello[plane] == 0 || hello[plane] == 1);
            // Weights 3 and 1 give the share (3 * hello + world) / 4. For example, a plane where
            // only hello scores 1 gets 0.75.
            assertEquals((3 * hello[plane] + world[plane]) / 4, vector[plane], 1e-12);
        }

        FingerprintComputer first = FingerprintComputerFactory.create();
        first.processString("hello", 3);
        FingerprintComputer second = FingerprintComputerFactory.create();
        second.processString("world", 1);
        // Merging the second computer's data gives the same vector as processing both strings in
        // one computer.
        first.mergeData(second.getData());
        assertArrayEquals(vector, first.getResultVector());

        // Accented letters count as their plain forms.
        assertArrayEquals(fingerprint(FingerprintComputerFactory.create(), "Zlutoucky kun", 1),
                fingerprint(FingerprintComputerFactory.create(), "Žluťoučký kůň", 1));
        assertEquals(FingerprintType.SIMILARITY, both.getEmbeddingType());
        assertEquals("3.0", both.getEmbeddingVersion());

        // After a reset, no result is held.
        both.resetComputer();
        assertNull(both.getResultVector());
    }

    @Test
    void givenPlanesDecideTheSides() {
        // There is one row per bigram slot, 95 * 95 rows, each holding two plane weights. Every
        // row is [1, -1], so any string lands on the positive side of the first plane and the
        // negative side of the second.
        float[][] planes = new float[95 * 95][];
        for (int bigram = 0; bigram < planes.length; bigram++) {
            planes[bigram] = new float[]{1f, -1f};
        }
        // The result is 1 and 0 whatever the weight, because the weight of a single string cancels
        // out in the share.
        assertArrayEquals(new double[]{1, 0}, fingerprint(FingerprintComputerFactory.create(planes), "abc", 2));
        // An empty plane table is rejected.
        assertThrows(IllegalArgumentException.class, () -> FingerprintComputerFactory.create(new float[0][0]));
        assertThrows(IllegalArgumentException.class, () -> new FingerprintComputerImpl(1, 0));
    }

    @Test
    void typeNamesAndVersionPatterns() {
        assertEquals(Optional.of(FingerprintType.SIMILARITY), FingerprintType.fromString("SIMILARITY"));
        // Names match case-sensitively, and null gives an empty Optional instead of throwing.
        assertEquals(Optional.empty(), FingerprintType.fromString("similarity"));
        assertEquals(Optional.empty(), FingerprintType.fromString(null));
        assertTrue(VersionUtil.versionMatch("3\\.[0-9]+", "3.0"));
        // The pattern must match the whole version string, so "13.0" fails even though it contains
        // "3.0".
        assertFalse(VersionUtil.versionMatch("3\\.[0-9]+", "13.0"));
        assertFalse(VersionUtil.versionMatch("3\\.[0-9]+", null));
    }
}
