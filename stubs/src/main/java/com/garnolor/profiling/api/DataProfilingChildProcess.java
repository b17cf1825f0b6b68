/* Stand-in for the host profiling engine (not rebuilt here): only the members this project calls. */
package com.garnolor.profiling.api;

import com.garnolor.profiling.results.bean.AIFeaturesBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataProfilingChildProcess {
    void start();

    void stop();

    void reset();

    void startBatch();

    void finishBatch();

    void startChunk();

    void finishChunk();

    void setCounts(long count, long countNotNulls);

    void processValue(Object value);

    void processValueCount(Object value, long index, long count);

    void processResult(DataProfilingPartialResultWrapper result, AIFeaturesBean resultBean);

    void saveTo(OutputStream os) throws IOException;

    void mergeFrom(InputStream is) throws IOException;
}
