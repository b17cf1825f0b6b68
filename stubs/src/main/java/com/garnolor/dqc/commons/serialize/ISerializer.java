/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.commons.serialize;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ISerializer<T> {
    void serialize(T value, OutputStream output) throws IOException;

    T deserialize(InputStream input) throws IOException;
}
