/*
 * Builds FingerprintComputerImpl instances, either with the default generated planes or with plane
 * rows the caller supplies.
 */
package com.garnolor.ai.fingerprints;

public class FingerprintComputerFactory {

    private FingerprintComputerFactory() {

    }

    public static FingerprintComputer create() {
        return new FingerprintComputerImpl();
    }

    public static FingerprintComputer create(float[][] randomVectors) {
        return new FingerprintComputerImpl(randomVectors);
    }
}
