/*
 * Reads the fingerprint flag from the AI features configuration and stores a FingerprintContext in
 * the global profiling context under FingerprintContext.KEY, where FingerprintRuntimeProvider
 * later looks it up.
 */
package com.garnolor.ai.fingerprints.profiling;

import com.garnolor.ai.fingerprints.FingerprintComputerImpl;
import com.garnolor.profiling.api.GlobalProfilingRuntimeContext;
import com.garnolor.profiling.api.GlobalProfilingRuntimeContextEnricher;
import com.garnolor.profiling.api.ProfilingConfig;

/**
 * Puts the configuration needed for fingerprint computation into the global profiling context
 */
public class FingerprintContextEnricher implements GlobalProfilingRuntimeContextEnricher {

  @Override
  public void enrichContext(GlobalProfilingRuntimeContext context, ProfilingConfig config) {
    boolean computeFingerprints = false;
    float[][] randomPlanes = null;
    // When fingerprints are disabled, the context still gets stored, with the flag false and null
    // planes, so readers always find an entry under KEY.
    if (config.getAiFeaturesConfig().getColumnFingerprint().isComputeFingerprints()) {
      computeFingerprints = true;
      randomPlanes = FingerprintComputerImpl.createRandomPlanes();
    }
    FingerprintContext fingerprintContext = new FingerprintContext(computeFingerprints, randomPlanes);
    context.put(FingerprintContext.KEY, fingerprintContext);
  }
}
