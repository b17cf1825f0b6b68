/*
 * Drives the fingerprint profiling plugin the way the engine does: configure, enrich the global
 * context, create a runtime, then create one process per partition. The partial state of one
 * process is saved to bytes and merged into another. The final bean must equal a fingerprint
 * computed directly from the converted strings with the same weights.
 */
package com.garnolor.ai.fingerprints.profiling;

import com.garnolor.ai.fingerprints.FingerprintComputer;
import com.garnolor.ai.fingerprints.FingerprintComputerFactory;
import com.garnolor.profiling.api.DataProfilingChildProcess;
import com.garnolor.profiling.api.DataProfilingChildRuntime;
import com.garnolor.profiling.api.DataProfilingPartialResultWrapper;
import com.garnolor.profiling.api.GlobalProfilingRuntimeContext;
import com.garnolor.profiling.api.ProfilingConfig;
import com.garnolor.profiling.results.bean.AIFeaturesBean;
import com.garnolor.profiling.results.bean.ColumnFingerprintBean;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class FingerprintPluginTest {

    /**
     * Does the profiling engine's part: configure, enrich the global context, create the runtime.
     */
    private static DataProfilingChildRuntime runtime(boolean computeFingerprints) {
        ProfilingConfig config = new ProfilingConfig();
        config.getAiFeaturesConfig().getColumnFingerprint().setComputeFingerprints(computeFingerprints);
        GlobalProfilingRuntimeContext context = new GlobalProfilingRuntimeContext();
        new FingerprintContextEnricher().enrichContext(context, config);
        // Each value is turned into a string with a "v" prefix before fingerprinting, so 1 becomes
        // "v1".
        return new FingerprintRuntimeProvider().createRuntime(value -> "v" + value, context);
    }

    @Test
    void partitionsMergeIntoOneColumnFingerprint() throws Exception {
        DataProfilingChildRuntime runtime = runtime(true);
        DataProfilingChildProcess first = runtime.createProcess(null);
        DataProfilingChildProcess second = runtime.createProcess(null);
        first.startBatch();
        first.processValue(1);
        // Value 22 is added with weight 3, matching the "v22" string of weight 3 in the expected
        // computer.
        first.processValueCount(22, 0, 3);
        second.startBatch();
        second.processValue(333);

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        first.saveTo(saved);
        // After the saved state of the first process is merged in, the second process's result
        // covers both partitions.
        second.mergeFrom(new ByteArrayInputStream(saved.toByteArray()));
        AIFeaturesBean result = new AIFeaturesBean();
        second.processResult(new DataProfilingPartialResultWrapper(), result);

        FingerprintComputer expected = FingerprintComputerFactory.create();
        expected.processString("v1", 1);
        expected.processString("v22", 3);
        expected.processString("v333", 1);
        ColumnFingerprintBean fingerprint = result.getFingerprintBean();
        assertEquals("SIMILARITY", fingerprint.getType());
        assertEquals("3.0", fingerprint.getVersion());
        assertArrayEquals(expected.getResultVector(), fingerprint.getFingerprint());
    }

    @Test
    void noProcessWhenSwitchedOffOrSuffixed() {
        // With fingerprints switched off, or with a non-null suffix, no process is created and
        // null comes back.
        assertNull(runtime(false).createProcess(null));
        assertNull(runtime(true).createProcess("_suffix"));
    }
}
