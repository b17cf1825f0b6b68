/* Stand-in for the host profiling engine (not rebuilt here): only the members this project calls. */
package com.garnolor.profiling.results.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ColumnFingerprintBean {
    private String type;
    private String version;
    private double[] fingerprint;
}
