/*
 * Contract of a pipeline stage: values are pushed in with consume, then finish is called to flush
 * buffered work and pass the end downstream.
 */
package com.garnolor.ai.transformations.pipeline;

public interface PipelineStep<T> {
    void consume(T toConsume) throws PipelineException;

    void finish() throws PipelineException;

    default PipelineStep<T> copy(int numberOfCopy){
        throw new UnsupportedOperationException("Cannot copy this step.");
    }

    class PipelineException extends Exception{
        public PipelineException(Exception e){
            super(e);
        }
        public PipelineException(String message){super(message);}
    }
}
