/*
 * Fans execution out from one node to several branches. Each output pin is an execute pin: one is
 * created with the node, and more are added from its "Create Output" button. On execute, each pin
 * becomes one task in a new thread pool, and the nodes wired to that pin run in order inside that
 * task, so separate pins can run at the same time. render lays the node out in ImGui's node editor
 * with inputs down the left, outputs right-aligned beside them, and the button below.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators;

import imgui.ImGui;
import imgui.ImVec2;
import imgui.extension.nodeditor.NodeEditor;
import imgui.extension.nodeditor.flag.NodeEditorPinKind;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintSplitterNode extends BlueprintNode {

    public BlueprintSplitterNode() {
        super(new BlueprintFile());
    }

    public BlueprintSplitterNode(BlueprintFile file) {
        super(file);
        this.name = "Splitter";
        this.localizeData.setNameOnDropBox("splitter");
    }

    @Override
    public BlueprintNode copy(BlueprintFile newFile) {
        return new BlueprintSplitterNode(newFile).nodeInit();
    }

    @Override
    public void createInputParams() {
        super.createInputParams();
    }

    @Override
    public void createOutputParams() {
        super.createOutputParams();
        // One execute output is added on top of whatever the base class creates, so a fresh
        // splitter starts with a single branch.
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    /**
     * Called from the button in render, so pins can be added while the node is shown; it builds
     * the same kind of pin as createOutputParams.
     */
    public void addOutputParam() {
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setType(ParamType.EXECUTE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    @Override
    public void execute() {
        // The pool has one thread per available processor; with 8 processors and 3 output pins,
        // all 3 tasks can run at once, while a 10th pin would wait for a free thread.
        ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        for (BlueprintParam outputParam : OUTPUT_PARAMS) {
            try {
                executorService.submit(() -> {
                    // Each task walks its pin's connection IDs in order, looks up the node on that
                    // link and runs it; links whose lookup returns null are skipped.
                    for (Long connectionId : outputParam.connectionIds) {
                        BlueprintNode nodeByOutput = file.getNodeByOutput(connectionId);
                        if (nodeByOutput != null) {
                            nodeByOutput.execute();
                        }
                    }
                });
            }catch (Exception e) {
                // If submitting fails, the error is logged against this node's ID, the whole file
                // is disabled and no further pins are submitted.
                this.file.LOGGER.addErrorMessageNode(e, getID());
                this.file.disableAll();
                return;
            }
        }

        // shutdown lets the tasks already submitted finish but accepts no new ones; execute
        // returns without waiting for the branches.
        executorService.shutdown();
    }

    @Override
    public void render(BlueprintFile blueprintFile) {
        NodeEditor.beginNode(getID());
        float w = ImGui.calcTextSize(getName()).x;
        ImGui.pushItemWidth(w + 60);
        ImGui.text(getName());
        ImGui.newLine();
        ImGui.getWindowDrawList();

        ImVec2 initialCursorPos = ImGui.getCursorPos();

        for (BlueprintParam inputParam : INPUT_PARAMS) {
            String paramName = inputParam.name;

            NodeEditor.beginPin(inputParam.paramID, NodeEditorPinKind.Input);

            if (inputParam.type == ParamType.EXECUTE) {
                ImGui.text(" ");
                ImGui.sameLine();
                inputParam.render(blueprintFile, inputParam, paramName, ImGui.getCursorPos());
            } else {
                // A connected value input shows a blank instead of its name, and its pin is drawn
                // left of the cursor by the name width plus 10, and half a line lower.
                if(inputParam.connectionIds.isEmpty()) {
                    ImGui.text(paramName);
                }else{
                    ImGui.text(" ");
                }
                ImGui.sameLine();

                ImVec2 currentPos = ImGui.getCursorPos();
                inputParam.render(blueprintFile, inputParam, paramName,
                        new ImVec2(currentPos.x - ImGui.calcTextSize(paramName).x - 10, currentPos.y + (ImGui.getTextLineHeight() / 2)));
            }

            NodeEditor.endPin();
            ImGui.newLine();
        }

        // Returning to the starting cursor puts the outputs on the same rows as the inputs rather
        // than below them.
        ImGui.setCursorPos(initialCursorPos.x, initialCursorPos.y);

        for(BlueprintParam outputParam : OUTPUT_PARAMS) {
            String paramName = outputParam.name;
            float paramWidth = ImGui.calcTextSize(paramName).x;

            float rightEdgeX = initialCursorPos.x + w + 60;
            ImVec2 currentPos = ImGui.getCursorPos();
            // For a title 50 wide and an output name 30 wide, rightEdgeX is the start plus 110 and
            // the name starts at plus 80, so it ends on the right edge.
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
        }

        if(ImGui.button("Create Output")) {
            addOutputParam();
        }

        ImGui.popItemWidth();
        NodeEditor.endNode();
    }
}
