/*
 * Base behaviour for blueprint graph nodes: pins, execution flow, saving and drawing. A node is
 * built against a BlueprintFile; nodeInit then takes an id from that file and builds pins through
 * the createInputParams and createOutputParams hooks that subclasses override. At run time execute
 * passes control along EXECUTE output links, while executePreNode re-runs the PURE nodes that feed
 * value inputs. serialize and deserialize round-trip id, name, position, type and both pin lists,
 * and copyDeserialize uses that round trip to clone a node onto another file.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic;

import imgui.ImGui;
import imgui.ImVec2;
import imgui.extension.nodeditor.NodeEditor;
import imgui.extension.nodeditor.flag.NodeEditorPinKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.data.NodeLocalizeData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.NodeRenderUtils;

/**
 * One node of a blueprint graph. Input 0 and output 0 are EXECUTE pins unless a subclass builds
 * its own pins. An output param's connectionIds hold the ids of the input params it feeds, an
 * input's the ids of the output params it reads, and a value is read as
 * source.EXECUTE_DATA.get(outputParamId).
 */
public class BlueprintNode implements SDMSerializer<KeyData> {

    /**
     * 0 until nodeInit draws one from the file or deserialize restores a saved one; render also
     * uses it as the node editor id and the ImGui id scope.
     */
    public long id;
    public String name = "";
    public BlueprintFile file;
    public NodeLocalizeData localizeData = new NodeLocalizeData();
    /**
     * Only PURE changes behaviour here: executePreNode re-runs PURE sources, and isImPure is true
     * for IMPURE.
     */
    public BlueprintType blueprintType = BlueprintType.IMPURE;

    /**
     * List order is pin order on screen, top to bottom; addInput and addOutput append.
     */
    public List<BlueprintParam> INPUT_PARAMS = Collections.synchronizedList(new ArrayList<>());
    public List<BlueprintParam> OUTPUT_PARAMS = Collections.synchronizedList(new ArrayList<>());
    /**
     * Output param id -> value. Values may be null, so this is not a ConcurrentHashMap.
     */
    public Map<Long, Object> EXECUTE_DATA = Collections.synchronizedMap(new HashMap<>());

    public float posX = 0;
    public float posY = 0;

    public BlueprintNode(BlueprintFile file) {
        this.file = file;
    }

    /**
     * Call once after construction: each call takes a new id from the file and appends another set
     * of pins to the lists.
     */
    public BlueprintNode nodeInit() {
        this.id = file.getNewNodeID();
        preInit();
        postInit();
        return this;
    }

    public void preInit() {
        createInputParams();
        createOutputParams();
    }

    public void postInit() {}

    /**
     * Default is a single EXECUTE input typed Object; subclasses override this to add value pins
     * or to drop it.
     */
    public void createInputParams() {
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setType(ParamType.EXECUTE);
        addInput(param);
    }

    public void createOutputParams() {
        BlueprintParam param = new BlueprintParam(Object.class);
        param.setType(ParamType.EXECUTE);
        addOutput(param);
    }

    public void addInput(BlueprintParam param) {
        // Owner and file are set first, then direction, then the render hook, before the pin joins
        // the list that render and the run loops walk.
        param.setData(this, file);
        param.setConnectionType(BlueprintParam.ConnectionType.INPUT);
        NodeRenderUtils.setRenderForParam(param);
        INPUT_PARAMS.add(param);
    }

    public void addOutput(BlueprintParam param) {
        param.setData(this, file);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        NodeRenderUtils.setRenderForParam(param);
        OUTPUT_PARAMS.add(param);
    }

    /**
     * A new node of the same class on that file. Subclasses whose constructor takes more than the
     * file override it.
     */
    public BlueprintNode copy(BlueprintFile file) {
        // The copy gets a fresh id and fresh default pins, not this node's links or position.
        return newInstance(file).nodeInit();
    }

    public BlueprintNode copyWithPos(BlueprintFile file) {
        return copy(file).setPos(posX, posY);
    }

    public BlueprintNode copyDeserialize(BlueprintFile file) {
        // The default instance lives on a throwaway file until updateData points it at the target.
        BlueprintNode node = createDefaultInstance();
        updateData(file, node);
        // deserialize replaces id, name, position, type and both pin lists, so the clone keeps
        // this node's id.
        node.deserialize(serialize());
        return node;
    }

