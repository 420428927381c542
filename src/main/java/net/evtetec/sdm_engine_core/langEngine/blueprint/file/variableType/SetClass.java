package net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class SetClass<V> extends AbstractVariableClass<V> {

    public Class<V> valueType;
    public Object value = null;

    public SetClass(Class<V> value) {
        this.valueType = value;
        DEFAULT = Set.class;
    }

    public void createValue(SetClass<V> value) {
        this.value = value;
    }

    public Set<V> createDefaultHashSet() {
        return new HashSet<>();
    }

    public Set<V> createDefaultTreeSet() {
        return new TreeSet<>();
    }

    public void addValue(V value) {
        // A HashSet is created on the first add.
        if(this.value == null) {
            this.value = createDefaultHashSet();
        }

        ((Set<V>) this.value).add(value);
    }

    public boolean removeValue(V value) {
        // Returns false, without creating a set, when there is no value yet.
        if(this.value == null) {
            return false;
        }

        return ((Set<V>) this.value).remove(value);
    }

    @Override
    public Object getValue() {

        if(value == null) {
            // A null value or a non-set value is replaced by a new empty HashSet, and that new set
            // is stored.
            return this.value = createDefaultHashSet();

        }

        if(value instanceof Set<?>) return value;

        return this.value = createDefaultHashSet();
    }

    @Override
    public void setValue(Object value) {
        if(value.getClass().equals(DEFAULT)) {
            this.value = value;
        }
    }

    @Override
    public void changeType(Class<V> type) {
        this.valueType = type;
    }

    @Override
    public Class<V> getValueClass() {
        return (Class<V>) value.getClass();
    }

    @Override
    public void setValueClass(Class<V> valueClass) {
        this.valueType = valueClass;
    }
}
