package com.garnolor.ai.fingerprints.profiling;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Holds information about how fingerprint generation was or should be configured
 */
@AllArgsConstructor
@Getter
public class FingerprintContext {

  public static final String KEY = "FINGERPRINT_CONTEXT";

  private final boolean computeFingerprints;
  /**
   * Null when computeFingerprints is false, as set by FingerprintContextEnricher.
   */
  private final float[][] randomPlanes;
}
