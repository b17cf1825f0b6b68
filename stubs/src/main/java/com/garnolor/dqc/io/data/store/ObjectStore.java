/* Stand-in for the host data-quality platform (not rebuilt here): only the members this project calls. */
package com.garnolor.dqc.io.data.store;

import com.garnolor.dqc.commons.fs.DefaultTemporaryFileProvider;
import com.garnolor.dqc.commons.serialize.ISerializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the first inMemory items in memory and writes the rest through the serializer to a
 * temporary file; reads return the items in write order from the last rewind.
 */
public class ObjectStore<T> implements IObjectStore<T> {
    private final int inMemory;
    private final ISerializer<T> serializer;
    private final DefaultTemporaryFileProvider fileProvider;
    private final List<T> memory = new ArrayList<>();
    private File file;
    private OutputStream output;
    private InputStream input;
    private long size;
    private long readPosition;

    public ObjectStore(int inMemory, ISerializer<T> serializer, DefaultTemporaryFileProvider fileProvider) {
        this.inMemory = inMemory;
        this.serializer = serializer;
        this.fileProvider = fileProvider;
    }

    @Override
    public void write(T value) throws IOException {
        if (memory.size() < inMemory) {
            memory.add(value);
        } else {
            if (output == null) {
                file = fileProvider.createTempFile();
                output = new BufferedOutputStream(new FileOutputStream(file));
            }
            serializer.serialize(value, output);
        }
        size++;
    }

    @Override
    public T read() throws IOException {
        if (readPosition >= size) {
            throw new IOException("No more items in the store");
        }
        if (readPosition < memory.size()) {
            return memory.get((int) readPosition++);
        }
        output.flush();
        if (input == null) {
            input = new BufferedInputStream(new FileInputStream(file));
        }
        readPosition++;
        return serializer.deserialize(input);
    }

    @Override
    public void rewind() throws IOException {
        closeInput();
        readPosition = 0;
    }

    @Override
    public void reset() throws IOException {
        close();
        memory.clear();
        size = 0;
        readPosition = 0;
    }

    @Override
    public void close() throws IOException {
        closeInput();
        if (output != null) {
            output.close();
            output = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    @Override
    public long size() {
        return size;
    }

    private void closeInput() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
    }
}
