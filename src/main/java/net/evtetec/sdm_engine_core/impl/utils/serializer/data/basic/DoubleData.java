package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;

public class DoubleData implements IData {

    private final double value;

    public DoubleData(double value) {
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
        return (float) value;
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
