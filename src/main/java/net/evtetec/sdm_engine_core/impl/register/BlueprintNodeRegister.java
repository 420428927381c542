/*
 * Keeps one prototype instance of each of the 13 built-in node types, keyed by a ResourceLocation
 * in the sdm_engine_core namespace, plus a reverse map from a node's class to its short name. init
 * must run before either map is read; SDMEngineCore calls it from its constructor.
 */
package net.evtetec.sdm_engine_core.impl.register;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.BlueprintMethodNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintCastNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintPrintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.BlueprintTimerNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.WaitEventNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintBranchNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintConditionNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintForEachNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintForNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators.BlueprintSplitterNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintFieldNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable.BlueprintVariableNode;

/**
 * Every node class a saved file can hold, by the name stored as its "nodeType".
 */
public class BlueprintNodeRegister {

    /**
     * Values are prototypes built with no-argument constructors; a key is the name given to
     * register in the sdm_engine_core namespace, for example sdm_engine_core:for_node.
     */
    public static final Map<ResourceLocation, BlueprintNode> NODES = new HashMap<>();
    /**
     * Lets a node find its saved name from its runtime class; a subclass that was not registered
     * itself has no entry.
     */
    public static final Map<Class<?>, String> NAME_BY_CLASS = new HashMap<>();

    public static void init() {
        register("event_node", new BlueprintEventNode<>());
        register("method_node", new BlueprintMethodNode());
        register("variable_node", new BlueprintVariableNode());
        register("field_node", new BlueprintFieldNode());
        register("cast_node", new BlueprintCastNode());
        register("timer_node", new BlueprintTimerNode());
        register("wait_event_node", new WaitEventNode());
        register("print_node", new BlueprintPrintNode());
        register("branch_node", new BlueprintBranchNode());
        register("condition_node", new BlueprintConditionNode());
        register("for_node", new BlueprintForNode());
        register("for_each_node", new BlueprintForEachNode());
        register("splitter_node", new BlueprintSplitterNode());
    }

    /**
     * Registering a name again replaces its prototype; registering a second name for the same
     * class leaves NAME_BY_CLASS with the later name.
     */
    public static void register(String name, BlueprintNode node) {
        // ResourceLocation rejects names with characters outside its allowed set, such as
        // capitals, by throwing.
        NODES.put(new ResourceLocation("sdm_engine_core", name), node);
        NAME_BY_CLASS.put(node.getClass(), name);
    }
}
