/*
 * Base for the four numeric kinds. It stores a boxed Number and answers asLong, asInt, asFloat and
 * asDouble through Number's conversions, while asString and asBool still throw.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;

/**
 * A number, readable as any numeric kind.
 */
public abstract class NumberData implements IData {

    private final Number value;

    protected NumberData(Number value) {
        this.value = value;
    }

    @Override
    public long asLong() {
        return value.longValue();
    }

    @Override
    public int asInt() {
        // Narrowing example: a LongData of 4294967301 gives asInt 5, the low 32 bits.
        return value.intValue();
    }

    @Override
    public float asFloat() {
        return value.floatValue();
    }

    @Override
    public double asDouble() {
        return value.doubleValue();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
