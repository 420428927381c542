/*
 * Records one connection from an output param of one node to an input param of another, with each
 * side's type and a connection id. serialize keeps only the two node ids and two param ids; both
 * deserialize overloads resolve those ids against a BlueprintFile, searching the source node's
 * OUTPUT_PARAMS and the target node's INPUT_PARAMS, and take the types from the found params. A
 * node or param that is not found leaves its field as it was, which isNull then reports for a
 * fresh instance.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file;

import net.minecraft.nbt.CompoundTag;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;

public class BlueprintNodePinData {

    public BlueprintNode nodeFrom;
    public BlueprintParam paramFrom;
    public Class<?> typeFrom;

    public BlueprintNode nodeTo;
    public BlueprintParam paramTo;
    public Class<?> typeTo;

    public long connectionID = 0;

    public BlueprintNodePinData(BlueprintNode nodeFrom, BlueprintParam paramFrom, Class<?> typeFrom,
                                BlueprintNode nodeTo, BlueprintParam paramTo, Class<?> typeTo) {
        this.nodeFrom = nodeFrom;
        this.typeFrom = typeFrom;
        this.paramFrom = paramFrom;

        this.nodeTo = nodeTo;
        this.typeTo = typeTo;
        this.paramTo = paramTo;
    }

    public boolean isNull() {
        // Only the four node and param references are checked; types and connectionID do not
        // count.
        return paramTo == null || paramFrom == null || nodeFrom == null || nodeTo == null;
    }

    public void setConnectionID(long connectionID) {
        this.connectionID = connectionID;
    }

    public long getConnectionID() {
        return connectionID;
    }

    /**
     * connectionID and the two types are not written, so the types come back from the matched
     * params and connectionID keeps whatever the instance held.
     */
    public KeyData serialize() {
        KeyData nbt = new KeyData();
        nbt.put("nodeFrom", nodeFrom.getID());
        nbt.put("paramFrom", paramFrom.paramID);
        nbt.put("nodeTo", nodeTo.getID());
        nbt.put("paramTo", paramTo.paramID);

        return nbt;
    }

    public void deserialize(KeyData nbt, BlueprintFile blueprint) {
        BlueprintNode from = blueprint.getNode(nbt.getData("nodeFrom").asLong());
        if(from != null) {
            nodeFrom = from;
            for(BlueprintParam param : nodeFrom.OUTPUT_PARAMS) {
                // The first param with an equal long id wins, and the loop stops there; with no
                // match paramFrom and typeFrom stay unchanged even though nodeFrom was replaced.
                if(param.paramID == nbt.getData("paramFrom").asLong()) {
                    paramFrom = param;
                    typeFrom = paramFrom.paramType;
                    break;
                }
            }
        }

        BlueprintNode to = blueprint.getNode(nbt.getData("nodeTo").asLong());
        if(to != null) {
            nodeTo = to;
            for(BlueprintParam param : nodeTo.INPUT_PARAMS) {
                if(param.paramID == nbt.getData("paramTo").asLong()) {
                    paramTo = param;
                    typeTo = paramTo.paramType;
                    break;
                }
            }
        }
    }

    /**
     * Same resolution as the KeyData overload, reading the four ids from a CompoundTag through
     * m_128454_.
     */
    public void deserialize(CompoundTag nbt, BlueprintFile blueprint) {
        BlueprintNode from = blueprint.getNode(nbt.m_128454_("nodeFrom"));
        if(from != null) {
            nodeFrom = from;
            for(BlueprintParam param : nodeFrom.OUTPUT_PARAMS) {
                if(param.paramID == nbt.m_128454_("paramFrom")) {
                    paramFrom = param;
                    typeFrom = paramFrom.paramType;
                    break;
                }
            }
        }

        BlueprintNode to = blueprint.getNode(nbt.m_128454_("nodeTo"));
        if(to != null) {
            nodeTo = to;
            for(BlueprintParam param : nodeTo.INPUT_PARAMS) {
                if(param.paramID == nbt.m_128454_("paramTo")) {
                    paramTo = param;
                    typeTo = paramTo.paramType;
                    break;
                }
            }
        }
    }

}
