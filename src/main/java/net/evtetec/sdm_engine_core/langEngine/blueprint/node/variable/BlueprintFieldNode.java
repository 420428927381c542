/*
 * Exposes one Java field, wrapped in a BlueprintFiled, as a pure node with a single value output
 * typed by the field's type. execute stores the result of filed.execute() under that output's pin
 * ID in EXECUTE_DATA, and serialize adds the wrapper's data under the key "filed".
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.variable;

import net.minecraft.world.entity.player.Player;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintFiled;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintFieldNode extends BlueprintNode {

    public BlueprintFiled filed;

    public BlueprintFieldNode() {
        super(new BlueprintFile());
    }

    public BlueprintFieldNode(BlueprintFiled filed, BlueprintFile file) {
        super(file);
        this.filed = filed;
        // For a wrapper whose parentClass is Player and whose name is DEATH_DURATION, the name is
        // "<field:Player:death_duration>".
        this.name = "<field:" + filed.parentClass.getSimpleName() + ":" + filed.getName().toLowerCase() + ">";
        setBlueprintType(BlueprintType.PURE);
    }

    @Override
    public BlueprintNode copy(BlueprintFile newFile) {
        return new BlueprintFieldNode(this.filed, newFile).nodeInit();
    }

    @Override
    public void createInputParams() {

    }

    @Override
    public BlueprintNode createDefaultInstance() {
        return new BlueprintFieldNode();
    }

    @Override
    public KeyData serialize() {
        KeyData data = super.serialize();
        data.put("filed", filed.serialize());
        return data;
    }

    @Override
    public void deserialize(KeyData data) {
        super.deserialize(data);

        try {
            // An instance is built first so that the stored "filed" data has an object to be read
            // into. If getField throws, the trace is printed and filed keeps its previous value,
            // which is null after the no-argument constructor.
            filed = new BlueprintFiled(Player.class.getField("DEATH_DURATION"), Player.class);
            filed.deserialize(data.getData("filed").asKeyMap());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postInit() {
        // The value is read here and again on each execute, which runs before the nodes that
        // read it, so they see the field's current value.
        execute();
    }

    @Override
    public void createOutputParams() {
        // The pin's class and its label both come from the field's declared type, so filed must be
        // set before output params are created.
        BlueprintParam param = new BlueprintParam(filed.field.getType());
        param.setName(filed.field.getType().getSimpleName());
        param.setType(ParamType.VALUE);
        param.setConnectionType(BlueprintParam.ConnectionType.OUTPUT);
        addOutput(param);
    }

    @Override
    public void execute() {
        EXECUTE_DATA.put(OUTPUT_PARAMS.get(0).paramID, filed.execute());
    }
}
