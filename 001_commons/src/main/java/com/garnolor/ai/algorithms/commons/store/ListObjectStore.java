/*
 * Stores lists column-wise, with one inner store per list position taken from the supplier.
 * Writing a list sends element i to inner store i. Reading takes one element from each inner store
 * in index order and rebuilds the list. Size is the item count of the first inner store.
 */
package com.garnolor.ai.algorithms.commons.store;

import com.garnolor.dqc.io.data.store.IObjectStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ListObjectStore<T> implements IObjectStore<List<T>> {

    private final Supplier<IObjectStore<T>> objectStoreSupplier;
    private List<IObjectStore<T>> objectStores = new ArrayList<>();
    private boolean closed = false;

    public ListObjectStore(Supplier<IObjectStore<T>> objectStoreSupplier) {
        this.objectStoreSupplier = objectStoreSupplier;
    }

    @Override
    public void write(List<T> obj) throws IOException {
        checkClosed();
        // The number of inner stores is fixed by the first non-empty list. A later longer list
        // makes objectStores.get(i) throw IndexOutOfBoundsException, and a shorter one leaves the
        // trailing stores without an entry for that write.
        if (objectStores.isEmpty()) {
            for (int i = 0; i < obj.size(); i++) {
                objectStores.add(objectStoreSupplier.get());
            }
        }
        for (int i = 0; i < obj.size(); i++) {
            objectStores.get(i).write(obj.get(i));
        }
    }

    @Override
    public List<T> read() throws IOException {
        checkClosed();
        List<T> list = new ArrayList<>();
        // With no inner stores yet, read returns an empty list.
        for (IObjectStore<T> objStore : objectStores) {
            list.add(objStore.read());
        }
        return list;
    }

    @Override
    public void rewind() throws IOException {
        for (IObjectStore<T> objStore : objectStores) {
            objStore.rewind();
        }
    }

    @Override
    public void reset() throws IOException {
        for (IObjectStore<T> objStore : objectStores) {
            objStore.reset();
        }
    }

    @Override
    public void close() throws IOException {
        closed = true;
        for (IObjectStore<T> objStore : objectStores) {
            objStore.close();
        }
    }

    @Override
    public long size() {
        if (objectStores.isEmpty()) {
            return 0;
        }
        // Each write adds one element to store 0 whenever the list is non-empty, so with equal
        // list lengths this equals the number of lists written.
        return objectStores.get(0).size();
    }

    private void checkClosed() {
        if (closed) {
            throw new IllegalStateException("Store was already closed");
        }
    }
}
