/*
 * Defines a graph node that converts the value arriving on its "Object" input to a chosen class
 * and routes execution by the outcome. execute pulls the input from the upstream node's
 * EXECUTE_DATA and tries the cast with BlueprintExecuteHelper.tryCast. A non-null result is stored
 * in this node's EXECUTE_DATA, and then the nodes linked to the first output run; a null result
 * runs the nodes on the "Cast Failed" output instead. The target class is kept in castClass and
 * saved by its fully qualified name. It can be swapped from a button list that render draws next
 * to the two columns of pins.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils;

import imgui.ImGui;
import imgui.ImVec2;
import imgui.extension.nodeditor.NodeEditor;
import imgui.extension.nodeditor.flag.NodeEditorPinKind;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.RegisterNodeData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintExecuteHelper;

public class BlueprintCastNode extends BlueprintNode {

    /**
     * Target type of the cast; it also sets the node title and the type of the third output pin,
     * so assigning it directly skips those updates that changeCastClass makes.
     */
    public Class<?> castClass;

    public BlueprintCastNode() {
        super(new BlueprintFile());
    }

    public BlueprintCastNode(Class<?> castClass, BlueprintFile file) {
        super(file);
        this.castClass = castClass;
        this.name = "Cast To " + castClass.getSimpleName();
    }

    /**
     * Updates the title and the existing third output pin in place instead of rebuilding the pins,
     * so the pin keeps its paramID; it relies on createOutputParams having added the value pin at
     * index 2.
     */
    public void changeCastClass(Class<?> newCastClass) {
        this.castClass = newCastClass;
        this.name = "Cast To " + this.castClass.getSimpleName();

        OUTPUT_PARAMS.get(2).setParamType(newCastClass);
        OUTPUT_PARAMS.get(2).setName("As " + newCastClass.getSimpleName());
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        // The copy shares only castClass with this node; everything else is rebuilt for the given
        // file through the constructor and nodeInit.
        return new BlueprintCastNode(this.castClass, file).nodeInit();
    }

    @Override
    public KeyData serialize() {
        KeyData data = super.serialize();
        // Stores the binary name from getName, the form Class.forName in deserialize resolves
        // back, e.g. a nested class as Outer$Inner.
        data.put("castClass", IData.valueOf(this.castClass.getName()));
        return data;
    }

    @Override
    public void deserialize(KeyData data) {
        super.deserialize(data);

        // If the stored name no longer resolves, the stack trace is printed and castClass keeps
        // whatever value it had before.
        try {
            this.castClass = Class.forName(data.getData("castClass").asString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public BlueprintNode createDefaultInstance() {
        // The template instance targets Object so its output pins can be built with a non-null
        // class.
        return new BlueprintCastNode(Object.class, new BlueprintFile());
    }

    @Override
    public void createInputParams() {
        super.createInputParams();

        // execute reads this value pin at INPUT_PARAMS index 1, so it must stay the second input.
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setType(ParamType.VALUE);
        param.setName("Object");
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        addInput(param);
    }

    @Override
    public void createOutputParams() {
        // The order here fixes the indexes that execute and changeCastClass use: 0 is the success
        // execution pin, 1 is "Cast Failed", 2 is the typed result.
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);

        param = new BlueprintParam(Object.class);
        param.setName("Cast Failed");
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);

        // The result pin takes castClass as its type, so castClass must be set before this runs.
        param = new BlueprintParam(castClass);
        param.setName("As " + castClass.getSimpleName());
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    @Override
    public void execute() {
        executePreNode();

        if(errorChecker()) return;

        Object casterObj = null;


        // Each link's value is looked up in the upstream node's EXECUTE_DATA by the connection ID.
        // With several links the last one read wins, and a link with no node disables the whole
        // file while the loop still goes on.
        for (Long connectionId : INPUT_PARAMS.get(1).connectionIds) {
            BlueprintNode node = file.getNodeByInput(connectionId);

            if(node != null) {
                casterObj = node.EXECUTE_DATA.get(connectionId);
            }
            else {
                file.disableAll();
            }
        }

        // A null from tryCast selects the failure branch; with no input linked, casterObj stays
        // null and is passed as is.
        Object castValue = BlueprintExecuteHelper.tryCast(casterObj, castClass);
        if(castValue != null) {
            // The result goes into this node's EXECUTE_DATA before the success nodes run, so it is
            // already there when they read it.
            EXECUTE_DATA.put(OUTPUT_PARAMS.get(2).paramID, castValue);
            // Successor nodes run one after another, synchronously, on the calling thread.
            for (Long connectionId : OUTPUT_PARAMS.get(0).connectionIds) {
                BlueprintNode node = file.getNodeByOutput(connectionId);

                if(node == null) continue;
                node.execute();
            }
        }
        else {

            for (Long connectionId : OUTPUT_PARAMS.get(1).connectionIds) {
                BlueprintNode node = file.getNodeByOutput(connectionId);

                if(node == null) continue;
                node.execute();
            }

        }


    }

    @Override
    public void render(BlueprintFile file) {
        ImGui.pushID(getID());

        // Node width is the title width plus 100; for a 60-pixel title the node is 160 wide, and
        // the title is drawn at x offset (160 - 60) / 2 = 50.
        float w = ImGui.calcTextSize(this.getName()).x;
        ImVec2 nodeSize = new ImVec2(w + 100, 100);

        ImGui.setNextItemWidth(nodeSize.x);

        NodeEditor.beginNode(getID());

        ImGui.pushItemWidth(w + 100);

        ImVec2 cursorPos = ImGui.getCursorPos();
        ImGui.setCursorPos(cursorPos.x + (nodeSize.x - w) / 2, cursorPos.y);
        ImGui.text(this.getName());
        // The cursor goes back to the line start so that newLine moves down from the left edge,
        // not from after the centred title.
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

                // A linked value pin prints a space in place of its label, which keeps the row
                // height.
                if (inputParam.connectionIds.isEmpty()) {
                    ImGui.text(paramName);
                } else {
                    ImGui.text(" ");
                }
                ImGui.sameLine();
                ImVec2 currentPos = ImGui.getCursorPos();
                // The pin widget is placed half a text line lower, roughly centring it on the row.
                inputParam.render(file, inputParam, paramName, new ImVec2(currentPos.x, currentPos.y + ImGui.getTextLineHeight() / 2f));
            }

            NodeEditor.endPin();

            ImGui.newLine();
        }

        // Render right parameters
        ImGui.setCursorPos(initialCursorPos.x, initialCursorPos.y);
        // Outputs start from the same top position as the inputs, so input and output pins share
        // rows.
        for (BlueprintParam outputParam : OUTPUT_PARAMS) {
            String paramName = outputParam.name;
            float paramWidth = ImGui.calcTextSize(paramName).x;

            float rightEdgeX = initialCursorPos.x + nodeSize.x;


            ImVec2 currentPos = ImGui.getCursorPos();
            // Right-aligns the label: with the node starting at x 0 and 160 wide, a 40-pixel label
            // starts at x 120.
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


        // Expanding the tree lists every registered class as a button, and a click retargets the
        // cast immediately, during rendering.
        if(ImGui.treeNode("Caster")) {
            for (Class<?> registerJavaClass : RegisterNodeData.REGISTER_JAVA_CLASSES) {
                // IDs are pushed by full class name so two classes with the same simple name still
                // get distinct buttons.
                ImGui.pushID(registerJavaClass.getName());
                if(ImGui.button(registerJavaClass.getSimpleName())){
                    changeCastClass(registerJavaClass);
                }
                ImGui.popID();
            }

            ImGui.treePop();
        }


        // A zero-height spacer forces the node to be at least nodeSize.x wide even when the labels
        // are shorter.
        ImGui.dummy(nodeSize.x, 0);

        ImGui.popItemWidth();

        NodeEditor.endNode();

        ImGui.popID();
    }
}
