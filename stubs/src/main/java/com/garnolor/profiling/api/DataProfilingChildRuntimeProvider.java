/* Stand-in for the host profiling engine (not rebuilt here): only the members this project calls. */
package com.garnolor.profiling.api;

public interface DataProfilingChildRuntimeProvider {
    DataProfilingChildRuntime createRuntime(IValueStrategy valueStrategy, GlobalProfilingRuntimeContext context);
}
