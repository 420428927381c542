/*
 * Keeps the translation keys a blueprint node shows in the node list, plus a tooltip, and writes
 * them to and reads them back from a CompoundTag.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.data;

import net.minecraft.nbt.CompoundTag;
import net.evtetec.sdm_engine_core.api.nbt.SDMSerializer;

public class NodeLocalizeData implements SDMSerializer<CompoundTag> {

    public String nameOnDropBox;
    public String description;
    public String tooltip;

    public NodeLocalizeData() {
        this.nameOnDropBox = "";
        this.description = "";
        this.tooltip = "";
    }

    public NodeLocalizeData setDescription(String description) {
        String text = "sdm_core.lang.engine.blueprint.";
        this.description = text + description.toLowerCase() + ".description";
        return this;
    }

    public NodeLocalizeData setTooltip(String tooltip) {
        // Stored as given, without the key prefix the other two fields get.
        this.tooltip = tooltip;
        return this;
    }

    /**
     * For example, setNameOnDropBox("Branch") sets nameOnDropBox to
     * "sdm_core.lang.engine.blueprint.Branch". If no description was set yet, it also sets
     * description to "sdm_core.lang.engine.blueprint.branch.description", because the name keeps
     * its case while the description key is lowercased. Call setDescription first to keep a custom
     * description.
     */
    public void setNameOnDropBox(String nameOnDropBox) {
        String text = "sdm_core.lang.engine.blueprint.";
        this.nameOnDropBox = text + nameOnDropBox;
        if(this.description.isEmpty()) {
            setDescription(nameOnDropBox);
        }
    }

    @Override
    public CompoundTag serialize() {
        CompoundTag nbt = new CompoundTag();

        nbt.m_128359_("nameOnDropBox", nameOnDropBox);

        nbt.m_128359_("description", description);

        nbt.m_128359_("tooltip", tooltip);


        return nbt;
    }

    @Override
    public void deserialize(CompoundTag nbt) {
        this.nameOnDropBox = nbt.m_128461_("nameOnDropBox");
        this.description = nbt.m_128461_("description");
        this.tooltip = nbt.m_128461_("tooltip");

    }
}
