/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.commons.serialize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Serializers of the plain value classes. Each value is written as a presence byte followed by
 * the value, so null round-trips.
 */
public final class SerializerFactory {

    private static final Map<Class<?>, ISerializer<?>> SERIALIZERS = Map.of(
            String.class, new ValueSerializer<String>(
                    (out, v) -> writeBytes(out, v.getBytes(StandardCharsets.UTF_8)),
                    in -> new String(readBytes(in), StandardCharsets.UTF_8)),
            Integer.class, new ValueSerializer<Integer>(DataOutputStream::writeInt, DataInputStream::readInt),
            Long.class, new ValueSerializer<Long>(DataOutputStream::writeLong, DataInputStream::readLong),
            Float.class, new ValueSerializer<Float>(DataOutputStream::writeFloat, DataInputStream::readFloat),
            Double.class, new ValueSerializer<Double>(DataOutputStream::writeDouble, DataInputStream::readDouble),
            Boolean.class, new ValueSerializer<Boolean>(DataOutputStream::writeBoolean, DataInputStream::readBoolean),
            BigInteger.class, new ValueSerializer<BigInteger>(
                    (out, v) -> writeBytes(out, v.toByteArray()),
                    in -> new BigInteger(readBytes(in))),
            BigDecimal.class, new ValueSerializer<BigDecimal>(
                    (out, v) -> {
                        out.writeInt(v.scale());
                        writeBytes(out, v.unscaledValue().toByteArray());
                    },
                    in -> {
                        int scale = in.readInt();
                        return new BigDecimal(new BigInteger(readBytes(in)), scale);
                    }));

    private SerializerFactory() {
    }

    public static ISerializer<?> getSerializer(Class<?> clazz) {
        ISerializer<?> serializer = SERIALIZERS.get(clazz);
        if (serializer == null) {
            throw new IllegalArgumentException("No serializer for " + clazz.getName());
        }
        return serializer;
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private interface Writer<T> {
        void write(DataOutputStream out, T value) throws IOException;
    }

    private interface Reader<T> {
        T read(DataInputStream in) throws IOException;
    }

    private static final class ValueSerializer<T> implements ISerializer<T> {
        private final Writer<T> writer;
        private final Reader<T> reader;

        private ValueSerializer(Writer<T> writer, Reader<T> reader) {
            this.writer = writer;
            this.reader = reader;
        }

        @Override
        public void serialize(T value, OutputStream output) throws IOException {
            DataOutputStream out = new DataOutputStream(output);
            out.writeBoolean(value != null);
            if (value != null) {
                writer.write(out, value);
            }
            out.flush();
        }

        @Override
        public T deserialize(InputStream input) throws IOException {
            DataInputStream in = new DataInputStream(input);
            return in.readBoolean() ? reader.read(in) : null;
        }
    }
}
