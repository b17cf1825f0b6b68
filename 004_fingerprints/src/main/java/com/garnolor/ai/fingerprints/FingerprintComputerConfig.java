package com.garnolor.ai.fingerprints;

/**
 * Base interface for a fingerprint config
 *
 * Fingerprint config should contain all the necessary parameters the calculation depends on.
 */
public interface FingerprintComputerConfig {
}
