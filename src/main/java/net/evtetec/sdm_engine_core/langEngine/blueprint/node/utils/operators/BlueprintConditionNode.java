/*
 * Compares two input values with one of six ConditionType operators. It stores the boolean result
 * in EXECUTE_DATA under the paramID of output 1, then calls executeNextNode(). changeType() sets
 * both the operator and the displayed name. The file constructor starts at EQUAL, and the
 * context-menu buttons call changeType() to switch. serialize() and deserialize() persist the
 * operator by its enum constant name. The ordering operators compare only pairs of the same boxed
 * type (Float, Double or Integer); any other pair gives false.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.node.utils.operators;

import imgui.internal.ImGui;

import java.util.ArrayList;
import java.util.List;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintOperatorNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.ParamType;

public class BlueprintConditionNode extends BlueprintOperatorNode {

    /**
     * The selected operator; execute() switches on it. It stays null after the no-arg constructor
     * until changeType() or deserialize() sets it.
     */
    public ConditionType conditionType;

    /**
     * No-arg constructor: it builds an empty BlueprintFile and does not call changeType(), so no
     * operator or name is set.
     */
    public BlueprintConditionNode(){
        super(new BlueprintFile());
    }

    public BlueprintConditionNode(BlueprintFile file) {
        super(file);
        changeType(ConditionType.EQUAL);
        this.localizeData.setNameOnDropBox("condition_node");
    }

    @Override
    public BlueprintNode copy(BlueprintFile file) {
        return new BlueprintConditionNode(file).nodeInit();
    }

    @Override
    public KeyData serialize() {
        KeyData nbt = super.serialize();
        // The operator is saved by its constant name. Renaming an enum constant makes older saved
        // data fail in ConditionType.valueOf with an IllegalArgumentException.
        nbt.put("conditionType", IData.valueOf(conditionType.name()));
        return nbt;
    }

    @Override
    public void deserialize(KeyData nbt) {
        super.deserialize(nbt);
        // The field is assigned directly rather than through changeType(), so the displayed name
        // is not recomputed here.
        this.conditionType = ConditionType.valueOf(nbt.getData("conditionType").asString());
    }

    /**
     * Keeps conditionType and the node name in step, and returns this so calls can be chained.
     */
    public BlueprintConditionNode changeType(ConditionType conditionType){
        this.conditionType = conditionType;
        switch (conditionType){
            case EQUAL -> name = "if a == b";
            case NOT_EQUAL -> name = "if a != b";
            case LESS -> name = "if a < b";
            case GREATER -> name = "if a > b";
            case LESS_EQUAL -> name = "if a <= b";
            case GREATER_EQUAL -> name = "if a >= b";
        }

        return this;
    }

    @Override
    public void execute() {
        executePreNode();
        if(errorChecker()) return;

        // Values are gathered from every connection of every VALUE input, in order, and the first
        // two become a and b. Connections whose source node doesn't resolve are skipped, but a
        // null stored value is still added.
        List<Object> input = new ArrayList<>();
        for (BlueprintParam blueprintParam : INPUT_PARAMS) {
            if(blueprintParam.type != ParamType.VALUE) continue;

            for (Long connectionId : blueprintParam.connectionIds) {
                BlueprintNode node = file.getNodeByInput(connectionId);
                if(node == null) continue;

                input.add(node.EXECUTE_DATA.get(connectionId));
            }
        }

        // Both values are needed. A missing one is logged against this node and the file is
        // disabled, as the Branch node does for its condition.
        if(input.size() < 2) {
            file.LOGGER.addErrorMessageNode("Condition needs two values !", getID());
            file.disableAll();
            return;
        }

        switch (conditionType){
            // The first value's equals() decides the result. For example, Integer 1 and Float 1.0f
            // compare as not equal because their boxed types differ.
            case EQUAL ->
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID,input.get(0).equals(input.get(1)));
            case NOT_EQUAL -> EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID,!input.get(0).equals(input.get(1)));
            // Both values must match the same pattern. For Integer 2 against Float 3.0f no branch
            // matches, so the result is false rather than true.
            case LESS -> {
                if(input.get(0) instanceof Float fA && input.get(1) instanceof Float fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, fA < fB);
                else if(input.get(0) instanceof Double fA && input.get(1) instanceof Double fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, fA < fB);
                else if(input.get(0) instanceof Integer fA && input.get(1) instanceof Integer fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, fA < fB);
                else EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, false);
            }
            // Same type rules as LESS: mixed or non-numeric types give false.
            case GREATER -> {
                if(input.get(0) instanceof Float fA && input.get(1) instanceof Float fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, fA > fB);
                else if(input.get(0) instanceof Double fA && input.get(1) instanceof Double fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, fA > fB);
                else if(input.get(0) instanceof Integer fA && input.get(1) instanceof Integer fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, fA > fB);
                else EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, false);
            }
            // Same type rules as LESS, with <= on the unboxed values.
            case LESS_EQUAL -> {
                if(input.get(0) instanceof Float fA && input.get(1) instanceof Float fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, (fA <= fB));
                else if(input.get(0) instanceof Double fA && input.get(1) instanceof Double fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, (fA <= fB));
                else if(input.get(0) instanceof Integer fA && input.get(1) instanceof Integer fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, (fA <= fB));
                else EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, false);
            }
            // Same type rules as LESS, with >= on the unboxed values.
            case GREATER_EQUAL -> {
                if(input.get(0) instanceof Float fA && input.get(1) instanceof Float fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, (fA >= fB));
                else if(input.get(0) instanceof Double fA && input.get(1) instanceof Double fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, (fA >= fB));
                else if(input.get(0) instanceof Integer fA && input.get(1) instanceof Integer fB)
                    EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, (fA >= fB));
                else EXECUTE_DATA.put(OUTPUT_PARAMS.get(1).paramID, false);
            }
        }

        // The result is stored before the flow continues, so later nodes can read it from
        // EXECUTE_DATA.
        executeNextNode();
    }

    @Override
    public void renderNodeContext() {
        super.renderNodeContext();
        // Each button switches the operator and renames the node through changeType(), then closes
        // the context popup.
        if(ImGui.button("Change To Equal")) {
            changeType(ConditionType.EQUAL);
            ImGui.closeCurrentPopup();
        }

        if(ImGui.button("Change To Not Equal")) {
            changeType(ConditionType.NOT_EQUAL);
            ImGui.closeCurrentPopup();
        }

        if(ImGui.button("Change To Greater")) {
            changeType(ConditionType.GREATER);
            ImGui.closeCurrentPopup();
        }

        if(ImGui.button("Change To Less")) {
            changeType(ConditionType.LESS);
            ImGui.closeCurrentPopup();
        }
        if(ImGui.button("Change To Greater Equal")) {
            changeType(ConditionType.GREATER_EQUAL);
            ImGui.closeCurrentPopup();
        }
        if(ImGui.button("Change To Less Equal")) {
            changeType(ConditionType.LESS_EQUAL);
            ImGui.closeCurrentPopup();
        }
    }



    /**
     * The constant names are what serialize() writes and deserialize() reads back.
     */
    public enum ConditionType {
        EQUAL,
        GREATER,
        LESS,
        GREATER_EQUAL,
        LESS_EQUAL,
        NOT_EQUAL

    }


}
