/*
 * Reads and writes blueprint data held in KeyData: it resolves class names, rebuilds a node from
 * its "nodeType" entry and writes that entry back, and rebuilds variable classes. putNodeID stores
 * the registered name as is, while createNodeByNBT prefixes the sdm_engine_core namespace before
 * looking it up in BlueprintNodeRegister.NODES, so the two must stay in step.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.utils;

import net.minecraft.resources.ResourceLocation;
import net.evtetec.sdm_engine_core.impl.register.BlueprintNodeRegister;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFileVariable;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.AbstractVariableClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.ListClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.SetClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.SingleClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;

public class BlueprintSerializerHelper {

    public static BlueprintNode deserializeBlueprintNode(KeyData nbt, BlueprintFile file) {

        return new BlueprintNode(new BlueprintFile());
    }

    /**
     * A name that neither Class.forName nor the primitive checks resolve yields null.
     */
    public static Class<?> deserializeJavaClass(String className) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Primitive type names cannot be resolved through Class.forName
            if(className.equals("boolean")) return boolean.class;
            if(className.equals("char")) return char.class;
            if(className.equals("int")) return int.class;
            if(className.equals("double")) return double.class;
            if(className.equals("float")) return float.class;
            if(className.equals("long")) return long.class;
            if(className.equals("byte")) return byte.class;
        }

        return cls;
    }

    /**
     * Returns null when "nodeType" is missing or names no registered node; a stored print becomes
     * the key sdm_engine_core:print. The registered node serves as a template: a fresh default
     * instance is tied to the file by updateData before deserialize fills it.
     */
    public static BlueprintNode createNodeByNBT(BlueprintFile file, KeyData data) {
        if(!data.contains("nodeType")) return null;

        String nodeType = data.getData("nodeType").asString();
        nodeType = "sdm_engine_core:" + nodeType;
        BlueprintNode node = BlueprintNodeRegister.NODES.get(new ResourceLocation(nodeType));

        if(node == null) return null;

        BlueprintNode newNode = node.createDefaultInstance();

        BlueprintNode.updateData(file, newNode);

        newNode.deserialize(data);
        // A loaded node finishes its setup as a new one does, once its fields are loaded.
        newNode.postInit();

        return newNode;
    }

    /**
     * Writes nothing for a class with no registered name or an empty one, so createNodeByNBT
     * returns null for that data.
     */
    public static void putNodeID(KeyData nbt, BlueprintNode node) {
        String nodeName = BlueprintNodeRegister.NAME_BY_CLASS.get(node.getClass());
        if(nodeName == null || nodeName.isEmpty()) return;
        nbt.put("nodeType", nodeName);
    }

    /**
     * Builds the class that the variable's stored type names and fills it.
     */
    public static AbstractVariableClass<?> deserializeVariable(KeyData nbt) {
        // Enum.valueOf throws IllegalArgumentException for a name that is not a VariableType
        // constant.
        BlueprintFileVariable.VariableType type = BlueprintFileVariable.VariableType.valueOf(nbt.getData("type").asString());
        AbstractVariableClass<?> variableClass = switch (type) {
            case SINGLE -> new SingleClass<>(Object.class);
            case LIST -> new ListClass<>(Object.class);
            case SET -> new SetClass<>(Object.class);
        };
        variableClass.deserialize(nbt.getData("variableClass").asKeyMap());
        return variableClass;
    }

    /**
     * Writes only "variableClass"; deserializeVariable also reads a "type" entry naming a
     * VariableType from the same KeyData.
     */
    public static void serializeVariable(KeyData nbt, AbstractVariableClass<?> variableClass) {
        nbt.put("variableClass", variableClass.serialize());
    }
}
