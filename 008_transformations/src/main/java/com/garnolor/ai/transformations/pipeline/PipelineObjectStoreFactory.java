/*
 * Chooses an object store for buffering pipeline values from the type of a sample instance.
 * Records use their record format's serializer, lists get a ListObjectStore that builds its stores
 * through this same factory, and other values use a serializer looked up by class inside a
 * null-allowing wrapper.
 */
package com.garnolor.ai.transformations.pipeline;

import com.garnolor.ai.algorithms.commons.store.LazyInitializedObjectStore;
import com.garnolor.ai.algorithms.commons.store.ListObjectStore;
import com.garnolor.ai.algorithms.commons.store.NullAllowingObjectStore;
import com.garnolor.dqc.commons.fs.DefaultTemporaryFileProvider;
import com.garnolor.dqc.commons.serialize.ISerializer;
import com.garnolor.dqc.commons.serialize.SerializerFactory;
import com.garnolor.dqc.io.data.store.IObjectStore;
import com.garnolor.dqc.io.data.store.ObjectStore;
import com.garnolor.dqc.model.elements.data.IRecord;

import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public class PipelineObjectStoreFactory {

    public static <T> IObjectStore<T> getObjectStore(T instance) {
        if (instance == null) {
            throw new IllegalArgumentException("Cannot create object store for null value.");
        }
        final int numberOfInstancesInMemory = 111111;
        if (instance instanceof IRecord) {
            IRecord rec = (IRecord) instance;
            return (IObjectStore<T>) new ObjectStore(numberOfInstancesInMemory,
                    rec.getRecordFormat().serializer(),
                    DefaultTemporaryFileProvider.getInstance());
        }
        // The list store receives this method as its factory, so nested lists resolve through the
        // same type checks.
        if (instance instanceof List<?>) {
            return (IObjectStore<T>) new ListObjectStore<T>(PipelineObjectStoreFactory::getObjectStore);
        }

        ISerializer<T> serializer = (ISerializer<T>) SerializerFactory.getSerializer(instance.getClass());
        // Values are wrapped in NullWrapper before serializing, and NullAllowingObjectStore
        // exposes the store to callers as plain values of T.
        IObjectStore<NullAllowingObjectStore.NullWrapper<T>> store =
                new ObjectStore<NullAllowingObjectStore.NullWrapper<T>>(numberOfInstancesInMemory,
                        new NullAllowingObjectStore.NullWrapperSerializer<T>(serializer),
                        DefaultTemporaryFileProvider.getInstance());

        return new NullAllowingObjectStore<T>(store);
    }

    /**
     * Takes no instance; the instance-based factory is handed to LazyInitializedObjectStore, which
     * decides when to call it.
     */
    public static <T> IObjectStore<T> getObjectStore() {
        return new LazyInitializedObjectStore<>(PipelineObjectStoreFactory::getObjectStore);
    }

}
