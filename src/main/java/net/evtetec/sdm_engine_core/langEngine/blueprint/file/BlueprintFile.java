/*
 * Holds one blueprint graph in memory: nodes keyed by id, the event nodes among them that serve as
 * entry points, pin connections between nodes, and named variables. Counters hand out new node and
 * parameter ids. serialize and deserialize convert the graph to and from KeyData, which DataIO
 * writes to or reads from a .bp path under the game directory. execute runs the event nodes
 * between Pre and Post compile events on the Forge bus, while startTick ticks every node on a
 * separate thread. Removing a node or connection clears the matching link on both end nodes.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file;

import imgui.extension.nodeditor.NodeEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLPaths;
import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.impl.events.BlueprintEvents;
import net.evtetec.sdm_engine_core.impl.utils.serializer.DataIO;
import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintVariableNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;
import net.evtetec.sdm_engine_core.langEngine.logger.BlueprintEngineLogger;

public class BlueprintFile implements SDMSerializer<KeyData> {

    //=========================================================
    public BlueprintEngineLogger LOGGER;
    //=========================================================

    //Nodes
    public ConcurrentHashMap<Long, BlueprintNode> NODE = new ConcurrentHashMap<>();
    /**
     * Only BlueprintEventNode instances are added here, through addNode, and the same objects also
     * stay in NODE. execute and disableAll walk this list in insertion order.
     */
    public List<BlueprintNode> EXECUTABLE = Collections.synchronizedList(new ArrayList<>());
    /**
     * One entry per connection between two pins. Each entry records both nodes, both params and a
     * connectionID, and the removal methods search it by these.
     */
    public List<BlueprintNodePinData> PIN_DATA = Collections.synchronizedList(new ArrayList<>());

    //Variables
    public ConcurrentHashMap<String, BlueprintFileVariable> VARIABLES = new ConcurrentHashMap<>();

    //Constructor
    public Constructor CONSTRUCTOR = new Constructor();

    //ID
    public long nodeID = 0;
    /**
     * Parameter ids start from their own base, so the first id returned by getParamID is 60001,
     * while the first node id is 1.
     */
    public long paramID = 60000L;

    //Other data (may be changed)
    public String pathToFile = "";
    /**
     * pathToFile is derived from this name in the constructor but is stored separately, so
     * changing fileName later does not move the file.
     */
    public String fileName = "";

    //This should not be included in the save!!!!
    public volatile boolean isTickable = false;
    /**
     * A call while ticking does nothing; otherwise it starts a new thread. It calls tick on every
     * node with no pause until stopTick clears the flag. Iterating the ConcurrentHashMap values
     * stays valid while nodes are added or removed.
     */
    public void startTick() {
        if(isTickable) return;
        isTickable = true;

        new Thread(() -> {
            while (isTickable) {
                NODE.values().forEach(BlueprintNode::tick);
            }
        }).start();
    }

    /**
     * Because isTickable is volatile, the tick thread sees the change when it next checks the
     * flag. It finishes its current pass over the nodes before it stops.
     */
    public void stopTick() {
        isTickable = false;
    }

    /**
     * With the default name "none", the file path ends in sdmengine/blueprints/none.bp.
     */
    public BlueprintFile() {
        this("none");
    }

    public BlueprintFile(String name) {
        this.fileName = name;
        this.pathToFile = getPath(name);

        // Every BlueprintFile creates its own logger, and all of them point at the same
        // logs/blueprint.log in the game directory.
        LOGGER = new BlueprintEngineLogger(FMLPaths.GAMEDIR.get().resolve("logs").resolve("blueprint.log"));
    }

    /**
     * For example, the name "main" resolves to <game dir>/sdmengine/blueprints/main.bp; the ".bp"
     * extension is always appended.
     */
    public static String getPath(String name) {
        return FMLPaths.GAMEDIR.get().resolve("sdmengine").resolve("blueprints").resolve(name + ".bp").toString();
    }

    /**
     * Returns the last id handed out without advancing the counter, so it is 0 until getNewNodeID
     * is first called.
     */
    public long getNodeID() {
        return nodeID;
    }

    /**
     * Pre-increments the counter: the first call after construction returns 1, and after a load,
     * numbering continues from the saved nodeID.
     */
    public long getNewNodeID() {
        return ++nodeID;
    }

    public long getParamID() {
        paramID++;
        return paramID;
    }

    /**
     * Calls updateParams on every node that is a BlueprintVariableNode and leaves all other nodes
     * untouched.
     */
    public void updateVariableNode() {
        for (BlueprintNode value : NODE.values()) {
            if(value instanceof BlueprintVariableNode variableNode) {
                variableNode.updateParams();
            }
        }
    }

    /**
     * Keyed by the variable's current name, so replacing a variable that now has a different name
     * adds a new entry and keeps the old one under its old key.
     */
    public void changeVariableData(BlueprintFileVariable variableNew) {
        VARIABLES.put(variableNew.name, variableNew);
    }

    @Nullable
    public BlueprintFileVariable getVariable(String name) {
        return VARIABLES.getOrDefault(name, null);
    }

    /**
     * Picks the first free name by appending "0" each time: if NewVar is taken it tries NewVar0,
     * then NewVar00, because i stays 0. The new variable is stored under that name before it is
     * returned.
     */
    public BlueprintFileVariable createVariable() {
        String baseName = "NewVar";
        int i = 0;
        while (VARIABLES.containsKey(baseName)) {
            baseName += i + "";
        }
        BlueprintFileVariable variable = new BlueprintFileVariable(baseName).setBasicData();
        VARIABLES.put(baseName, variable);
        return variable;
    }

    /**
     * If readFile returns null, the current graph is left unchanged. Otherwise the file replaces
     * it, and each map key is logged next to its node's getID so that mismatches show up.
     */
    public void loadFile() {
        IData data = readFile(pathToFile);
        if(data != null) {
            deserialize(data.asKeyMap());

            SDMEngineCore.SDMLOGGER.addInfo("-------------------------------");
            for (Map.Entry<Long, BlueprintNode> entry : NODE.entrySet()) {
                SDMEngineCore.SDMLOGGER.addInfo(entry.getKey() + " | " + entry.getValue().getID());
            }
        }
    }

    /**
     * Writes the file first, then serializes again to log the result and once more to return it.
     * Each of these serializations reads node positions from the NodeEditor.
     */
    public String printNBT() {
        writeFile(this);
        SDMEngineCore.SDMLOGGER.addInfo(serialize().toString());
        return serialize().toString();
    }

    /**
     * Logs both id counters, the node and executable counts, and then the input and output param
     * ids of every node in NODE.
     */
    public void printFileData() {
        StringBuilder builder = new StringBuilder();

        builder.append("NODE IDs: ").append(nodeID).append("\n");
        builder.append("PARAM IDs: ").append(paramID).append("\n");
        builder.append("NODES COUNT: ").append(NODE.size()).append("\n");
        builder.append("EXECUTE COUNT: ").append(EXECUTABLE.size()).append("\n");

        for (Long nodeId : NODE.keySet()) {
            builder.append("NODE ID: ").append(nodeId).append("\n");
            builder.append("PARAMS ID: ").append("\n");
            for (BlueprintParam inputParam : getNode(nodeId).INPUT_PARAMS)
                builder.append("  ").append(inputParam.paramID).append("\n");
            for (BlueprintParam inputParam : getNode(nodeId).OUTPUT_PARAMS)
                builder.append("  ").append(inputParam.paramID).append("\n");

            builder.append("\n");
        }

        SDMEngineCore.SDMLOGGER.addInfo(builder.toString());
    }

    /**
     * The Pre event is posted before the first event node executes, and Post only after the last
     * one returns; an exception from a node skips Post.
     */
    public void execute() {
        MinecraftForge.EVENT_BUS.post(new BlueprintEvents.CodeCompileEvent.Pre());
        for (BlueprintNode node : EXECUTABLE) {
            node.execute();
        }
        MinecraftForge.EVENT_BUS.post(new BlueprintEvents.CodeCompileEvent.Post());
    }

    /**
     * Disables every event node and logs one error message for each, tagged with that node's id.
     */
    public void disableAll() {
        for (BlueprintNode node : EXECUTABLE) {
            node.disable();
            LOGGER.addErrorMessageNode("Execution has been stopped due to a detected error !", node.getID());
        }
    }

    public void addPinData(BlueprintNodePinData data) {
        PIN_DATA.add(data);
    }

    /**
     * NODE is keyed by the node's id field; put replaces any node already stored under that key.
     */
    public void addNode(BlueprintNode node) {
        if (node instanceof BlueprintEventNode)
            EXECUTABLE.add(node);

        NODE.put(node.id, node);
    }

    /**
     * Looks the node up by getID, so the instance removed is whichever one is stored under that
     * id, even if it is a different object from the argument. Returns false when nothing is stored
     * under that id.
     */
    public boolean removeNode(BlueprintNode node) {
        EXECUTABLE.remove(NODE.get(node.getID()));
        return NODE.remove(node.getID(), NODE.get(node.getID()));
    }

    public boolean removeNode(long id) {
        EXECUTABLE.remove(NODE.get(id));
        return NODE.remove(id, NODE.get(id));
    }

    /**
     * Returns null when the id is not a key in NODE.
     */
    @Nullable
    public BlueprintNode getNode(long id) {
        if (!NODE.containsKey(id)) return null;
        return NODE.get(id);
    }

    /**
     * Scans the values and compares getID instead of looking up the map key, so it finds a node
     * even if its key and getID differ.
     */
    @Nullable
    public BlueprintNode getNodeNew(long id) {
        for (BlueprintNode value : NODE.values()) {
            if(value.getID() == id) return value;
        }
        return null;
    }

    /**
     * Tries the id as a node key first, then as the param id of some node's input pin. Because the
     * key lookup comes first, an id that is both a node key and a param id returns that node.
     */
    @Nullable
    public BlueprintNode getNodeByOutput(long id) {
        BlueprintNode node = NODE.get(id);
        if (node != null) return node;

        for (BlueprintNode value : NODE.values()) {
            for (BlueprintParam inputParam : value.INPUT_PARAMS) {
                if (inputParam.paramID == id) return value;
            }
        }

        return null;
    }

    /**
     * Scans nodes in map iteration order and returns the first whose input pins include this param
     * id, or null.
     */
    @Nullable
    public BlueprintNode getNodeParamInput(long id) {
        for (BlueprintNode value : NODE.values()) {
            for (BlueprintParam pin : value.INPUT_PARAMS) {
                if (pin.paramID == id) return value;
            }
        }

        return null;
    }

    @Nullable
    public BlueprintNode getNodeParamOutput(long id) {
        for (BlueprintNode value : NODE.values()) {
            for (BlueprintParam pin : value.OUTPUT_PARAMS) {
                if (pin.paramID == id) return value;
            }
        }

        return null;
    }

    /**
     * Like getNodeByOutput, but the fallback searches output pins rather than input pins.
     */
    @Nullable
    public BlueprintNode getNodeByInput(long id) {
        BlueprintNode node = NODE.get(id);
        if (node != null) return node;

        for (BlueprintNode value : NODE.values()) {
            for (BlueprintParam inputParam : value.OUTPUT_PARAMS) {
                if (inputParam.paramID == id) return value;
            }
        }

        return null;
    }

    /**
     * For each node, input pins are checked before output pins; the first node holding the id on
     * either side is returned.
     */
    @Nullable
    public BlueprintNode getNodeByParam(long id) {
        for (BlueprintNode value : NODE.values()) {
            for (BlueprintParam inputParam : value.INPUT_PARAMS) {
                if (inputParam.paramID == id) return value;
            }

            for (BlueprintParam outputParam : value.OUTPUT_PARAMS) {
                if (outputParam.paramID == id) return value;
            }
        }

        return null;
    }

    /**
     * Matching entries are gathered first and removed after the forEach, because removing from
     * PIN_DATA while it is being iterated would break the iteration. Both end nodes have their
     * matching pin cleared when they are still in NODE.
     */
    public void removeConnectionByParamId(long id) {
        List<BlueprintNodePinData> removed = new ArrayList<>();
        PIN_DATA.forEach(blueprintNodePinData -> {
            if(blueprintNodePinData.paramFrom.paramID == id || blueprintNodePinData.paramTo.paramID == id) {
                BlueprintNode other = getNode(blueprintNodePinData.nodeFrom.getID());
                if(other != null) other.clearConnection(blueprintNodePinData.paramFrom.paramID);

                other = getNode(blueprintNodePinData.nodeTo.getID());
                if(other != null) other.clearConnection(blueprintNodePinData.paramTo.paramID);

                removed.add(blueprintNodePinData);
            }
        });
        removed.forEach(PIN_DATA::remove);
    }

    /**
     * Same two-step removal as removeConnectionByParamId, but it matches every connection that has
     * the given node at either end.
     */
    public void removeConnectionByNode(BlueprintNode node) {
        List<BlueprintNodePinData> removed = new ArrayList<>();
        PIN_DATA.forEach(blueprintNodePinData -> {
            if(blueprintNodePinData.nodeFrom.getID() == node.getID() || blueprintNodePinData.nodeTo.getID() == node.getID()) {
                BlueprintNode other = getNode(blueprintNodePinData.nodeFrom.getID());
                if(other != null) other.clearConnection(blueprintNodePinData.paramFrom.paramID);

                other = getNode(blueprintNodePinData.nodeTo.getID());
                if(other != null) other.clearConnection(blueprintNodePinData.paramTo.paramID);

                removed.add(blueprintNodePinData);
            }
        });
        removed.forEach(PIN_DATA::remove);
    }

    /**
     * Returns false when no connection has this id. An end node missing from NODE is skipped and
     * the entry is still removed.
     */
    public boolean removeConnectionByConnectionID(long id) {
        // Only the first entry with this connectionID is removed.
        BlueprintNodePinData data = null;
        for (BlueprintNodePinData pinDatum : PIN_DATA) {
            if (pinDatum.connectionID == id) {
                data = pinDatum;
                break;
            }
        }
        if (data == null) return false;
        BlueprintNode node = getNode(data.nodeFrom.getID());
        if (node != null) node.clearConnection(data.paramFrom.paramID);

        node = getNode(data.nodeTo.getID());
        if (node != null) node.clearConnection(data.paramTo.paramID);

        PIN_DATA.remove(data);

        return true;
    }

    /**
     * Node positions are read from the NodeEditor at save time and written onto each node through
     * setPos before it is serialized, so the saved position follows the editor rather than older
     * posX/posY values.
     */
    @Override
    public KeyData serialize() {
        KeyData data = new KeyData();
        data.put("fileName", IData.valueOf(fileName));
        data.put("pathToFile", pathToFile);
        data.put("paramID", paramID);
        data.put("nodeID", nodeID);

        ListData<IData> nodes = new ListData<>();
        for (BlueprintNode value : NODE.values()) {
            float x = NodeEditor.getNodePositionX(value.getID());
            float y = NodeEditor.getNodePositionY(value.getID());
            nodes.addValue(value.setPos(x, y).serialize());
        }
        data.put("nodes", nodes);

        ListData<IData> variables = new ListData<>();
        for (BlueprintFileVariable value : VARIABLES.values()) {
            variables.addValue(value.serialize());
        }
        data.put("variables", variables);

        ListData<IData> connectionList = new ListData<>();
        for (BlueprintNodePinData pinDatum : PIN_DATA) {
            connectionList.addValue(pinDatum.serialize());
        }
        data.put("connectionData", connectionList);

        return data;
    }

    /**
     * Variables are read first: a variable node takes the file's variable of its name.
     * Nodes must be rebuilt before connections, because BlueprintNodePinData.deserialize is given
     * this file to resolve them. Each collection is cleared before it is refilled, so a load
     * replaces the graph instead of merging into it.
     */
    @Override
    public void deserialize(KeyData data) {
        // Restoring both id counters makes new nodes and params continue numbering after the
        // loaded ones.
        fileName = data.getData("fileName").asString();
        pathToFile = data.getData("pathToFile").asString();
        nodeID = data.getData("nodeID").asLong();
        paramID = data.getData("paramID").asLong();

        ListData<IData> variables = data.getData("variables").asList();
        VARIABLES.clear();
        for (IData datum : variables.data) {
            // The placeholder name is overwritten by deserialize, and the variable is stored under
            // the name that was read.
            BlueprintFileVariable variable = new BlueprintFileVariable("null");
            variable.deserialize(datum.asKeyMap());
            VARIABLES.put(variable.name, variable);
        }

        ListData<IData> nodes = data.getData("nodes").asList();
        NODE.clear();
        EXECUTABLE.clear();
        for (IData datum : nodes.data) {
            // A node that cannot be rebuilt is logged and left out, so any connections to it are
            // dropped below.
            BlueprintNode node = BlueprintSerializerHelper.createNodeByNBT(this, datum.asKeyMap());

            if(node != null) {
                addNode(node);
                // Pushes the saved position back into the NodeEditor so that the nodes reappear
                // where they were saved.
                NodeEditor.setNodePosition(node.getID(), node.posX, node.posY);
            } else {
                SDMEngineCore.SDMLOGGER.addError("NODE IS NULL !");
            }
        }

        ListData<IData> connectionData = data.getData("connectionData").asList();
        PIN_DATA.clear();
        for (IData datum : connectionData.data) {
            // Every field starts null and is filled by deserialize. Entries it cannot fill, for
            // example because an end node was skipped above, are dropped by the isNull check.
            BlueprintNodePinData pinData = new BlueprintNodePinData(null, null, null, null, null, null);
            pinData.deserialize(datum.asKeyMap(), this);
            if(pinData.isNull()) continue;
            addPinData(pinData);
        }
    }

    /**
     * Serializes the whole file, including editor positions, and writes it to the file's own
     * pathToFile.
     */
    public static void writeFile(BlueprintFile file) {
        DataIO.write(file.serialize(), file.pathToFile);
    }

    public static IData readFile(String path) {
        return DataIO.read(path);
    }

    /**
     * Non-static inner class, so every node it creates is added to the BlueprintFile that owns
     * this Constructor.
     */
    public class Constructor {
        /**
         * Returns the node unchanged and does not add it to the file.
         */
        public BlueprintNode createNodeTest(BlueprintNode node) {
            return node;
        }

        /**
         * Copies the node through copyDeserialize with this file as context, then registers the
         * copy through addNode; event-node copies also go into EXECUTABLE.
         */
        public BlueprintNode createCopyNode(BlueprintNode node) {
            BlueprintNode node1 = node.copyDeserialize(BlueprintFile.this);
            BlueprintFile.this.addNode(node1);
            return node1;
        }

        /**
         * Same as createCopyNode, but the copy is made with copyWithPos.
         */
        public BlueprintNode createNode(BlueprintNode node) {
            BlueprintNode node1 = node.copyWithPos(BlueprintFile.this);
            BlueprintFile.this.addNode(node1);
            return node1;
        }
    }
}
