/*
 * Queues items to be read back in the order they were added, indexed from 0 by pop order. The
 * first waiting item stays in memory; when a second item arrives before it is popped, an object
 * store from PipelineObjectStoreFactory is opened and all later items are written there. Callers
 * must pop indexes consecutively, while hasValue answers for any index.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.dqc.io.data.store.IObjectStore;

import java.io.IOException;
import java.text.MessageFormat;

import lombok.EqualsAndHashCode;

class LastItemCachedValueStore<T> {

    @EqualsAndHashCode
    static class ExistingItem<T> {
        private T value;
        /**
         * Tracked apart from value so that a null item still counts as present.
         */
        private boolean wasAdded;

        ExistingItem(){
            wasAdded = false;
        }

        void setValue(T value){
            this.value = value;
            wasAdded = true;
        }

        boolean hasValue(){
            return wasAdded;
        }

        T popValue(){
            T toReturn = value;
            value = null;
            wasAdded = false;
            return toReturn;
        }
    }

    ExistingItem<T> lastItem;
    IObjectStore<T> objectStore;
    private boolean alreadyRewound;
    private int lastPoppedIndex;
    private int objectStoreFirstIndex;
    private boolean alreadyClosed;

    LastItemCachedValueStore(){
        lastItem = new ExistingItem<>();
        alreadyRewound = false;
        lastPoppedIndex = -1;
        alreadyClosed = false;
    }

    public void addItem(T item) throws java.io.IOException {
        if (alreadyClosed){
            throw new IOException("Store already closed, cant add more items.");
        }

        // Once the store exists, every item goes to it even after the memory slot is emptied,
        // which keeps all items in one ordered sequence.
        if (objectStore != null){
            objectStore.write(item);
        } else {
            if (lastItem.hasValue()){
                objectStore = PipelineObjectStoreFactory.getObjectStore();
                // The cached item is the one right after the last pop, so the store starts there.
                objectStoreFirstIndex = lastPoppedIndex + 1;
                objectStore.write(lastItem.popValue());
                objectStore.write(item);
            } else {
                lastItem.setValue(item);
            }
        }
    }

    /**
     * The in-memory item is only ever at the index right after the last pop. Store items follow
     * the index the store was opened at, so three writes into a store opened at 1 cover 1 to 3.
     */
    public boolean hasValue(int index){
        return (lastItem.hasValue() && lastPoppedIndex == index - 1) ||
                (objectStore != null && objectStoreFirstIndex + objectStore.size() > index);
    }

    public T pop(int index) throws java.io.IOException {
        if (alreadyClosed){
            throw new IOException("Store already closed, cant pop items.");
        }
        // Indexes must be popped strictly in sequence, e.g. after pop(2) only pop(3) is accepted.
        if (index != lastPoppedIndex + 1){
            throw new IllegalArgumentException(MessageFormat.format( "Value with requested index ({0})" +
                            " does not correspond to actual index ({1})",
                    index, lastPoppedIndex + 1));
        }

        // An item is held in memory only while no store exists, so it is the only candidate here.
        if (lastItem.hasValue()){
            T item = lastItem.popValue();
            lastPoppedIndex = index;
            return item;
        }

        // Reading starts with a single rewind; later pops continue sequentially from where the
        // previous read stopped.
        if (!alreadyRewound){
            objectStore.rewind();
            alreadyRewound = true;
        }
        lastPoppedIndex = index;
        return objectStore.read();
    }

    public void close() throws IOException {
        // Closing twice does nothing more; an opened store is closed only once.
        if (objectStore != null && !alreadyClosed){
            objectStore.close();
            alreadyClosed = true;
        } else if (!alreadyClosed){
            alreadyClosed = true;
        }
    }
}
