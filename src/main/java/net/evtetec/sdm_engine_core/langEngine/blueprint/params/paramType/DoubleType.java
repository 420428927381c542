/*
 * Type descriptor fixed to the boxed Double class.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params.paramType;

public class DoubleType extends ParamType<Double> {
    public DoubleType() {
        super(Double.class);
    }
}
