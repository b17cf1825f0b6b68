/* Stand-in for the host profiling engine (not rebuilt here): only the members this project calls. */
package com.garnolor.profiling.api;

import java.util.HashMap;
import java.util.Map;

public class GlobalProfilingRuntimeContext {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
