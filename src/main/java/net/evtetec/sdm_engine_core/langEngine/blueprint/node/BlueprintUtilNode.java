/*
 * Minimal BlueprintNode subclass that only binds a node to a BlueprintFile and adds no behavior of
 * its own.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;

public class BlueprintUtilNode extends BlueprintNode {
    public BlueprintUtilNode(BlueprintFile file) {
        super(file);
    }
}
