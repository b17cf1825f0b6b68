package com.garnolor.ai.algorithms.commons.data;

/**
 * Common interface for data transformers.
 *
 * @param <I> input type
 * @param <O> output type
 */
public interface DataTransformer<I, O> {

    O process(I data) throws TransformingException;

    void preprocess(I data);

    boolean preprocessNeeded();

    class TransformingException extends Exception {
        public TransformingException(Exception cause) {
            super(cause);
        }
    }

}
