/*
 * Models one pin of a blueprint node: its value or execute kind, its input or output side, its
 * Java type, its owning node and param IDs, and the IDs of the connections linked to it. These
 * fields are saved and loaded as a KeyData map through SDMSerializer. Drawing is handed to a
 * ConnectionRender strategy that setRender or resetRender picks from the pin kind and type. That
 * strategy is a tinted array image for collection values, a coloured circle for other values, and
 * a connected or disconnected image for execute pins. render tells the strategy whether the pin's
 * connection ID list is non-empty.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.params;

import imgui.ImDrawList;
import imgui.ImGui;
import imgui.ImVec2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.FloatData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.ColorData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.AbstractVariableClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintExecuteHelper;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.NodeRenderUtils;

public class BlueprintParam implements SDMSerializer<KeyData> {

    /**
     * Defaults to a single space until setName is called.
     */
    public String name = " ";
    public long nodeID;
    public long paramID;

    /**
     * A single connection ID kept beside the list; only the list decides whether render shows the
     * pin as connected.
     */
    public long connectionID = 0;
    public List<Long> connectionIds = new ArrayList<>();
    public Class<?> paramType;
    /**
     * The constructor sets this equal to paramType; later setParamType calls change only
     * paramType, so the two may differ.
     */
    public Class<?> mainParamType = null;
    public ParamType type = ParamType.VALUE;
    /**
     * Null until setRender or resetRender runs; while it is null, render draws nothing.
     */
    protected ConnectionRender render = null;
    public ConnectionType connectionType = ConnectionType.INPUT;
    public AbstractVariableClass variableClass;

    public BlueprintParam(Class<?> paramType) {
        this.paramType = paramType;
        this.setMainParamType(paramType);
    }

    public void setParamType(Class<?> paramType) {
        this.paramType = paramType;
    }

    public void setType(ParamType type) {
        this.type = type;
    }

    public boolean isHaveRender() {
        return this.render != null;
    }

    public void setMainParamType(Class<?> mainParamType) {
        this.mainParamType = mainParamType;
    }

    /**
     * Binds the pin to its node's ID and takes a param ID from the file; returns this so it can be
     * chained after construction or copy.
     */
    public BlueprintParam setData(BlueprintNode node, BlueprintFile file) {
        this.nodeID = node.getID();
        this.paramID = file.getParamID();
        return this;
    }

    /**
     * Rebuilds the render strategy every time, for example after the type or pin kind changed;
     * setRender below makes the same choice only when no render exists yet.
     */
    public BlueprintParam resetRender() {
        if(this.type == ParamType.VALUE)
        {
            // Value types that canCast reports as Collection, such as a List, get the array image
            // tinted with ColorData.getColorF at 11 by 11; other value types get a circle in
            // ColorData.getColor.
            if(BlueprintExecuteHelper.canCast(paramType, Collection.class)) {
                this.render = new ConnectionImageColor(NodeRenderUtils.ARRAY_TYPE_CONNECTED, NodeRenderUtils.ARRAY_TYPE_DISCONNECTED, ColorData.getColorF(paramType)).setSize(11f,11f);
            }else {
                this.render = new ConnectionColor(ColorData.getColor(paramType));
            }
        } else {
            // Any pin that is not VALUE, which here means EXECUTE, uses the execute images at 12
            // by 16 with no tint.
            this.render = new ConnectionImage(NodeRenderUtils.CONNECTED_NODE, NodeRenderUtils.DISCONNECTED_NODE).setSize(12f,16f);
        }
        return this;
    }

    public BlueprintParam setRender() {
        // Keeps an existing render, including one given through setRender(ConnectionRender).
        if(this.render == null)
        {
            if(this.type == ParamType.VALUE)
            {
                if(BlueprintExecuteHelper.canCast(paramType, Collection.class)) {
                    this.render = new ConnectionImageColor(NodeRenderUtils.ARRAY_TYPE_CONNECTED, NodeRenderUtils.ARRAY_TYPE_DISCONNECTED, ColorData.getColorF(paramType)).setSize(11f,11f);
                }else {
                    this.render = new ConnectionColor(ColorData.getColor(paramType));
                }
            } else {
                this.render = new ConnectionImage(NodeRenderUtils.CONNECTED_NODE, NodeRenderUtils.DISCONNECTED_NODE).setSize(12f,16f);
            }
        }
        return this;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }


    public void setRender(ConnectionRender render) {
        this.render = render;
    }

    public BlueprintParam setName(String name){
        this.name = name;
        return this;
    }

    public void addConnectionID(long connectionID) {
        this.connectionIds.add(connectionID);
    }

    public void setConnectionID(long connectionID) {
        this.connectionID = connectionID;
    }

    /**
     * A base pin holds no value and returns null.
     */
    public Object getValue() {
        return null;
    }

    /**
     * The copy keeps only paramType and name. mainParamType becomes paramType again, type and
     * connectionType go back to VALUE and INPUT, the connection list starts empty and render is
     * null. The copy is then bound to the given node and file.
     */
    public BlueprintParam copy(BlueprintNode node, BlueprintFile file) {
        BlueprintParam param = new BlueprintParam(this.paramType);
        param.setName(this.name);
        return param.setData(node,file);
    }

    @Override
    public KeyData serialize() {
        // Writes every field except render and variableClass. paramType must be non-null because
        // its class name is stored, and mainParamType is written only when it is set.
        KeyData data = new KeyData();
        data.put("name", name);
        data.put("nodeID", nodeID);
        data.put("paramID", paramID);
        data.put("connectionID", connectionID);
        ListData<IData> connections = new ListData<>();
        // Each boxed ID is unboxed and stored as its own list entry.
        for (Long connectionId : connectionIds) {
            connections.addValue(IData.valueOf(connectionId.longValue()));
        }
        data.put("connectionIds", connections);
        data.put("paramType", paramType.getName());
        if(this.mainParamType != null) {
            data.put("mainParamType", mainParamType.getName());
        }
        // Enums are stored by constant name, which deserialize reads back with valueOf.
        data.put("type", type.name());
        data.put("connectionType", connectionType.name());
        return data;
    }

    @Override
    public void deserialize(KeyData data) {
        // Expects every key that serialize always writes. render is not restored, so call
        // setRender afterwards before drawing the loaded pin.
        name = data.getData("name").asString();
        nodeID = data.getData("nodeID").asLong();
        paramID = data.getData("paramID").asLong();
        connectionID = data.getData("connectionID").asLong();

        ListData<IData> connectionList = data.getData("connectionIds").asList();
        // Clearing first means that loading into a used instance replaces its connection list
        // rather than appending to it.
        connectionIds.clear();
        for (IData datum : connectionList.data) {
            connectionIds.add(datum.asLong());
        }


        paramType = BlueprintSerializerHelper.deserializeJavaClass(data.getData("paramType").asString());
        // When the key is missing, mainParamType keeps its current value, which after construction
        // is the constructor's paramType.
        if(data.contains("mainParamType")) {
            this.mainParamType = BlueprintSerializerHelper.deserializeJavaClass(data.getData("mainParamType").asString());
        }
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        this.type = ParamType.valueOf(data.getData("type").asString());
        this.connectionType = ConnectionType.valueOf(data.getData("connectionType").asString());
    }

    public enum ConnectionType {
        INPUT,
        OUTPUT
    }

    public void render(BlueprintFile file, BlueprintParam inputParam, String paramName, ImVec2 cursorPos) {
        if(render != null) {
            // The connection state given to the strategy is whether connectionIds holds at least
            // one ID; connectionID is not consulted.
            this.render.render(file, inputParam, paramName, !this.connectionIds.isEmpty(), cursorPos);
        }
    }


    /**
     * Drawing strategy for a pin; each subclass also serializes its own settings to a KeyData map.
     */
    public static abstract class ConnectionRender implements SDMSerializer<KeyData> {
        public abstract void render(BlueprintFile file, BlueprintParam inputParam, String paramName, boolean isConnected, ImVec2 cursorPos);
    }

    /**
     * Array-pin image whose texture is multiplied by an RGB tint at full alpha.
     */
    public static class ConnectionImageColor extends ConnectionImage {

        public float[] color;

        public ConnectionImageColor(int textureConnection, int textureDisconnection, float[] color) {
            super(textureConnection, textureDisconnection);
            this.color = color;
        }

        @Override
        public void render(BlueprintFile file, BlueprintParam inputParam, String paramName, boolean isConnected, ImVec2 cursorPos) {

            if(isConnected) {
                // UVs from 0,0 to 1,1 draw the whole texture; color needs at least three entries.
                ImGui.image(textureConnection, xSize, ySize, 0,0,1,1, color[0], color[1], color[2],1);
            } else {
                ImGui.image(textureDisconnection, xSize, ySize, 0,0,1,1, color[0], color[1], color[2],1);
            }
        }

        @Override
        public KeyData serialize() {
            // Adds the first three colour components to the texture and size keys written by
            // ConnectionImage.
            KeyData data = super.serialize();
            ListData<IData> colors = new ListData<>();
            colors.addValue(new FloatData(color[0]));
            colors.addValue(new FloatData(color[1]));
            colors.addValue(new FloatData(color[2]));
            data.put("colors",colors);
            return data;
        }

        @Override
        public void deserialize(KeyData data) {
            super.deserialize(data);
            ListData<IData> colors = data.getData("colors").asList();
            // The array length follows the stored list, so a saved three-component tint loads back
            // as three floats.
            float[] col = new float[colors.data.size()];
            for (int i = 0; i < colors.data.size(); i++) {
                col[i] = colors.data.get(i).asFloat();
            }
            this.color = col;
        }
    }

    /**
     * Shows one of two texture IDs depending on connection state, at xSize by ySize.
     */
    public static class ConnectionImage extends ConnectionRender {

        public int textureConnection;
        public int textureDisconnection;

        /**
         * Both sizes stay 0 until setSize is called; the factory code in setRender and resetRender
         * always calls it.
         */
        public float xSize = 0;
        public float ySize = 0;

        public ConnectionImage(int textureConnection, int textureDisconnection) {
            this.textureConnection = textureConnection;
            this.textureDisconnection = textureDisconnection;
        }

        public ConnectionImage setSize(float x, float y) {
            this.xSize = x;
            this.ySize = y;
            return this;
        }

        @Override
        public void render(BlueprintFile file, BlueprintParam inputParam, String paramName, boolean isConnected, ImVec2 cursorPos) {
            if(isConnected) {
                ImGui.image(textureConnection, xSize,ySize);
            } else {
                ImGui.image(textureDisconnection, xSize,ySize);
            }
        }

        @Override
        public KeyData serialize() {
            KeyData data = new KeyData();
            data.put("textureConnection",textureConnection);
            data.put("textureDisconnection",textureDisconnection);
            data.put("xSize",xSize);
            data.put("ySize",ySize);
            return data;
        }

        @Override
        public void deserialize(KeyData data) {
            this.textureConnection = data.getData("textureConnection").asInt();
            this.textureDisconnection = data.getData("textureDisconnection").asInt();
            this.xSize = data.getData("xSize").asFloat();
            this.ySize = data.getData("ySize").asFloat();
        }
    }

    /**
     * Draws a circle in a packed int colour, filled when connected and outlined when not.
     */
    public static class ConnectionColor extends ConnectionRender {

        public int color;
        public float radius = 5f;

        public ConnectionColor(int color) {
            this.color = color;
        }

        public ConnectionColor setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public void render(BlueprintFile file, BlueprintParam inputParam, String paramName, boolean isConnected, ImVec2 cursorPos) {
            // textSize is used only in the disconnected input case.
            ImDrawList drawList = ImGui.getWindowDrawList();
            ImVec2 textSize = ImGui.calcTextSize(paramName);
            // The side is read from inputParam, not from this pin. Input circles are drawn 17 px
            // plus a text width to the left of cursorPos, and outputs are drawn at cursorPos, all
            // with this render's radius.
            if(inputParam.connectionType == ConnectionType.INPUT) {
                if(isConnected) {
                    drawList.addCircleFilled(cursorPos.x - ImGui.calcTextSize(" ").x - 17f, cursorPos.y, radius, color);
                }else {
                    drawList.addCircle(cursorPos.x - textSize.x - 17f, cursorPos.y, radius, color);
                }
            }else {
                // Output pins are drawn centred exactly on cursorPos.
                if(isConnected) {
                    drawList.addCircleFilled(cursorPos.x, cursorPos.y, radius, color);
                } else {
                    drawList.addCircle(cursorPos.x, cursorPos.y, radius, color);
                }
            }
        }

        @Override
        public KeyData serialize() {
            // Stores only color and radius; the side is read from the param passed in at draw
            // time.
            KeyData data = new KeyData();
            data.put("color",color);
            data.put("radius",radius);
            return data;
        }

        @Override
        public void deserialize(KeyData data) {
            color = data.getData("color").asInt();
            radius = data.getData("radius").asFloat();
        }
    }
}
