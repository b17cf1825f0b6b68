/* Stand-in for the host profiling engine (not rebuilt here): only the members this project calls. */
package com.garnolor.profiling.api;

import lombok.Getter;
import lombok.Setter;

@Getter
public class ProfilingConfig {
    private final AiFeaturesConfig aiFeaturesConfig = new AiFeaturesConfig();

    @Getter
    public static class AiFeaturesConfig {
        private final ColumnFingerprintConfig columnFingerprint = new ColumnFingerprintConfig();
    }

    @Getter
    @Setter
    public static class ColumnFingerprintConfig {
        private boolean computeFingerprints;
    }
}
