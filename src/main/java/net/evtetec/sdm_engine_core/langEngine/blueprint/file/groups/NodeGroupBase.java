/*
 * Base of the group tree: a named item with an optional parent name and parent group. Its render
 * does nothing unless a subclass overrides it.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;

public class NodeGroupBase {

    public String name;
    public String parentName = null;
    public NodeGroup parent = null;

    public NodeGroupBase(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void render(BlueprintFile file) {}
}
