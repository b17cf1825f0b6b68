/*
 * Builds a profiling configuration with fingerprints switched on, lets the enricher fill a shared
 * context from it, and gets a runtime from the provider. Two processes from that runtime then each
 * take part of the column, the first one's saved state is merged into the second, and only the
 * second one produces the result bean.
 */
package com.garnolor.ai.examples;

import com.garnolor.ai.fingerprints.profiling.FingerprintContextEnricher;
import com.garnolor.ai.fingerprints.profiling.FingerprintRuntimeProvider;
import com.garnolor.profiling.api.DataProfilingChildProcess;
import com.garnolor.profiling.api.DataProfilingChildRuntime;
import com.garnolor.profiling.api.DataProfilingPartialResultWrapper;
import com.garnolor.profiling.api.GlobalProfilingRuntimeContext;
import com.garnolor.profiling.api.ProfilingConfig;
import com.garnolor.profiling.results.bean.AIFeaturesBean;
import com.garnolor.profiling.results.bean.ColumnFingerprintBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the profiling engine for the fingerprint plug-in: one string column profiled in two
 * partitions, merged into one column fingerprint.
 */
public class ProfilingEngineExample {

    public static void main(String[] args) throws Exception {
        // Seven values, with repeats and non-ASCII letters.
        List<String> column = Arrays.asList("Praha", "Brno", "Ostrava", "Plzeň", "Brno", "České Budějovice", "Praha");

        ProfilingConfig config = new ProfilingConfig();
        // Fingerprints are switched on before the config is handed to enrichContext.
        config.getAiFeaturesConfig().getColumnFingerprint().setComputeFingerprints(true);
        GlobalProfilingRuntimeContext context = new GlobalProfilingRuntimeContext();
        new FingerprintContextEnricher().enrichContext(context, config);
        // The lambda returns each value unchanged.
        DataProfilingChildRuntime runtime = new FingerprintRuntimeProvider().createRuntime(value -> value, context);

        // Two processes from the same runtime stand for two partitions.
        DataProfilingChildProcess first = runtime.createProcess(null);
        DataProfilingChildProcess second = runtime.createProcess(null);
        // Both batches start before any value is processed.
        first.startBatch();
        second.startBatch();
        // column.size() / 2 is 3, so the first process gets Praha, Brno and Ostrava and the second
        // gets the other four.
        for (int i = 0; i < column.size(); i++) {
            (i < column.size() / 2 ? first : second).processValue(column.get(i));
        }

        // The first process's state is written to a byte buffer and read back through mergeFrom on
        // the second.
        ByteArrayOutputStream partition = new ByteArrayOutputStream();
        first.saveTo(partition);
        second.mergeFrom(new ByteArrayInputStream(partition.toByteArray()));
        AIFeaturesBean result = new AIFeaturesBean();
        // The result comes from the second process alone, after the merge.
        second.processResult(new DataProfilingPartialResultWrapper(), result);

        ColumnFingerprintBean fingerprint = result.getFingerprintBean();
        System.out.println("column: " + column);
        // Arrays.copyOf pads with zeros if the fingerprint has fewer than eight values.
        System.out.println("fingerprint type " + fingerprint.getType() + ", version " + fingerprint.getVersion()
                + ", " + fingerprint.getFingerprint().length + " values, first eight: "
                + Arrays.toString(Arrays.copyOf(fingerprint.getFingerprint(), 8)));
    }
}
