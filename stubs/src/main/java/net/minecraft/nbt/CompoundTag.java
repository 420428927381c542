// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.nbt;

import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new TreeMap<>();

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    // "" when absent or not a string.
    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    // 0 when absent or not a long.
    public long m_128454_(String key) {
        return values.get(key) instanceof Long l ? l : 0L;
    }

    // SNBT text: keys in sorted order, strings in double quotes with " and \ escaped, longs with L.
    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(",", "{", "}");
        values.forEach((key, value) -> text.add(key + ":" + (value instanceof String s
                ? "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : value + "L")));
        return text.toString();
    }
}
