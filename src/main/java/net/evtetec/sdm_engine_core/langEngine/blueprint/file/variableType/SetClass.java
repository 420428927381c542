/*
 * Blueprint variable holding a set of one element class, stored untyped and created lazily as a
 * HashSet. serialize writes the base DEFAULT key, the element class name and each element.
 * deserialize reads DEFAULT through the base, then reads the element class and the elements into a
 * fresh HashSet, skipping nulls.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import net.evtetec.sdm_engine_core.api.nbt.SDMSerializerHelper;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;

public class SetClass<V> extends AbstractVariableClass<V> {

    public Class<V> valueType;
    public Object value = null;

    public SetClass(Class<V> value) {
        this.valueType = value;
        DEFAULT = Set.class;
    }

    public void createValue(Set<V> value) {
        this.value = value;
    }

    public Set<V> createDefaultHashSet() {
        return new HashSet<>();
    }

    public Set<V> createDefaultTreeSet() {
        return new TreeSet<>();
    }

    /**
     * The first add creates a HashSet, and equal elements are stored only once.
     */
    public void addValue(V value) {
        if(this.value == null) {
            this.value = createDefaultHashSet();
        }

        ((Set<V>) this.value).add(value);
    }

    public boolean removeValue(V value) {
        if(this.value == null) {
            return false;
        }

        return ((Set<V>) this.value).remove(value);
    }

    @Override
    public Object getValue() {

        // A null or non-Set value is replaced by an empty HashSet, which is stored, so the result
        // is always a Set.
        if(value == null) {
            return this.value = createDefaultHashSet();

        }

        if(value instanceof Set<?>) return value;

        return this.value = createDefaultHashSet();
    }

    @Override
    public void setValue(Object value) {
        // Ignores anything that is not a Set.
        if(value instanceof Set<?>) {
            this.value = value;
        }
    }

    /**
     * Stores the element type and the elements, as ListClass does, so a load gets both back.
     */
    @Override
    public KeyData serialize() {
        KeyData keyData = super.serialize();
        keyData.put("valueType", valueType.getName());
        ListData<IData> values = new ListData<>();
        // Reads through getValue, so serializing also stores an empty HashSet when value was null.
        for (Object v : (Set<?>) getValue()) {
            values.addValue(SDMSerializerHelper.serializeType(v));
        }
        keyData.put("values", values);
        return keyData;
    }

    @Override
    public void deserialize(KeyData nbt) {
        super.deserialize(nbt);
        try {
            setValueClass((Class<V>) BlueprintSerializerHelper.deserializeJavaClass(nbt.getData("valueType").asString()));
            Set<V> set = createDefaultHashSet();
            for (IData tag : nbt.getData("values").asList().data) {
                V o = (V) SDMSerializerHelper.deserializeType(tag.asKeyMap());
                // Null results are skipped, and duplicate elements collapse because the target is
                // a set.
                if(o != null) set.add(o);
            }
            // value is assigned only after all elements load, so a failure above keeps the
            // previous set.
            this.value = set;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeType(Class<V> type) {
        this.valueType = type;
    }

    @Override
    public Class<V> getValueClass() {
        return valueType;
    }

    @Override
    public void setValueClass(Class<V> valueClass) {
        this.valueType = valueClass;
    }
}
