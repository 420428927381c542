/*
 * An ordered list value; DataIO writes its entries in list order after their count.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data;

import java.util.ArrayList;
import java.util.List;

public class ListData<T extends IData> implements IData {

    public List<T> data = new ArrayList<>();

    public void addValue(T value) {
        data.add(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends IData> ListData<E> asList() {
        // Unchecked: elements are not tested against E.
        return (ListData<E>) this;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
