/*
 * Shows one of the file's variables as a pure node with a single value output. A new node asks the
 * file for a new variable in preInit, while a loaded node rebinds by name to the variable the file
 * already holds, so the node and the file share one object. On each tick and each frame, the
 * output pin takes its class and renderer from the variable. execute publishes the value, and the
 * context menu deletes the node together with its variable.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable;

import imgui.ImGui;
import imgui.ImVec2;
import imgui.extension.nodeditor.NodeEditor;
import imgui.extension.nodeditor.flag.NodeEditorPinKind;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFileVariable;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintVariableNode extends BlueprintNode {

    /**
     * Null after the no-argument constructor until preInit or deserialize sets it; getName and the
     * param methods all read it.
     */
    public BlueprintFileVariable variable;

    public BlueprintVariableNode() {
        super(new BlueprintFile());
    }

    public BlueprintVariableNode(BlueprintFile file) {
        super(file);
        setBlueprintType(BlueprintType.PURE);
    }

    @Override
    public BlueprintNode createDefaultInstance() {
        return new BlueprintVariableNode();
    }

    @Override
    public BlueprintNode copy(BlueprintFile newFile) {
        return new BlueprintVariableNode(newFile).nodeInit();
    }

    @Override
    public void preInit() {
        // The variable is assigned before super.preInit runs, so anything reached from there
        // through this node already has one.
        this.variable = this.file.createVariable();
        super.preInit();
    }

    @Override
    public String getName() {
        return variable.name;
    }

    @Override
    public void createInputParams() {

    }

    @Override
    public KeyData serialize() {
        KeyData data = super.serialize();
        data.put("variable", variable.serialize());
        return data;
    }

    @Override
    public void deserialize(KeyData data) {
        super.deserialize(data);
        // Built from the stored "variable" data, then replaced by the file's variable of that name,
        // so that editing the variable reaches this node.
        this.variable = new BlueprintFileVariable("");
        this.variable.deserialize(data.getData("variable").asKeyMap());
        if(file.getVariable(variable.name) != null) this.variable = file.getVariable(variable.name);
    }

    @Override
    public void createOutputParams() {
        // The pin's class is the class of the current value, so the value must be non-null here;
        // tick later re-types the pin from the variable's class.
        BlueprintParam param = new BlueprintParam(variable.getValue().getClass());
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    @Override
    public void tick() {
        updateParams();
    }

    public void updateParams() {
        // Run on every tick, so a change to the variable's type reaches the pin without rebuilding
        // the node.
        OUTPUT_PARAMS.get(0).setParamType(variable.variableClass.getValueClass());
    }

    @Override
    public void execute() {
        // A node that is not impure writes the value under its output pin ID in EXECUTE_DATA;
        // otherwise the base class's executePreNode handles it.
        if(!isImPure()) {
            EXECUTE_DATA.put(OUTPUT_PARAMS.get(0).paramID, variable.getValue());
        }else{
            executePreNode();
        }
    }

    @Override
    public void render(BlueprintFile blueprintFile) {
        // The node ID, and each pin's ID below, are pushed on ImGui's ID stack so that widgets
        // with the same label in different nodes or pins don't clash; each push has a matching
        // pop.
        ImGui.pushID(getID());
        NodeEditor.beginNode(getID());
        float w = ImGui.calcTextSize(getName()).x;
        ImGui.pushItemWidth(w + 60);
        ImGui.text(getName());
        ImGui.newLine();
        ImGui.getWindowDrawList();
        ImVec2 initialCursorPos = ImGui.getCursorPos();

        // Done every frame before the pins are drawn, so the output uses the variable's current
        // renderer.
        updateRenderType();

        for (BlueprintParam inputParam : INPUT_PARAMS) {
            ImGui.pushID(inputParam.paramID);
            String paramName = inputParam.name;

            NodeEditor.beginPin(inputParam.paramID, NodeEditorPinKind.Input);

            // Only execute inputs get a widget; other input pins are begun and ended empty.
            if (inputParam.type == ParamType.EXECUTE) {
                ImGui.text(" ");
                ImGui.sameLine();
                inputParam.render(blueprintFile, inputParam, paramName, ImGui.getCursorPos());
            }

            NodeEditor.endPin();
            ImGui.newLine();
            ImGui.popID();
        }

        renderField();

        // Going back to the first cursor puts the outputs on the same rows as the inputs,
        // right-aligned at the start plus the title width plus 60.
        ImGui.setCursorPos(initialCursorPos.x, initialCursorPos.y);

        for(BlueprintParam outputParam : OUTPUT_PARAMS) {
            ImGui.pushID(outputParam.paramID);
            String paramName = outputParam.name;
            float paramWidth = ImGui.calcTextSize(paramName).x;

            float rightEdgeX = initialCursorPos.x + w + 60;
            ImVec2 currentPos = ImGui.getCursorPos();
            ImGui.setCursorPos(rightEdgeX - paramWidth, currentPos.y);

            NodeEditor.beginPin(outputParam.paramID, NodeEditorPinKind.Output);

            if(outputParam.type == ParamType.EXECUTE) {
                ImGui.text(" ");
                ImGui.sameLine();
                outputParam.render(blueprintFile, outputParam, paramName, ImGui.getCursorPos());
            }else {
                ImGui.text(paramName);
                ImGui.sameLine();
                currentPos = ImGui.getCursorPos();
                outputParam.render(blueprintFile, outputParam, paramName, new ImVec2(currentPos.x, currentPos.y + (ImGui.getTextLineHeight() / 2)));
            }

            NodeEditor.endPin();
            ImGui.newLine();
            ImGui.popID();
        }

        ImGui.popItemWidth();
        NodeEditor.endNode();
        ImGui.popID();
    }

    public void updateRenderType() {
        OUTPUT_PARAMS.get(0).setRender(variable.getRender());
    }

    public void setValue(Object value) {

    }

    /**
     * Empty hook, called between the input and output columns; subclasses can draw an editor for
     * the value here.
     */
    protected void renderField() {}

    @Override
    public void renderNodeContext() {
        if(ImGui.button("Delete Node")) {
            // Map.remove with a key and a value drops the entry only if the name still maps to
            // this object; connections are removed before the node itself.
            this.file.VARIABLES.remove(variable.name, variable);
            this.file.removeConnectionByNode(this);
            this.file.removeNode(getID());
            ImGui.closeCurrentPopup();
        }
    }
}
