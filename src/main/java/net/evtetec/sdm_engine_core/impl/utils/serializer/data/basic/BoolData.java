/*
 * Boolean value kind; only asBool and toString answer, so asInt or asString on it throws
 * ClassCastException.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;

public class BoolData implements IData {

    private final boolean value;

    public BoolData(boolean value) {
        this.value = value;
    }

    @Override
    public boolean asBool() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
