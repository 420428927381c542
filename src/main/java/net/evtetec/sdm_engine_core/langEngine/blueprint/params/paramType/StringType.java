/*
 * Type descriptor fixed to the String class.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params.paramType;

public class StringType extends ParamType<String>{
    public StringType() {
        super(String.class);
    }
}