    /**
     * The empty instance that BlueprintSerializerHelper.createNodeByNBT fills.
     */
    public BlueprintNode createDefaultInstance() {
        return newInstance(new BlueprintFile());
    }

    /**
     * A node of this class through its (BlueprintFile) constructor.
     */
    private BlueprintNode newInstance(BlueprintFile file) {
        try {
            // getConstructor finds only a public (BlueprintFile) constructor; without one, the
            // NoSuchMethodException comes out wrapped in IllegalStateException.
            return getClass().getConstructor(BlueprintFile.class).newInstance(file);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void updateData(BlueprintFile file, BlueprintNode node) {
        node.file = file;
    }

    public void setBlueprintType(BlueprintType blueprintType) {
        this.blueprintType = blueprintType;
    }

    public boolean isImPure() {
        return blueprintType != BlueprintType.PURE;
    }

    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BlueprintNode setPos(float x, float y) {
        this.posX = x;
        this.posY = y;
        return this;
    }

    public BlueprintFile getFile() {
        return file;
    }

    public void clearConnection(long paramId) {
        // Only this node's side is cleared; the param at the other end keeps its entry for this
        // pin.
        for (BlueprintParam param : INPUT_PARAMS)
            if (param.paramID == paramId) param.connectionIds.clear();
        for (BlueprintParam param : OUTPUT_PARAMS)
            if (param.paramID == paramId) param.connectionIds.clear();
    }

    public void execute() {
        executeNextNode();
    }

    /**
     * Runs the pure nodes that feed this node's value inputs, so the values read next are current.
     */
    public void executePreNode() {
        for (BlueprintParam param : INPUT_PARAMS) {
            // Only VALUE inputs pull data; EXECUTE inputs are reached by control flow instead.
            if (param.type != ParamType.VALUE) continue;
            for (Long connectionId : param.connectionIds) {
                BlueprintNode node = file.getNodeByInput(connectionId);
                // Impure sources are not re-run here, so their EXECUTE_DATA holds what they stored
                // when they last executed.
                if (node != null && !node.isImPure()) node.execute();
            }
        }
    }

    public void executeNextNode() {
        // Depth first: if an EXECUTE output links to A and then B, and A leads on to C, the order
        // is A, C, B.
        for (BlueprintParam param : OUTPUT_PARAMS) {
            if (param.type != ParamType.EXECUTE) continue;
            for (Long connectionId : param.connectionIds) {
                BlueprintNode node = file.getNodeByOutput(connectionId);
                if (node != null) node.execute();
            }
        }
    }

    /**
     * True when the node must not run: a connection of an input leads to no node of the file.
     */
    public boolean errorChecker() {
        // EXECUTE and VALUE inputs are both checked; the first broken link logs one message with
        // this node's id and ends the scan.
        for (BlueprintParam param : INPUT_PARAMS) {
            for (Long connectionId : param.connectionIds) {
                if (file.getNodeByInput(connectionId) == null) {
                    file.LOGGER.addErrorMessageNode("Input " + param.name + " is connected to a missing pin " + connectionId, getID());
                    return true;
                }
            }
        }
        return false;
    }

    public void disable() {}

    public void tick() {}

    @Override
    public KeyData serialize() {
        KeyData data = new KeyData();
        // Key order follows these puts; deserialize reads by key, so it does not depend on that
        // order.
        BlueprintSerializerHelper.putNodeID(data, this);
        // id is a long and posX and posY are floats, which pick KeyData's long and float put
        // overloads.
        data.put("id", id);
        data.put("name", name);
        data.put("posX", posX);
        data.put("posY", posY);
        data.put("blueprintType", blueprintType.name());
        data.put("inputs", serializeParams(INPUT_PARAMS));
        data.put("outputs", serializeParams(OUTPUT_PARAMS));
        return data;
    }

    @Override
    public void deserialize(KeyData data) {
        // A missing key yields an empty StringData, so asLong or asFloat throws
        // ClassCastException, and an empty blueprintType makes valueOf throw
        // IllegalArgumentException.
        id = data.getData("id").asLong();
        name = data.getData("name").asString();
        posX = data.getData("posX").asFloat();
        posY = data.getData("posY").asFloat();
        blueprintType = BlueprintType.valueOf(data.getData("blueprintType").asString());
        deserializeParams(data.getData("inputs").asList(), INPUT_PARAMS);
        deserializeParams(data.getData("outputs").asList(), OUTPUT_PARAMS);
    }

    private static ListData<IData> serializeParams(List<BlueprintParam> params) {
        ListData<IData> list = new ListData<>();
        for (BlueprintParam param : params) list.addValue(param.serialize());
        return list;
    }

    private static void deserializeParams(ListData<IData> list, List<BlueprintParam> params) {
        // Clearing first discards the pins made by preInit, so saved pins replace them rather than
        // being added to them.
        params.clear();
        for (IData datum : list.data) {
            BlueprintParam param = new BlueprintParam(Object.class);
            param.deserialize(datum.asKeyMap());
            NodeRenderUtils.setRenderForParam(param);
            params.add(param);
        }
    }

    /**
     * Title, then inputs on the left and outputs on the right.
     */
    public void render(BlueprintFile blueprintFile) {
        // pushID scopes widget ids per node so two nodes with equal pin labels do not collide;
        // each push or begin here is matched by a pop or end below.
        ImGui.pushID(getID());
        NodeEditor.beginNode(getID());
        float w = ImGui.calcTextSize(getName()).x;
        // Width example: a title 100 pixels wide gives items, and the output column's right edge,
        // 160 pixels.
        ImGui.pushItemWidth(w + 60);
        ImGui.text(getName());
        ImGui.newLine();
        ImVec2 initialCursorPos = ImGui.getCursorPos();

        for (BlueprintParam inputParam : INPUT_PARAMS) {
            String paramName = inputParam.name;
            NodeEditor.beginPin(inputParam.paramID, NodeEditorPinKind.Input);
            if (inputParam.type == ParamType.EXECUTE) {
                ImGui.text(inputParam.name.isEmpty() ? " " : inputParam.name);
                ImGui.sameLine();
                inputParam.render(blueprintFile, inputParam, paramName, ImGui.getCursorPos());
            } else {
                // A linked value input hides its label behind a single space.
                ImGui.text(inputParam.connectionIds.isEmpty() ? paramName : " ");
                ImGui.sameLine();
                ImVec2 currentPos = ImGui.getCursorPos();
                inputParam.render(blueprintFile, inputParam, paramName, new ImVec2(currentPos.x, currentPos.y + (ImGui.getTextLineHeight() / 2)));
            }
            NodeEditor.endPin();
            ImGui.newLine();
        }

        // The cursor goes back to the first pin row, so outputs share rows with inputs instead of
        // following them.
        ImGui.setCursorPos(initialCursorPos.x, initialCursorPos.y);

        for (BlueprintParam outputParam : OUTPUT_PARAMS) {
            String paramName = outputParam.name;
            float paramWidth = ImGui.calcTextSize(paramName).x;
            float rightEdgeX = initialCursorPos.x + w + 60;
            ImVec2 currentPos = ImGui.getCursorPos();
            // Right-aligns the label: with the cursor starting at x 8, a title width of 100 and a
            // 30-pixel name, the text begins at 8 + 160 - 30 = 138.
            ImGui.setCursorPos(rightEdgeX - paramWidth, currentPos.y);

            NodeEditor.beginPin(outputParam.paramID, NodeEditorPinKind.Output);
            ImGui.text(paramName.isEmpty() ? " " : paramName);
            ImGui.sameLine();
            currentPos = ImGui.getCursorPos();
            outputParam.render(blueprintFile, outputParam, paramName, outputParam.type == ParamType.EXECUTE ? currentPos
                    : new ImVec2(currentPos.x, currentPos.y + (ImGui.getTextLineHeight() / 2)));
            NodeEditor.endPin();
            ImGui.newLine();
        }

        ImGui.popItemWidth();
        NodeEditor.endNode();
        ImGui.popID();
    }

    public void renderNodeContext() {
        if (ImGui.button("Delete Node")) {
            this.file.removeConnectionByNode(this);
            this.file.removeNode(getID());
            ImGui.closeCurrentPopup();
        }
    }

    /**
     * PURE nodes produce values when executePreNode pulls them; new nodes start as IMPURE.
     */
    public enum BlueprintType {
        PURE,
        IMPURE
    }
}
