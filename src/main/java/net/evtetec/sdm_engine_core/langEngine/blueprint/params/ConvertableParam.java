/*
 * Holds an optional Java class that can be set and then cleared back to null with resetParam.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params;

public class ConvertableParam {

    public Class<?> paramType = null;

    public void setParamType(Class<?> paramType) {
        this.paramType = paramType;
    }

    public void resetParam(){
        this.paramType = null;
    }
}
