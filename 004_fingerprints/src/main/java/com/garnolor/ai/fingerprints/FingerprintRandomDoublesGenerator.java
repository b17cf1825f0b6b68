/*
 * Produces a repeatable sequence of doubles in [0,1) from a 48-bit linear congruential state. The
 * seed is scrambled once, and each next(bits) call advances the state and returns its top bits.
 * nextDouble joins 26 and 27 such bits into a 53-bit fraction. The state is updated by
 * compare-and-set, so concurrent callers each take a distinct step.
 */
package com.garnolor.ai.fingerprints;

import java.util.concurrent.atomic.AtomicLong;

public class FingerprintRandomDoublesGenerator {
    private final AtomicLong seed;
    private static final long multiplier = 0x5DEECE66DL;
    private static final long addend = 0xBL;
    private static final long mask = (1L << 48) - 1;
    private static final double DOUBLE_UNIT = 0x1.0p-53; // 1.0 / (1L << 53)
    private static final AtomicLong seedUniquifier = new AtomicLong(8682522807148012L);

    public FingerprintRandomDoublesGenerator() {
        // Without a seed, this mixes the clock with a shared value that changes on every call.
        this(seedUniquifier() ^ System.nanoTime());
    }

    public FingerprintRandomDoublesGenerator(long seed) {
        this.seed = new AtomicLong(initialScramble(seed));
    }

    private static long seedUniquifier() {
        for (;;) {
            long current = seedUniquifier.get();
            long next = current * 1181783497276652981L;
            if (seedUniquifier.compareAndSet(current, next)) {
                    return next;
            }
        }
    }

    private static long initialScramble(long seed) {
        return (seed ^ multiplier) & mask;
    }

    private int next(int bits) {
        for (;;) {
            long oldseed = seed.get();
            long nextseed = (oldseed * multiplier + addend) & mask;
            if (seed.compareAndSet(oldseed, nextseed)) {
                return (int)(nextseed >>> (48 - bits));
            }
        }
    }

    public double nextDouble() {
        return (((long)(next(26)) << 27) + next(27)) * DOUBLE_UNIT;
    }
}
