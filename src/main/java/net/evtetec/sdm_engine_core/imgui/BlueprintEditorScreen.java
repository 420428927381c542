/*
 * Draws the blueprint editor with Dear ImGui over a Minecraft screen and turns editor gestures
 * into changes on the current BlueprintFile. Each draw call builds one full ImGui frame: a toolbar
 * for load, save, run and stop, a side panel with variables and log, and the node graph. The graph
 * pass draws nodes, then links, then handles link creation, deletion and the two context menus.
 * The ImGui backends and the link id counter are static and shared by every instance; each
 * instance has its own node editor context.
 */
package net.evtetec.sdm_engine_core.imgui;

import imgui.ImGui;
import imgui.extension.nodeditor.NodeEditor;
import imgui.extension.nodeditor.NodeEditorConfig;
import imgui.extension.nodeditor.NodeEditorContext;
import imgui.flag.ImGuiWindowFlags;
import imgui.gl3.ImGuiImplGl3;
import imgui.glfw.ImGuiImplGlfw;
import imgui.type.ImLong;
import imgui.type.ImString;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.NodeData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFileVariable;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintNodePinData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.groups.NodeGroupBase;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintVariableNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.logger.BlueprintEngineLogger;

/**
 * The blueprint editor: one BlueprintFile, its graph in a node editor, a side panel with its
 * variables and log. ImGui is set up on the game's window the first time the screen draws.
 */
public class BlueprintEditorScreen extends Screen {

    /**
     * Created once, on the first draw of any instance, together with the ImGui context; the null
     * check on this field guards all three.
     */
    private static ImGuiImplGlfw imGuiGlfw;
    private static ImGuiImplGl3 imGuiGl3;
    /**
     * Source of link ids for every file in the session; it is pre-incremented, so the first id
     * handed out is 1.
     */
    private static long lastConnectionID = 0;

    public BlueprintFile file = new BlueprintFile();
    private final ImString fileName = new ImString(file.fileName, 128);
    private final ImString search = new ImString(NodeData.searchField, 128);
    private NodeEditorContext context;
    private long contextNodeID = -1;

    public BlueprintEditorScreen() {
        super(Component.m_237113_("Blueprint Editor"));
    }

    @Override
    protected void m_7856_() {
        // Ticking starts here and stops in m_7861_; Load stops the old file and starts the new
        // one, so the file shown is the one ticking.
        file.startTick();
    }

    @Override
    public void m_7861_() {
        file.stopTick();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (imGuiGlfw == null) {
            ImGui.createContext();
            // A null ini file name keeps ImGui from saving window layout to disk; the node editor
            // settings file is nulled the same way below.
            ImGui.getIO().setIniFilename(null);
            imGuiGlfw = new ImGuiImplGlfw();
            // Attaches to whichever GLFW context is current while drawing; true lets the backend
            // install its input callbacks on that window.
            imGuiGlfw.init(GLFW.glfwGetCurrentContext(), true);
            imGuiGl3 = new ImGuiImplGl3();
            imGuiGl3.init("#version 150");
        }
        if (context == null) {
            NodeEditorConfig config = new NodeEditorConfig();
            config.setSettingsFile(null);
            context = new NodeEditorContext(config);
        }
        NodeEditor.setCurrentEditor(context);

        imGuiGlfw.newFrame();
        ImGui.newFrame();
        // One undecorated, immovable window covering the whole display holds everything.
        ImGui.setNextWindowPos(0, 0);
        ImGui.setNextWindowSize(ImGui.getIO().getDisplaySizeX(), ImGui.getIO().getDisplaySizeY());
        ImGui.begin("Blueprint Editor", ImGuiWindowFlags.NoDecoration | ImGuiWindowFlags.NoMove | ImGuiWindowFlags.NoBringToFrontOnFocus);
        renderToolbar();
        // Width 320 with height 0, which ImGui treats as the remaining height; sameLine then puts
        // the graph to its right.
        ImGui.beginChild("panel", 320, 0, true);
        renderPanel();
        ImGui.endChild();
        ImGui.sameLine();
        renderGraph();
        ImGui.end();
        ImGui.render();
        imGuiGl3.renderDrawData(ImGui.getDrawData());
    }

    private void renderToolbar() {
        ImGui.setNextItemWidth(200);
        ImGui.inputText("File", fileName);
        ImGui.sameLine();
        if (ImGui.button("Load")) {
            // The old file stops ticking before it is replaced, and the new one starts only after
            // loadFile has run.
            file.stopTick();
            file = new BlueprintFile(fileName.get());
            file.loadFile();
            file.startTick();
        }
        ImGui.sameLine();
        if (ImGui.button("Save")) {
            // Name and path are taken from the text box first, so Save writes under the name
            // shown, not the one loaded.
            file.fileName = fileName.get();
            file.pathToFile = BlueprintFile.getPath(file.fileName);
            BlueprintFile.writeFile(file);
        }
        ImGui.sameLine();
        if (ImGui.button("Run")) file.execute();
        ImGui.sameLine();
        if (ImGui.button("Stop")) file.disableAll();
    }

