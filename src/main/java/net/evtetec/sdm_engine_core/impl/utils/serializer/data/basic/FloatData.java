/*
 * Float-backed number kind; asDouble widens it, asInt truncates toward zero.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

public class FloatData extends NumberData {

    public FloatData(float value) {
        super(value);
    }
}
