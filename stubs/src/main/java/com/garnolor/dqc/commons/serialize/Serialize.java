/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.commons.serialize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Serialize {
    private Serialize() {
    }

    public static void serializeInt(int value, OutputStream output) throws IOException {
        new DataOutputStream(output).writeInt(value);
    }

    public static void serializeLong(long value, OutputStream output) throws IOException {
        new DataOutputStream(output).writeLong(value);
    }

    public static int deserializeInt(InputStream input) throws IOException {
        return new DataInputStream(input).readInt();
    }

    public static long deserializeLong(InputStream input) throws IOException {
        return new DataInputStream(input).readLong();
    }
}
