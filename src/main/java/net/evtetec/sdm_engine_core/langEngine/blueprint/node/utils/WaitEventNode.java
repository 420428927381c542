/*
 * Defines a node that, when executed, hands its selected event class and itself to
 * SDMTest.onForgeEventCalled, logging an error and disabling the file if that call throws or no
 * class is set. eventClass starts as the Forge event bus base Event type, is saved by its fully
 * qualified name and restored with Class.forName. It can be changed from the "Event" button list
 * that render draws. The node adds no pins beyond the base ones, and its layout code matches the
 * cast node: title centred, inputs on the left, outputs right-aligned on the same rows.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils;

import imgui.ImGui;
import imgui.ImVec2;
import imgui.extension.nodeditor.NodeEditor;
import imgui.extension.nodeditor.flag.NodeEditorPinKind;

import net.minecraftforge.eventbus.api.Event;
import net.evtetec.sdm_engine_core.blank.SDMTest;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.RegisterNodeData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class WaitEventNode extends BlueprintNode {

    /**
     * Starts at the base Event class so a fresh node has a class to serialize.
     */
    public Class<?> eventClass = Event.class;

    public WaitEventNode() {
        super(new BlueprintFile());
    }

    public WaitEventNode(BlueprintFile file) {
        super(file);

        this.name = "Wait Event Node";
    }

    @Override
    public BlueprintNode createDefaultInstance() {
        return new WaitEventNode(new BlueprintFile());
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        return new WaitEventNode(file).nodeInit();
    }

    @Override
    public KeyData serialize() {
        KeyData data = super.serialize();
        data.put("eventClass", IData.valueOf(this.eventClass.getName()));
        return data;
    }

    @Override
    public void deserialize(KeyData data) {
        super.deserialize(data);

        // On a name that no longer resolves, the trace is printed and eventClass keeps its
        // previous value, which is Event by default.
        try {
            this.eventClass = Class.forName(data.getData("eventClass").asString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only swaps the class; unlike in the cast node, neither the title nor any pin depends on it,
     * so nothing else needs updating.
     */
    public void changeEventClass(Class<?> eventClass) {
        this.eventClass = eventClass;
    }

    @Override
    public void createInputParams() {
        // Only the base inputs are created; createOutputParams is not overridden, so outputs also
        // come from the base class alone.
        super.createInputParams();
    }

    @Override
    public void execute() {
        executePreNode();

        if(errorChecker()) return;

        // Reached only when the field has been set to null, e.g. through changeEventClass(null);
        // the node logs under its ID, disables the file and stops.
        if(this.eventClass == null) {
            file.LOGGER.addErrorMessageNode("Wait event node some ERROR ! EVENT IS NULL", getID());
            file.disableAll();
            return;
        }

        try {
            // An exception from this call is reported twice under the node's ID, once as a fixed
            // message and once as the exception itself, before the whole file is disabled.
            SDMTest.onForgeEventCalled(this.eventClass, this);
        }
        catch (Exception e) {
            file.LOGGER.addErrorMessageNode("Wait event node ERROR", getID());
            file.LOGGER.addErrorMessageNode(e, getID());
            file.disableAll();
        }
    }

    @Override
    public void render(BlueprintFile file) {

        ImGui.pushID(getID());

        // Sizing matches the cast node: the width is the title width plus 100, with the title
        // centred in it.
        float w = ImGui.calcTextSize(this.getName()).x;
        ImVec2 nodeSize = new ImVec2(w + 100, 100);

        ImGui.setNextItemWidth(nodeSize.x);

        NodeEditor.beginNode(getID());

        ImGui.pushItemWidth(w + 100);

        ImVec2 cursorPos = ImGui.getCursorPos();
        ImGui.setCursorPos(cursorPos.x + (nodeSize.x - w) / 2, cursorPos.y);
        ImGui.text(this.getName());
        ImGui.setCursorPos(cursorPos.x, cursorPos.y);
        ImGui.newLine();

        ImGui.getWindowDrawList();

        // Render left parameters
        ImVec2 initialCursorPos = ImGui.getCursorPos();
        for (BlueprintParam inputParam : INPUT_PARAMS) {
            String paramName = inputParam.name;

            NodeEditor.beginPin(inputParam.paramID, NodeEditorPinKind.Input);

            if(inputParam.type == ParamType.EXECUTE) {
                ImGui.text(inputParam.name.isEmpty() ? " " : inputParam.name);
                ImGui.sameLine();
                inputParam.render(file, inputParam, paramName, ImGui.getCursorPos());
            }
            else {

                // Linked value inputs print a space in place of their label.
                if (inputParam.connectionIds.isEmpty()) {
                    ImGui.text(paramName);
                } else {
                    ImGui.text(" ");
                }
                ImGui.sameLine();
                ImVec2 currentPos = ImGui.getCursorPos();
                inputParam.render(file, inputParam, paramName, new ImVec2(currentPos.x, currentPos.y + ImGui.getTextLineHeight() / 2f));
            }

            NodeEditor.endPin();

            ImGui.newLine();
        }

        // Render right parameters
        ImGui.setCursorPos(initialCursorPos.x, initialCursorPos.y);
        // Outputs restart at the inputs' top position so both columns share rows, each label
        // ending at the node's right edge.
        for (BlueprintParam outputParam : OUTPUT_PARAMS) {
            String paramName = outputParam.name;
            float paramWidth = ImGui.calcTextSize(paramName).x;

            float rightEdgeX = initialCursorPos.x + nodeSize.x;


            ImVec2 currentPos = ImGui.getCursorPos();
            ImGui.setCursorPos(rightEdgeX - paramWidth, currentPos.y);

            NodeEditor.beginPin(outputParam.paramID, NodeEditorPinKind.Output);

            if(outputParam.type == ParamType.EXECUTE) {
                ImGui.text(outputParam.name.isEmpty() ? " " : outputParam.name);
                ImGui.sameLine();
                outputParam.render(file,outputParam, paramName, ImGui.getCursorPos());
            }
            else {
                ImGui.text(paramName);
                ImGui.sameLine();
                currentPos = ImGui.getCursorPos();
                outputParam.render(file,outputParam, paramName,new ImVec2(currentPos.x, currentPos.y + ImGui.getTextLineHeight() / 2f));
            }

            NodeEditor.endPin();
            ImGui.newLine();
        }


        // Each registered event class is a button, and a click changes eventClass immediately, in
        // the middle of the frame.
        if(ImGui.treeNode("Event")) {
            for (Class<?> registerJavaClass : RegisterNodeData.EVENTS_CLASSES) {
                // IDs use the full class name to keep classes with the same simple name apart.
                ImGui.pushID(registerJavaClass.getName());
                if(ImGui.button(registerJavaClass.getSimpleName())){
                    changeEventClass(registerJavaClass);
                }
                ImGui.popID();
            }

            ImGui.treePop();
        }

        // Keeps the node at least nodeSize.x wide.
        ImGui.dummy(nodeSize.x, 0);

        ImGui.popItemWidth();

        NodeEditor.endNode();

        // Closes the ID scope opened at the top; pushes and pops must stay balanced within each
        // frame.
        ImGui.popID();
    }
}
