/*
 * Defines a blueprint node type that only passes its owning file to the base node constructor and
 * adds no behaviour of its own.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.function;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;

public class BlueprintFunctionParamNode extends BlueprintNode {

    public BlueprintFunctionParamNode(BlueprintFile file) {
        super(file);
    }
}
