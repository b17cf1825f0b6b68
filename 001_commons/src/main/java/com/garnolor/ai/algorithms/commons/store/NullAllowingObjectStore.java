/*
 * Lets null values pass through an inner store by wrapping every value in a NullWrapper before
 * writing it and unwrapping it on read. Rewind, reset, close and size go straight to the inner
 * store. NullWrapperSerializer writes a presence byte before the wrapped value, so a byte-based
 * inner store can serialize these wrappers.
 */
package com.garnolor.ai.algorithms.commons.store;

import com.garnolor.dqc.commons.serialize.ISerializer;
import com.garnolor.dqc.io.data.store.IObjectStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class NullAllowingObjectStore<T> implements IObjectStore<T> {

    private IObjectStore<NullWrapper<T>> internalStore;

    @Override
    public void rewind() throws IOException {
        internalStore.rewind();
    }

    @Override
    public void reset() throws IOException {
        internalStore.reset();
    }

    @Override
    public void close() throws IOException {
        internalStore.close();
    }

    @Override
    public long size() {
        return internalStore.size();
    }

    @Override
    public void write(T obj) throws IOException {
        // The wrapper is non-null even when obj is null, so the inner store never receives null.
        NullWrapper<T> wrapper = new NullWrapper<>(obj);
        internalStore.write(wrapper);
    }

    @Override
    public T read() throws IOException {
        NullWrapper<T> wrapper = internalStore.read();
        return wrapper.getValue();
    }

    @AllArgsConstructor
    @Getter
    public static class NullWrapper<V> {
        private V value;
    }

    @AllArgsConstructor
    public static class NullWrapperSerializer<V> implements ISerializer<NullWrapper<V>> {
        private ISerializer<V> valueSerializer;

        // A presence byte goes first, so the value serializer never receives null.
        @Override
        public void serialize(NullWrapper<V> input, OutputStream output) throws IOException {
            // For example, a null value is stored as the single byte 0, and "x" is stored as 1
            // followed by the bytes of "x".
            output.write(input.getValue() == null ? 0 : 1);
            if (input.getValue() != null) {
                valueSerializer.serialize(input.getValue(), output);
            }
        }

        @Override
        public NullWrapper<V> deserialize(InputStream input) throws IOException {
            // Any byte other than 0 leads to deserializing a value, including the -1 that
            // InputStream.read returns at end of stream.
            return new NullWrapper<>(input.read() == 0 ? null : valueSerializer.deserialize(input));
        }
    }
}
