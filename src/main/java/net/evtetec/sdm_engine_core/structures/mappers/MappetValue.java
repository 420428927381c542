/*
 * Pairs obName with methodName; both fields are public, so they can be changed despite the
 * read-only getters.
 */
package net.evtetec.sdm_engine_core.structures.mappers;

public class MappetValue {

    public String obName;
    public String methodName;

    public MappetValue(String obName, String methodName) {
        this.obName = obName;
        this.methodName = methodName;
    }

    public String getObName() {
        return obName;
    }

    public String getMethodName() {
        return methodName;
    }
}
