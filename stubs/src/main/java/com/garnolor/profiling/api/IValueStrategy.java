/* Stand-in for the host profiling engine (not rebuilt here): only the members this project calls. */
package com.garnolor.profiling.api;

public interface IValueStrategy {
    Object fromInternal(Object value);
}
