package com.garnolor.ai.fingerprints;

/**
 * Extractor for string process
 * <br>
 * Multiple strings can be processed, each with an optional weight in the result.
 */
public interface FingerprintComputer {
    /**
     * Process input string
     * <p>
     * Internal representation is increased according to the input string.
     *
     * @param string to be processed
     * @param weight weight of the string in the result
     */
    void processString(String string, long weight);

    /**
     * Get actual representation of processed inputs
     *
     * @return actual result vector
     */
    double[] getResultVector();

    /**
     * Reset internal state of processor
     */
    void resetComputer();

    /**
     * Get type of embedding produced by computer
     *
     * @return embedding type
     */
    FingerprintType getEmbeddingType();

    /**
     * Get version of current embedding implementation
     *
     * @return embedding version
     */
    String getEmbeddingVersion();

    /**
     * Raw accumulated state that another computer can add in through mergeData, so partial results
     * can be combined before averaging.
     */
    long[] getData();

    /**
     * Adds raw state in the layout getData produces; both sides need the same plane count for the
     * sums to mean anything.
     */
    void mergeData(long[] data);
}
