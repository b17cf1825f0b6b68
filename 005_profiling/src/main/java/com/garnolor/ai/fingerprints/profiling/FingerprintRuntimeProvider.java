/*
 * Looks up the FingerprintContext that FingerprintContextEnricher stored and wraps it with the
 * value strategy in a new FingerprintRuntime.
 */
package com.garnolor.ai.fingerprints.profiling;

import com.garnolor.profiling.api.DataProfilingChildRuntime;
import com.garnolor.profiling.api.DataProfilingChildRuntimeProvider;
import com.garnolor.profiling.api.GlobalProfilingRuntimeContext;
import com.garnolor.profiling.api.IValueStrategy;

/**
 * Provides FingerprintRuntime instances configured from the global profiling context
 */
public class FingerprintRuntimeProvider implements DataProfilingChildRuntimeProvider {

  @Override
  public DataProfilingChildRuntime createRuntime(IValueStrategy valueStrategy,
                                                 GlobalProfilingRuntimeContext context) {

    // The cast relies on KEY holding a FingerprintContext. A null result still yields a runtime,
    // but that runtime creates no processes.
    FingerprintContext fingerprintContext = (FingerprintContext) context.get(FingerprintContext.KEY);
    return new FingerprintRuntime(valueStrategy, fingerprintContext);
  }
}
