/*
 * Int-backed number kind; DataIO writes it with tag 5 as four bytes.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic;

public class IntData extends NumberData {

    public IntData(int value) {
        super(value);
    }
}
