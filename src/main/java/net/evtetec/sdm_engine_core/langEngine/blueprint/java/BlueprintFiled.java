/*
 * Wraps a reflected Java field so a blueprint can read it under a display name that MappetData
 * maps from the field name. execute reads the field with a null target, which works for static
 * fields, and turns an access failure into a logged error and a null result. serialize stores the
 * display name, the declaring class name and the raw field name. deserialize reloads the class
 * with Class.forName and finds the field again through getField.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.java;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.structures.mappers.MappetData;

public class BlueprintFiled implements SDMSerializer<KeyData> {

    public String name;
    public Field field;
    public Class<?> parentClass;

    public BlueprintFiled(Field field, Class<?> parentClass) {
        this.field = field;
        // The display name can differ from the Java name, which is why serialize separately stores
        // field.getName() for the lookup.
        this.name = MappetData.getNameForField(field.getName());
        this.parentClass = parentClass;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public Object execute() {
        try {
            // The null target means the field is read as static.
            return field.get(null);
        } catch (IllegalAccessException e) {
            SDMEngineCore.SDMLOGGER.addError(e);
            return null;
        }
    }

    @Override
    public KeyData serialize() {
        KeyData keyData = new KeyData();
        keyData.put("name", IData.valueOf(this.name));
        keyData.put("parentClass", IData.valueOf(this.parentClass.getName()));
        keyData.put("field", IData.valueOf(this.field.getName()));
        return keyData;
    }

    @Override
    public void deserialize(KeyData keyData) {
        // The name is set before the lookup, so it survives even if the class or field cannot be
        // found.
        this.name = keyData.getData("name").asString();

        try {
            this.parentClass = Class.forName(keyData.getData("parentClass").asString());
            // getField finds only public fields, including inherited ones.
            this.field = this.parentClass.getField(keyData.getData("field").asString());

        } catch (Exception e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }
    }
}
