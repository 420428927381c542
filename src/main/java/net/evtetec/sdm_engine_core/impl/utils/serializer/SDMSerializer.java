package net.evtetec.sdm_engine_core.impl.utils.serializer;

/**
 * Round-trips an object through a value of type T; implementations read back the same keys they
 * write.
 */
public interface SDMSerializer<T> {

    T serialize();

    void deserialize(T data);

}
