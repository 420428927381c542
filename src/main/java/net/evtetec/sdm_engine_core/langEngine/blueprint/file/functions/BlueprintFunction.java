/*
 * Holds the definition of one blueprint function: its name, numeric id, input and output parameter
 * lists, and the nodes and pin data of its body. The body is kept in thread-safe collections.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintNodePinData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;

public class BlueprintFunction {

    public String name = "";
    public long functionID;

    public List<BlueprintParam> INPUTS_PARAMS = new ArrayList<>();
    public List<BlueprintParam> OUTPUTS_PARAMS = new ArrayList<>();

    public ConcurrentHashMap<Long, BlueprintNode> NODE = new ConcurrentHashMap<>();
    /**
     * Single calls on this synchronized list lock it, but iterating it needs a manual synchronized
     * block on the list itself.
     */
    public List<BlueprintNodePinData> PIN_DATA = Collections.synchronizedList(new ArrayList<>());

}