    private void renderPanel() {
        if (ImGui.button("Add Variable")) file.CONSTRUCTOR.createNode(new BlueprintVariableNode(file));
        for (BlueprintFileVariable variable : file.VARIABLES.values()) variable.render(file);

        ImGui.separator();
        // Holding the list's lock keeps other holders of that lock from changing it while it is
        // drawn.
        synchronized (file.LOGGER.MESSAGE) {
            for (BlueprintEngineLogger.BlueprintMessage message : file.LOGGER.MESSAGE) ImGui.textWrapped(message.message);
        }
    }

    private void renderGraph() {
        NodeEditor.begin("Graph");
        // Nodes are drawn before links, so every pin id a link names exists in this frame.
        for (BlueprintNode node : file.NODE.values()) node.render(file);

        synchronized (file.PIN_DATA) {
            for (BlueprintNodePinData data : file.PIN_DATA) {
                // Connection ids are not saved, so loaded links get theirs here.
                if (data.connectionID == 0) data.setConnectionID(++lastConnectionID);
                NodeEditor.link(data.connectionID, data.paramFrom.paramID, data.paramTo.paramID);
            }
        }

        if (NodeEditor.beginCreate()) {
            ImLong startPin = new ImLong();
            ImLong endPin = new ImLong();
            // The pins come in drag order, so link() works out which one is the output.
            if (NodeEditor.queryNewLink(startPin, endPin) && NodeEditor.acceptNewItem()) link(file, startPin.get(), endPin.get());
        }
        // endCreate and endDelete are called whether or not their begin call returned true, as the
        // node editor requires.
        NodeEditor.endCreate();

        if (NodeEditor.beginDelete()) {
            ImLong id = new ImLong();
            while (NodeEditor.queryDeletedLink(id, new ImLong(), new ImLong())) {
                if (NodeEditor.acceptDeletedItem()) file.removeConnectionByConnectionID(id.get());
            }
            while (NodeEditor.queryDeletedNode(id)) {
                BlueprintNode node = file.getNode(id.get());
                // Connections are dropped before the node, so no link is left pointing at its
                // pins.
                if (node != null && NodeEditor.acceptDeletedItem()) {
                    file.removeConnectionByNode(node);
                    file.removeNode(node);
                }
            }
        }
        NodeEditor.endDelete();

        // Popups can open in screen space only while the editor is suspended; resume must come
        // before end.
        NodeEditor.suspend();
        ImLong contextNode = new ImLong();
        if (NodeEditor.showNodeContextMenu(contextNode)) {
            // Kept in a field because the popup keeps drawing in later frames, after
            // showNodeContextMenu has stopped returning true.
            contextNodeID = contextNode.get();
            ImGui.openPopup("node_context");
        }
        if (NodeEditor.showBackgroundContextMenu()) ImGui.openPopup("background_context");

        if (ImGui.beginPopup("node_context")) {
            BlueprintNode node = file.getNode(contextNodeID);
            if (node != null) node.renderNodeContext();
            ImGui.endPopup();
        }
        if (ImGui.beginPopup("background_context")) {
            if (ImGui.inputText("Search", search)) {
                NodeData.searchField = search.get();
                NodeData.sortValues();
            }
            for (NodeGroupBase entry : NodeData.SORTED.values()) entry.render(file);
            for (NodeGroupBase group : NodeData.newGroup.ENTRIES.values()) group.render(file);
            ImGui.endPopup();
        }
        NodeEditor.resume();
        NodeEditor.end();
    }

    /**
     * Links an output pin to an input pin, whichever end the drag began at. False when the two
     * pins are not one output and one input of the file.
     */
    public static boolean link(BlueprintFile file, long startPinID, long endPinID) {
        // Worked case: a drag from input pin 7 to output pin 4 finds no output 7, so the lookups
        // are retried swapped, giving start 4 and end 7.
        BlueprintNode nodeFrom = file.getNodeParamOutput(startPinID);
        BlueprintNode nodeTo = file.getNodeParamInput(endPinID);
        if (nodeFrom == null || nodeTo == null) {
            nodeFrom = file.getNodeParamOutput(endPinID);
            nodeTo = file.getNodeParamInput(startPinID);
            long pin = startPinID;
            startPinID = endPinID;
            endPinID = pin;
        }
        if (nodeFrom == null || nodeTo == null) return false;

        BlueprintParam paramFrom = null;
        for (BlueprintParam param : nodeFrom.OUTPUT_PARAMS) if (param.paramID == startPinID) paramFrom = param;
        BlueprintParam paramTo = null;
        for (BlueprintParam param : nodeTo.INPUT_PARAMS) if (param.paramID == endPinID) paramTo = param;

        // Both ends record each other: the output gets the input's id, the input the output's id.
        paramFrom.addConnectionID(paramTo.paramID);
        paramTo.addConnectionID(paramFrom.paramID);
        BlueprintNodePinData data = new BlueprintNodePinData(nodeFrom, paramFrom, paramFrom.paramType, nodeTo, paramTo, paramTo.paramType);
        data.setConnectionID(++lastConnectionID);
        file.addPinData(data);
        return true;
    }
}
