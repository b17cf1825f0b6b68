/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.io.data.store;

import java.io.IOException;

public interface IObjectStore<T> {
    void write(T value) throws IOException;

    T read() throws IOException;

    void rewind() throws IOException;

    void reset() throws IOException;

    void close() throws IOException;

    long size();
}
