/*
 * String value kind; only asString answers, and toString wraps the text in double quotes.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;

public class StringData implements IData {

    private final String value;

    public StringData(String value) {
        this.value = value;
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public String toString() {
        return "\"" + value + "\"";
    }
}
