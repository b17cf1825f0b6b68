/*
 * Builds one FingerprintProcess per request from the value strategy and the shared
 * FingerprintContext, or none when fingerprinting does not apply.
 */
package com.garnolor.ai.fingerprints.profiling;

import com.garnolor.ai.fingerprints.FingerprintComputerFactory;
import com.garnolor.profiling.api.DataProfilingChildRuntime;
import com.garnolor.profiling.api.IValueStrategy;

/**
 * Creates FingerprintProcess instances
 */
public class FingerprintRuntime implements DataProfilingChildRuntime {

  private final IValueStrategy strategy;
  private final FingerprintContext context;

  public FingerprintRuntime(IValueStrategy strategy, FingerprintContext fingerprintContext) {
    this.strategy = strategy;
    context = fingerprintContext;
  }

  @Override
  public FingerprintProcess createProcess(String suffix) {
    // Only a request with a null suffix gets a process. A non-null suffix, a missing strategy or
    // context, or a disabled flag returns null.
    if (suffix == null && strategy != null && context != null && context.isComputeFingerprints()) {
      if (context.getRandomPlanes() != null) {
        // Processes share the context's plane array, which the enricher created.
        return new FingerprintProcess(strategy, FingerprintComputerFactory.create(context.getRandomPlanes()));
      } else {
        return new FingerprintProcess(strategy, FingerprintComputerFactory.create());
      }
    } else {
      return null;
    }
  }
}
