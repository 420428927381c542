/*
 * Pin whose Java type is given together with a BlueprintMethod reference, kept as a public field
 * beside the inherited pin fields.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params;

import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintMethod;

public class BlueprintMethodParam extends BlueprintParam {

    public BlueprintMethod method;

    public BlueprintMethodParam(Class<?> paramType, BlueprintMethod method) {
        super(paramType);
        this.method = method;
    }
}
