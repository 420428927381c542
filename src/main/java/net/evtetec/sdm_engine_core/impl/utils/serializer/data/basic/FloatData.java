package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;

public class FloatData implements IData {

    private final float value;

    public FloatData(float value) {
        this.value = value;
    }

    @Override
    public long asLong() {
        return (long) value;
    }

    @Override
    public int asInt() {
        return (int) value;
    }

    @Override
    public float asFloat() {
        return value;
    }

    @Override
    public double asDouble() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
