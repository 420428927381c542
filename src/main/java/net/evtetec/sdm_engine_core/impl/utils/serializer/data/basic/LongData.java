/*
 * Long-backed number kind; asInt keeps only its low 32 bits.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

public class LongData extends NumberData {

    public LongData(long value) {
        super(value);
    }
}
