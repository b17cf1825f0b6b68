/*
 * Defers creating the real store until the first non-null item is written, because the creator
 * function receives that item to build the store from. Nulls written before then are only counted
 * in a NullCache and are replayed into the new store ahead of the item, so the original order is
 * kept. Before creation, reads return null and size reports the pending null count. Once close is
 * called, write and read throw.
 */
package com.garnolor.ai.algorithms.commons.store;

import com.garnolor.dqc.io.data.store.IObjectStore;

import java.io.IOException;
import java.util.function.Function;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class LazyInitializedObjectStore<T> implements IObjectStore<T> {

    /**
     * Stays null until the first non-null write, and every call checks this to decide whether to
     * delegate.
     */
    IObjectStore<T> objectStore;
    private final Function<T, IObjectStore<T>> objectStoreCreator;
    private final NullCache nullCache = new NullCache();
    private boolean closed = false;

    @Override
    public void write(T t) throws IOException {
        checkClosed();
        if (objectStore == null && t == null) {
            nullCache.addNull();
            return;
        }
        if (objectStore == null) {
            // The creator sees the first non-null value and never a null one.
            objectStore = objectStoreCreator.apply(t);
            if (nullCache.getNullCount() > 0) {
                // Replays the counted nulls before t, so writing null, null, "a" gives the new
                // store null, null, "a".
                while (nullCache.getNullCount() > 0) {
                    nullCache.popNull();
                    objectStore.write(null);
                }
            }
        }
        objectStore.write(t);
    }

    @Override
    public T read() throws IOException {
        checkClosed();
        if (objectStore == null) {
            // Counted nulls are not consumed here; every read before creation returns null.
            return null;
        }
        return objectStore.read();
    }

    @Override
    public void rewind() throws IOException {
        if (objectStore != null) {
            objectStore.rewind();
        }
    }

    @Override
    public void reset() throws IOException {
        if (objectStore != null) {
            objectStore.reset();
        }
        // Counted nulls are items too, so they are dropped as well.
        while (nullCache.getNullCount() > 0) {
            nullCache.popNull();
        }
    }

    @Override
    public void close() throws IOException {
        closed = true;
        if (objectStore != null) {
            objectStore.close();
        }
    }

    @Override
    public long size() {
        if (objectStore == null) {
            // Before creation, each counted null is one item, so two null writes give a size of 2.
            return nullCache.getNullCount();
        }
        return objectStore.size();
    }

    private void checkClosed() {
        if (closed) {
            throw new IllegalStateException("Store was already closed");
        }
    }

    static class NullCache {

        private int nullCount = 0;

        void addNull() {
            nullCount++;
        }

        int getNullCount() {
            return nullCount;
        }

        void popNull() {
            nullCount--;
        }
    }
}
