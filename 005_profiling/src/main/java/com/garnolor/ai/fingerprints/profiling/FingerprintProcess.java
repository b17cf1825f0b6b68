/*
 * Feeds column values into a FingerprintComputer and copies the computer's result into the
 * profiling result bean. Each value goes through the value strategy and is turned into a string
 * before being counted. The computer's state is cleared on reset and at the start of every batch
 * and chunk. saveTo and mergeFrom pass that state as raw longs so partial results can be combined.
 */
package com.garnolor.ai.fingerprints.profiling;

import com.garnolor.ai.fingerprints.FingerprintComputer;
import com.garnolor.dqc.commons.serialize.Serialize;
import com.garnolor.profiling.api.DataProfilingChildProcess;
import com.garnolor.profiling.api.DataProfilingPartialResultWrapper;
import com.garnolor.profiling.api.IValueStrategy;
import com.garnolor.profiling.results.bean.AIFeaturesBean;
import com.garnolor.profiling.results.bean.ColumnFingerprintBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Profiling child process computing the fingerprint of a column.
 */
public class FingerprintProcess implements DataProfilingChildProcess {

  private FingerprintComputer computer;

  private final IValueStrategy strategy;


  public FingerprintProcess(IValueStrategy strategy, FingerprintComputer computer) {
    this.computer = computer;
    this.strategy = strategy;
  }

  @Override
  public void start() {

  }

  @Override
  public void stop() {

  }

  @Override
  public void reset() {
    computer.resetComputer();
  }

  @Override
  public void startBatch() {
    computer.resetComputer();
  }

  @Override
  public void finishBatch() {

  }

  @Override
  public void startChunk() {
    computer.resetComputer();
  }

  @Override
  public void finishChunk() {

  }

  @Override
  public void setCounts(long count, long countNotNulls) {

  }

  @Override
  public void processValue(Object value) {
    // A single value is weighted as one occurrence.
    computer.processString(this.strategy.fromInternal(value).toString(), 1);
  }

  @Override
  public void processValueCount(Object value, long index, long count) {
    // The count lets a repeated value weigh as its frequency; the index is not used.
    computer.processString(this.strategy.fromInternal(value).toString(), count);
  }

  @Override
  public void processResult(DataProfilingPartialResultWrapper result, AIFeaturesBean resultBean) {
    ColumnFingerprintBean columnFingerprintBean = new ColumnFingerprintBean();
    // Type name, version and vector all come from the same computer, so the stored fingerprint
    // carries the embedding it was built with.
    columnFingerprintBean.setType(computer.getEmbeddingType().getEmbeddingName());
    columnFingerprintBean.setVersion(computer.getEmbeddingVersion());
    columnFingerprintBean.setFingerprint(computer.getResultVector());

    resultBean.setFingerprintBean(columnFingerprintBean);
  }

  @Override
  public void saveTo(OutputStream os) throws IOException {
    long[] data = computer.getData();
    // The layout is an int length followed by that many longs, for example 3, a, b, c. mergeFrom
    // reads exactly this layout, so the two methods must change together.
    Serialize.serializeInt(data.length, os);
    for (long num : data)
      Serialize.serializeLong(num, os);
  }

  @Override
  public void mergeFrom(InputStream is) throws IOException {
    int len = Serialize.deserializeInt(is);
    long[] data = new long[len];
    for (int i = 0; i < data.length; i++) {
      data[i] = Serialize.deserializeLong(is);
    }
    // The decoded array is passed to mergeData on the current computer, not assigned as its state.
    computer.mergeData(data);
  }
}
