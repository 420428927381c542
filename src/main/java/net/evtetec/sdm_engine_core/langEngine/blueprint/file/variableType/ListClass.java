/*
 * Blueprint variable holding a list of one element class, kept in an untyped value field. The
 * constructor, setValueClass and changeType recompute the cached pin colors from the element
 * class. serialize writes the element class name and each element through SDMSerializerHelper.
 * deserialize reads them back into a fresh ArrayList and drops null elements.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.api.nbt.SDMSerializerHelper;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.ColorData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;

public class ListClass<V> extends AbstractVariableClass<V> {

    public Class<?> LIST = List.class;
    public Class<V> valueType;
    public Object value;

    public float[] colorF;
    public int colorI;

    public ListClass(Class<V> valueType) {
        this.valueType = valueType;
        this.DEFAULT = List.class;
        this.value = createDefaultList();
        this.colorI = ColorData.getColor(valueType);
        this.colorF = ColorData.getColorF(valueType);
    }

    public void createValue(List<V> value) {
        this.value = value;
    }

    public List<V> createDefaultList() {
        return new ArrayList<>();
    }

    public List<V> createDefaultSynchronizedList() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    public void add(V value) {
        if(this.value == null) {
            this.value = createDefaultList();
        }

        // Goes through getListValue, so it relies on value already holding a List.
        getListValue().add(value);
    }

    public boolean remove(V value) {
        if(this.value == null) {
            return false;
        }

        return getListValue().remove(value);
    }

    /**
     * The cast is unchecked. getValue is the accessor that replaces a non-List value with an empty
     * list; this one does not.
     */
    public List<V> getListValue() {
        return (List<V>) value;
    }

    @Override
    public KeyData serialize() {
        KeyData keyData = new KeyData();
        keyData.put("valueType", valueType.getName());
        ListData<IData> values = new ListData<>();

        // A null value serializes as an empty values list.
        if(value != null) {
            for (V v : getListValue()) {
                values.addValue(SDMSerializerHelper.serializeType(v));
            }
        }

        keyData.put("values", values);

        return keyData;
    }

    @Override
    public void deserialize(KeyData nbt) {
        super.deserialize(nbt);

        try {
            // Goes through setValueClass so the cached colors follow the loaded element class.
            setValueClass((Class<V>) BlueprintSerializerHelper.deserializeJavaClass(nbt.getData("valueType").asString()));

            ListData<IData> values = nbt.getData("values").asList();

            List<V> list = createDefaultList();

            try {
                for (IData tag : values.data) {
                    V o = (V) SDMSerializerHelper.deserializeType(tag.asKeyMap());
                    if(o != null) list.add(o);
                }
            } catch (Exception e) {
                // A failing element ends the loop but keeps the elements already read, and that
                // partial list is still stored below.
                SDMEngineCore.LOGGER.error(e.toString());
            }

            this.value = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<V> getValueClass() {
        return valueType;
    }

    @Override
    public void setValueClass(Class<V> valueClass) {
        this.valueType = valueClass;
        this.colorI = ColorData.getColor(valueType);
        this.colorF = ColorData.getColorF(valueType);
    }

    @Override
    public Object getValue() {

        // A null or non-List value is replaced by a new empty ArrayList, which is stored and
        // returned, so callers always get a List.
        if(value == null) {
            return this.value = createDefaultList();
        }

        if(value instanceof List<?>) return this.value;

        return this.value = createDefaultList();
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public void changeType(Class<V> type) {
        this.valueType = type;
        this.colorI = ColorData.getColor(valueType);
        this.colorF = ColorData.getColorF(valueType);
    }

}
