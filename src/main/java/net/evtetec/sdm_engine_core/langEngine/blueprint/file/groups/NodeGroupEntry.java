/*
 * A leaf in the group tree that wraps one BlueprintNode template. It draws a button that places a
 * new node, built from that template, at the mouse position in the node editor, and it can show a
 * localized tooltip.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups;

import imgui.extension.nodeditor.NodeEditor;
import imgui.flag.ImGuiCol;
import imgui.internal.ImGui;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.NodeRenderUtils;

public class NodeGroupEntry extends NodeGroupBase{

    public BlueprintNode node;

    public NodeGroupEntry(BlueprintNode node) {
        // A node with an empty name is keyed as "node".
        super(node.name.isEmpty() ? "node" : node.name);

        this.node = node;
    }

    public void setNode(BlueprintNode node) {
        this.node = node;
    }

    @Override
    public void render(BlueprintFile file) {
        String name = node.localizeData.nameOnDropBox.isEmpty() ? node.name : node.localizeData.nameOnDropBox;

        // The ID is pushed with the unlocalized label, so it stays the same whatever language is
        // active.
        ImGui.pushID(name);

        name = NodeRenderUtils.getLocalizeTypeName(name);


        if (ImGui.button(name)) {
            BlueprintNode node1 = file.CONSTRUCTOR.createNode(node);
            float posX = NodeEditor.toCanvasX(ImGui.getMousePosX());
            float posY = NodeEditor.toCanvasY(ImGui.getMousePosY());
            node1.setPos(posX, posY);
            NodeEditor.setNodePosition(node1.getID(), node1.posX, node1.posY);
            // Closes the current popup once the node has been placed.
            ImGui.closeCurrentPopup();
        }

        // Must come right after the button, because isItemHovered refers to the last drawn item.
        renderTooltip();

        ImGui.popID();
    }

    public void renderTooltip() {
        if(!node.localizeData.description.isEmpty()) {
            String name = NodeRenderUtils.getLocalizeTypeName(node.localizeData.description);
            // A description that localizes to itself is treated as untranslated, so no tooltip is
            // shown.
            if(name.equals(node.localizeData.description)) return;
            if (ImGui.isItemHovered()) {
                ImGui.pushStyleColor(ImGuiCol.PopupBg, ImGui.colorConvertFloat4ToU32(0.2f, 0.2f, 0.5f, 1));
                ImGui.beginTooltip();
                ImGui.text(NodeRenderUtils.getLocalizeTypeName(node.localizeData.description));
                ImGui.endTooltip();
                ImGui.popStyleColor();
            }
        }
    }
}
