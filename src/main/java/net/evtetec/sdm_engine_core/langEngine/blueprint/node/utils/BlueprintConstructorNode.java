/*
 * Defines a blueprint node type that only passes its owning file to the base node constructor and
 * adds no behaviour of its own.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;

public class BlueprintConstructorNode extends BlueprintNode {

    public BlueprintConstructorNode(BlueprintFile file) {
        super(file);
    }
}
