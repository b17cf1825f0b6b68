/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.commons.logging.loggers;

public interface ILogger {
    void warn(String message);
}
