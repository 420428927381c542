/*
 * Blueprint variable holding a map with a key class and a value class, kept in an untyped value
 * field. value stays null until the first put or getValue, which creates a HashMap. serialize
 * writes both class names plus two parallel lists of keys and values. deserialize pairs those
 * lists back by index into a new HashMap.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.evtetec.sdm_engine_core.api.nbt.SDMSerializerHelper;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;

public class MapClass<K, V> extends AbstractVariableClass<V>{

    public Class<K> keyType;
    public Class<V> valueType;
    public Object value;

    public MapClass(Class<K> key, Class<V> value) {
        this.keyType = key;
        this.valueType = value;
        this.DEFAULT = Map.class;
    }

    public void createValue(Map<K, V> value) {
        this.value = value;
    }

    public Map<K, V> createDefaultHashMap() {
        return  new HashMap<>();
    }

    public Map<K, V> createDefaultTreeMap() {
        return  new TreeMap<>();
    }

    public Map<K, V> createDefaultConcurrentHashMap() {
        return  new ConcurrentHashMap<>();
    }

    /**
     * The first put creates a HashMap. Later puts use whatever Map is stored, such as a TreeMap
     * given to createValue.
     */
    public void putValue(K key, V value) {
        if(this.value == null) {
            this.value = createDefaultHashMap();
        }

        ((Map<K, V>) this.value).put(key, value);
    }

    /**
     * Uses Map.replace with an expected old value, so it returns false when the key is missing or
     * maps to a different value.
     */
    public boolean replace(K key, V oldValue, V newValue) {
        if(this.value == null) {
            return false;
        }

        return ((Map<K, V>) this.value).replace(key, oldValue, newValue);
    }

    /**
     * Removes the entry only when the key currently maps to the given value.
     */
    public boolean removeValue(K key, V value) {
        if(this.value == null) {
            return false;
        }

        return ((Map<K, V>) this.value).remove(key, value);
    }

    public Map<K, V> getMapValue() {
        // A null value yields a fresh empty map that is not stored, unlike getValue, which stores
        // its default.
        return value == null ? createDefaultHashMap() : (Map<K, V>) value;
    }

    @Override
    public KeyData serialize() {

        KeyData keyData = new KeyData();
        keyData.put("keyType", keyType.getName());
        keyData.put("valueType", valueType.getName());
        ListData<IData> keys = new ListData<>();
        ListData<IData> values = new ListData<>();

        // Both lists are filled in the same pass, so index i in keys and values belongs to one
        // entry. For {a=1, b=2}, the lists hold serialized a, b and 1, 2 in the same order.
        for (Map.Entry<K, V> kvEntry : getMapValue().entrySet()) {
            keys.addValue(SDMSerializerHelper.serializeType(kvEntry.getKey()));
            values.addValue(SDMSerializerHelper.serializeType(kvEntry.getValue()));
        }

        keyData.put("keys", keys);
        keyData.put("values", values);

        return keyData;
    }

    @Override
    public void deserialize(KeyData nbt) {
        super.deserialize(nbt);

        try {
            this.keyType = (Class<K>) BlueprintSerializerHelper.deserializeJavaClass(nbt.getData("keyType").asString());
            this.valueType = (Class<V>) BlueprintSerializerHelper.deserializeJavaClass(nbt.getData("valueType").asString());
            Map<K, V> map = createDefaultHashMap();
            ListData<IData> keys = nbt.getData("keys").asList();
            ListData<IData> values = nbt.getData("values").asList();

            // The length of the key list drives the loop, and each key is paired with the value at
            // the same index.
            for (int i = 0; i < keys.data.size(); i++) {
                map.put((K) SDMSerializerHelper.deserializeType(keys.data.get(i).asKeyMap()), (V) SDMSerializerHelper.deserializeType(values.data.get(i).asKeyMap()));
            }

            // value is assigned only after the whole map is built, so any failure above leaves the
            // previous value in place.
            this.value = map;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<V> getValueClass() {
        return this.valueType;
    }

    @Override
    public void setValueClass(Class<V> valueClass) {
        this.valueType = valueClass;
    }

    @Override
    public Object getValue() {
        if(value == null) {
            return this.value = createDefaultHashMap();
        }

        if(value instanceof Map<?,?>) return this.value;

        return this.value = createDefaultHashMap();
    }

    @Override
    public void setValue(Object value) {
        // A value that is not a Map is ignored, and the current value stays.
        if(value instanceof Map<?,?>)this.value = value;
    }

    @Override
    public void changeType(Class<V> type) {
        this.valueType = type;
    }
}
