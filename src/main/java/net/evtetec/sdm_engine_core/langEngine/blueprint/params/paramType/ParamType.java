/*
 * Generic descriptor that pairs a type parameter T with its runtime Class object.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params.paramType;

public class ParamType<T> {

    public Class<T> javaClass;

    public ParamType(Class<T> javaClass) {
        this.javaClass = javaClass;
    }
}
