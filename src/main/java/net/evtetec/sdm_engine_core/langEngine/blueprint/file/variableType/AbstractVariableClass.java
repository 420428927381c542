/*
 * Base for container variable types in blueprints. Subclasses hold the value and its element
 * class, while this base serializes the DEFAULT container class by name. It also derives pin
 * colors from the element class through ColorData.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType;

import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.ColorData;

public abstract class AbstractVariableClass<T> implements SDMSerializer<KeyData> {

    public abstract Object getValue();
    public abstract void setValue(Object obj);
    public abstract void changeType(Class<T> type);
    public abstract Class<T> getValueClass();
    public abstract void setValueClass(Class<T> type);
    public Class<?> DEFAULT = null;

    @Override
    public KeyData serialize() {

        KeyData keyData = new KeyData();

        // DEFAULT is written only when it is set, so a null DEFAULT leaves the key data empty.
        if(DEFAULT != null) {
            keyData.put("DEFAULT", DEFAULT.getName());
        }

        return keyData;
    }

    @Override
    public void deserialize(KeyData nbt) {
        try {
            DEFAULT = Class.forName(nbt.getData("DEFAULT").asString());
        } catch (ClassNotFoundException e) {
            // An unknown class name is printed, and DEFAULT keeps its previous value.
            e.printStackTrace();
        }
    }

    public float[] getColorF() {
        return ColorData.getColorF(getValueClass());
    }

    public int getColorI() {
        return ColorData.getColor(getValueClass());
    }
}
