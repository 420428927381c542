/*
 * Double-backed number kind; its value is stored as a boxed Double.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

public class DoubleData extends NumberData {

    public DoubleData(double value) {
        super(value);
    }
}
