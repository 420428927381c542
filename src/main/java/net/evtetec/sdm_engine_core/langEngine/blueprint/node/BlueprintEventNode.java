/*
 * Turns a Forge event class into a blueprint entry point. preInit adds an output parameter that
 * carries the event. postInit builds the consumer that stores each incoming event and runs every
 * node wired to this node's execute outputs. execute registers that consumer on the Forge event
 * bus and disable removes it. postInit must therefore run before execute, or the no-op consumer is
 * the one registered.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintMethod;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BPHelper;

public class BlueprintEventNode<T extends Event> extends BlueprintNode {

    public Class<T> event;
    /**
     * No-op until postInit replaces it with the real handler.
     */
    public Consumer<T> consumer = event -> {};
    public ConcurrentHashMap<String, BlueprintMethod> METHODS = new ConcurrentHashMap<>();

    /**
     * Used by createDefaultInstance; deserialize fills in the event class afterwards.
     */
    public BlueprintEventNode() {
        super(new BlueprintFile());
    }

    @SuppressWarnings("unchecked")
    public BlueprintEventNode(Class<? extends Event> event, BlueprintFile file) {
        super(file);
        this.name = event.getName();
        // Localization keys are the lowercased full class name, so a.b.FooEvent gives the key
        // a.b.fooevent.
        this.localizeData.setNameOnDropBox(event.getName().toLowerCase());
        this.localizeData.setDescription(event.getName().toLowerCase());

        if(!this.localizeData.nameOnDropBox.isEmpty()) {
            String s = BPHelper.getLocalizeTypeName(this.localizeData.nameOnDropBox);
            // A lookup that returns the key unchanged means no translation exists, so the key is
            // recorded in UNLOCALIZED_KEYS.
            if(s.equals(this.localizeData.nameOnDropBox)) {
                SDMEngineCore.UNLOCALIZED_KEYS.add(this.localizeData.nameOnDropBox);
            }
        }
        if(!this.localizeData.description.isEmpty()) {
            String s = BPHelper.getLocalizeTypeName(this.localizeData.description);
            if(s.equals(this.localizeData.description)) {
                SDMEngineCore.UNLOCALIZED_KEYS.add(this.localizeData.description);
            }
        }
        this.event = (Class<T>) event;
    }

    @Override
    public BlueprintNode createDefaultInstance() {
        return new BlueprintEventNode<>();
    }

    @Override
    public KeyData serialize() {
        KeyData keyData = super.serialize();
        keyData.put("event", IData.valueOf(event.getName()));
        return keyData;
    }

    @Override
    public void deserialize(KeyData keyData) {
        super.deserialize(keyData);
        try {
            event = (Class<T>) Class.forName(keyData.getData("event").asString());
        } catch (ClassNotFoundException e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }
    }

    @Override
    public void preInit() {
        // The base outputs are created first and the event parameter is appended after them; the
        // consumer reads the event slot by index 1, so changing this order changes which output
        // carries the event.
        createOutputParams();
        BlueprintParam eventParam = new BlueprintParam(event);
        eventParam.setName(event.getSimpleName().toLowerCase());
        eventParam.setData(this, file);
        addOutput(eventParam);
    }

    @Override
    public void postInit() {
        consumer = event -> {
            // The event is stored under that output's id, where connected nodes read it through
            // EXECUTE_DATA.
            EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, event);
            for (BlueprintParam outputParam : OUTPUT_PARAMS) {
                if(outputParam.type == ParamType.EXECUTE) {
                    // Only EXECUTE-type outputs trigger nodes; connection ids with no matching
                    // node are skipped.
                    for (Long connectionId : outputParam.connectionIds) {
                        BlueprintNode nodeByOutput = file.getNodeByOutput(connectionId);
                        if(nodeByOutput != null) nodeByOutput.execute();
                    }
                }
            }
        };
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        // Copies only the event class into a node bound to the other file, then runs nodeInit on
        // it.
        return new BlueprintEventNode<>(this.event, file).nodeInit();
    }

    @Override
    public void execute() {
        // Unregistering first keeps repeated execute calls from registering the same consumer more
        // than once.
        MinecraftForge.EVENT_BUS.unregister(consumer);
        // The false argument means cancelled events are not delivered to the consumer.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, this.event, this.consumer);
    }

    @Override
    public void disable() {
        MinecraftForge.EVENT_BUS.unregister(consumer);
    }
}
