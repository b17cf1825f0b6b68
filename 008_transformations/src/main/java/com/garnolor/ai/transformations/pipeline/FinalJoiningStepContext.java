/*
 * Pairs vectors with records by arrival order, so the nth vector is joined with the nth record.
 * Records queue in a LastItemCachedValueStore, which moves them to an object store once more than
 * one waits, while at most one vector is held at a time. Both joining steps push into one shared
 * instance and each calls setFinishAndCheckComplete once, so the step that finishes second closes
 * it.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.ai.algorithms.commons.data.Vector;
import com.garnolor.dqc.model.elements.data.IRecord;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

public class FinalJoiningStepContext<T, F> {

    private Vector<T, F> cachedVector;
    private LastItemCachedValueStore<IRecord> recordCache;
    /**
     * Index of the next record to pair; it starts at 0 and rises by one with each output.
     */
    private int lastPoppedIndex = 0;
    private int finishedSteps = 0;


    public FinalJoiningStepContext(){
        recordCache = new LastItemCachedValueStore<>();
    }

    public void pushValue(Vector<T, F> vec) throws PipelineStep.PipelineException {
        // Only one vector may wait; a second one arriving before its record throws.
        if (cachedVector != null){
            throw new PipelineStep.PipelineException("Storing multiple vectors at a time. Should not happen.");
        }
        cachedVector = vec;
    }

    public void pushRecord(IRecord record) throws PipelineStep.PipelineException {
        if (readyToOutput()){
            throw new PipelineStep.PipelineException("Storing multiple records when vector already received.");
        }
        try {
            recordCache.addItem(record);
        } catch (IOException e) {
            throw new PipelineStep.PipelineException(e);
        }

    }

    public Map.Entry<Vector<T, F>, IRecord> getOutput() throws PipelineStep.PipelineException {
        if (cachedVector == null){
            throw new PipelineStep.PipelineException("No output ready to be sent to next step at FinalJoiningStep");
        }
        try {
            Vector<T, F> vec = cachedVector;
            cachedVector = null;
            ++lastPoppedIndex;
            // Pops the record at the index before the increment, e.g. the first output pops record
            // 0 and leaves lastPoppedIndex at 1.
            return new AbstractMap.SimpleEntry<>(vec, recordCache.pop(lastPoppedIndex - 1));
        } catch (IOException e){
            throw new PipelineStep.PipelineException(e);
        }

    }

    public boolean readyToOutput(){
        // Asks the record cache for the current index, so extra cached records never make an
        // output ready without a vector.
        return recordCache.hasValue(lastPoppedIndex) && cachedVector != null;
    }

    /**
     * Counts a finished joining step; true once both the vector and the record step have finished.
     */
    public boolean setFinishAndCheckComplete() {
        return ++finishedSteps == 2;
    }

    public void close() throws PipelineStep.PipelineException {
        try {
            recordCache.close();
        } catch (IOException e){
            throw new PipelineStep.PipelineException(e);
        }
    }
}
