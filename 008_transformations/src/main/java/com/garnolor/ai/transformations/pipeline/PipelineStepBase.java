/*
 * Tracks whether finish has run so subclasses can reject later calls; they call checkFinished
 * before super.finish, which makes a second finish throw.
 */
package com.garnolor.ai.transformations.pipeline;

public abstract class PipelineStepBase<T> implements PipelineStep<T> {

    private boolean finished = false;

    @Override
    public void finish() throws PipelineException {
        this.finished = true;
    }

    protected void checkFinished() throws PipelineException {
        if (finished){
            throw new PipelineException("Finish for this step has been already called.");
        }
    }
}
