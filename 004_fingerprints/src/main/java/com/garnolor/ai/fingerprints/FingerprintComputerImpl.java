/*
 * Turns strings into a fixed-length similarity vector by random-hyperplane hashing of character
 * bigrams. Each printable-ASCII bigram owns a row of random weights, one per plane. processString
 * sums the rows of a string's bigrams, and each plane whose sum is non-negative adds the string's
 * weight to its counter. getResultVector divides the counters by the total weight, and getData and
 * mergeData move those raw counters between computers.
 */
package com.garnolor.ai.fingerprints;

import java.util.Arrays;

import me.xuender.unidecode.Unidecode;

public class FingerprintComputerImpl implements FingerprintComputer {
    private static final FingerprintType EMBEDDING_TYPE = FingerprintType.SIMILARITY;
    private static final String EMBEDDING_VERSION = "3.0";
    private final float[][] randomPlanes;
    private final int planesCount;
    /**
     * Per-plane total weight of the strings whose bigram sum was non-negative.
     */
    private final long[] resBeforeAvg;
    /**
     * Scratch sums for the current string, zeroed per plane after each string so strings never
     * mix.
     */
    private final float[] planesBigramSum;
    private long numOfProcessed = 0;

    private static final int MIN_ORD = 32; // ord of space (' ')
    private static final int MAX_ORD = 126; // ord of tilde ('~')
    /**
     * 95 printable characters, giving 95*95 = 9025 bigram rows.
     */
    private static final int NUM_OF_CHARS = MAX_ORD - MIN_ORD + 1;

    public FingerprintComputerImpl() {
        this(42, 128);
    }

    public FingerprintComputerImpl(long seed, int numOfPlanes) {
        if (numOfPlanes <= 0) {
            throw new IllegalArgumentException("Number of planes needs to be > 0");
        }

        int bigramCount = (int) Math.pow(NUM_OF_CHARS, 2);
        this.randomPlanes = createRandomPlanes(seed, numOfPlanes, bigramCount);
        resBeforeAvg = new long[numOfPlanes];
        this.planesCount = numOfPlanes;
        planesBigramSum = new float[planesCount];
    }

    /**
     * Rows are indexed by bigram up to 9024, so at least 9025 rows are needed, each at least as
     * long as row 0, which sets the plane count.
     */
    public FingerprintComputerImpl(float[][] randomPlanes) {
        if (randomPlanes == null) {
            throw new IllegalArgumentException("RandomPlanes array null, needs to be defined with both dimensions > 0.");
        }

        if (randomPlanes.length != 0 && randomPlanes[0].length != 0) {
            this.randomPlanes = randomPlanes;
            resBeforeAvg = new long[randomPlanes[0].length];
            this.planesCount = randomPlanes[0].length;
            planesBigramSum = new float[planesCount];
        } else {
            throw new IllegalArgumentException("Both dimensions of the randomPlanes array need to be > 0.");
        }
    }

    /**
     * Uses the same seed, plane count and generation order as the no-argument constructor, so
     * these rows reproduce the default planes.
     */
    public static float[][] createRandomPlanes() {
        return createRandomPlanes(42, 128, (int) Math.pow(NUM_OF_CHARS, 2));
    }

    private static float[][] createRandomPlanes(long seed, int numOfPlanes, int bigramCount) {
        float[][] res = new float[bigramCount][];
        FingerprintRandomDoublesGenerator random = new FingerprintRandomDoublesGenerator(seed);

        for (int bigramIndex = 0; bigramIndex < bigramCount; bigramIndex++) {
            res[bigramIndex] = new float[numOfPlanes];
        }

        for (int bigramIndex = 0; bigramIndex < bigramCount; bigramIndex++) {
            for (int planeIndex = 0; planeIndex < numOfPlanes; planeIndex++) {
                // Maps a double in [0,1) to a weight in [-1,1).
                res[bigramIndex][planeIndex] = ((float) random.nextDouble() * 2) - 1;
            }
        }
        return res;
    }

