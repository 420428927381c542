/*
 * A string-keyed map value backed by a LinkedHashMap, so iteration and DataIO output follow
 * insertion order; putting an existing key replaces its value but keeps its position.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String keys to values, kept in insertion order.
 */
public class KeyData implements IData {

    public final Map<String, IData> data = new LinkedHashMap<>();

    public void put(String key, IData value) {
        data.put(key, value);
    }

    /**
     * No double or boolean overload exists; those values go in as put(key, IData.valueOf(...)).
     */
    public void put(String key, String value) {
        data.put(key, IData.valueOf(value));
    }

    public void put(String key, long value) {
        data.put(key, IData.valueOf(value));
    }

    public void put(String key, int value) {
        data.put(key, IData.valueOf(value));
    }

    public void put(String key, float value) {
        data.put(key, IData.valueOf(value));
    }

    /**
     * An absent key gives an empty string rather than null, so asString() returns "" and
     * Class.forName("") fails with ClassNotFoundException.
     */
    public IData getData(String key) {
        IData value = data.get(key);
        return value != null ? value : IData.valueOf("");
    }

    /**
     * Tells an absent key apart from a stored empty string, which getData cannot.
     */
    public boolean contains(String key) {
        return data.containsKey(key);
    }

    @Override
    public KeyData asKeyMap() {
        return this;
    }

    @Override
    public String toString() {
        // Example: {"name": "x", "id": 3} renders as {name: "x", id: 3}; the length check adds a
        // comma only after the first entry.
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, IData> entry : data.entrySet()) {
            if (builder.length() > 1) builder.append(", ");
            builder.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return builder.append("}").toString();
    }
}
