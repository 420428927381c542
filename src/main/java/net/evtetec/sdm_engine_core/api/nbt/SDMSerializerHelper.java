package net.evtetec.sdm_engine_core.api.nbt;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;

/**
 * Stores a variable's value as {class: name, value: data}. Only String and the boxed Integer,
 * Long, Float, Double and Boolean get a value; other classes keep just their name.
 */
public class SDMSerializerHelper {

    public static KeyData serializeType(Object value) {
        KeyData data = new KeyData();
        // A null value is written as an empty KeyData, which deserializeType turns back into null.
        if (value == null) return data;

        data.put("class", value.getClass().getName());
        if (value instanceof String s) data.put("value", IData.valueOf(s));
        else if (value instanceof Integer i) data.put("value", IData.valueOf(i.intValue()));
        else if (value instanceof Long l) data.put("value", IData.valueOf(l.longValue()));
        else if (value instanceof Float f) data.put("value", IData.valueOf(f.floatValue()));
        else if (value instanceof Double d) data.put("value", IData.valueOf(d.doubleValue()));
        else if (value instanceof Boolean b) data.put("value", IData.valueOf(b.booleanValue()));
        return data;
    }

    /**
     * Returns null for a class that serializeType does not give a value.
     */
    public static Object deserializeType(KeyData data) {
        IData value = data.getData("value");
        return switch (data.getData("class").asString()) {
            case "java.lang.String" -> value.asString();
            case "java.lang.Integer" -> value.asInt();
            case "java.lang.Long" -> value.asLong();
            case "java.lang.Float" -> value.asFloat();
            case "java.lang.Double" -> value.asDouble();
            case "java.lang.Boolean" -> value.asBool();
            default -> null;
        };
    }
}