    public void processString(String string) {
        processString(string, 1);
    }

    @Override
    public void processString(String string, long count) {
        if (string == null) {
            return;
        }

        int len = string.length();
        if (len == 0) {
            return;
        }

        // Convert to ASCII
        if (hasNonASCIIChar(string)) {
            // Transliteration can change the length.
            string = Unidecode.decode(string);
            len = string.length();
        }

        // The first character pairs with a leading '~' and the last with a trailing '~', so "a"
        // gives rows 94+65*95 = 6269 and 65+94*95 = 8995.
        char c1 = '~';
        for (int i = 0; i < len; ++i) {
            char c2 = string.charAt(i);
            if (c2 < MIN_ORD) { // Transform to SPACE
                c2 = MIN_ORD;
            }

            // Characters above '~' are skipped without updating c1, so the bigram bridges over
            // them.
            if (c2 <= MAX_ORD) {
                fillBigramPlanes(c1, c2);                   // fill bigram (previous, current)
                c1 = c2;
            }
        }
        fillBigramPlanes(c1, '~');                          // Fill final bigram (last, ~)
        for (int planeIndex = 0; planeIndex < this.planesCount; ++planeIndex) {
            // Only the sign counts, and a sum of exactly zero counts as positive.
            if (this.planesBigramSum[planeIndex] >= 0) {
                this.resBeforeAvg[planeIndex] += count;
            }
            this.planesBigramSum[planeIndex] = 0;
        }

        // Null or empty strings never get here, so they are not counted.
        this.numOfProcessed += count;
    }

    private void fillBigramPlanes(char c1, char c2) {
        // Both chars lie in 32..126 here, so the index runs from 0 to 9024.
        int bigramIndex = (c1 - MIN_ORD) + ((c2 - MIN_ORD) * NUM_OF_CHARS);
        float[] randomPlane = this.randomPlanes[bigramIndex];
        for (int planeIndex = 0; planeIndex < this.planesCount; planeIndex++) {
            this.planesBigramSum[planeIndex] += randomPlane[planeIndex];
        }
    }

    private static boolean hasNonASCIIChar(String string) {
        int len = string.length();

        for (int i = 0; i < len; i++) {
            // A char of 128 or more has a bit set above the low seven.
            if (string.charAt(i) >>> 7 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public double[] getResultVector() {
        // Returns null instead of dividing by a zero total weight.
        if (this.numOfProcessed == 0) {
            return null;
        }

        double[] res = new double[this.planesCount];

        for (int planeIndex = 0; planeIndex < res.length; ++planeIndex) {
            // Example: three weight-1 strings with two non-negative sums on a plane give 2/3 ≈
            // 0.667.
            res[planeIndex] = (double) this.resBeforeAvg[planeIndex] / numOfProcessed;
        }

        return res;
    }

    @Override
    public void resetComputer() {
        // planesBigramSum needs no clearing, since processString zeroes it after every string.
        this.numOfProcessed = 0;
        Arrays.fill(resBeforeAvg, 0);
    }

    @Override
    public FingerprintType getEmbeddingType() {
        return EMBEDDING_TYPE;
    }

    @Override
    public String getEmbeddingVersion() {
        return EMBEDDING_VERSION;
    }

    @Override
    public long[] getData() {
        // The layout is the plane counters followed by the total weight, the same layout mergeData
        // reads.
        long[] out = new long[this.planesCount + 1];
        System.arraycopy(this.resBeforeAvg, 0, out, 0, this.planesCount);
        out[this.planesCount] = this.numOfProcessed;
        return out;
    }

    @Override
    public void mergeData(long[] data) {
        // With identical planes, adding counters and totals gives the same result vector as
        // processing both inputs in one computer.
        for (int i = 0; i < this.planesCount; ++i) {
            this.resBeforeAvg[i] += data[i];
        }
        this.numOfProcessed += data[this.planesCount];
    }
}
