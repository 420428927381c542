/*
 * The common type of every serialized value. The static valueOf overloads pick the concrete kind
 * through Java overload resolution, and the default as* methods throw, so each kind answers only
 * what it overrides.
 */
package net.evtetec.sdm_engine_core.impl.utils.serializer.data;

import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.BoolData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.DoubleData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.FloatData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.IntData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.LongData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.basic.StringData;

/**
 * A serialized value. Each kind overrides the as* methods it can answer; the others throw
 * ClassCastException. Numeric kinds answer every numeric as* method.
 */
public interface IData {

    /**
     * Overloads resolve by static type: valueOf(5) gives IntData, valueOf(5L) gives LongData, and
     * a char or short widens to the int overload.
     */
    static IData valueOf(String value) {
        return new StringData(value);
    }

    static IData valueOf(long value) {
        return new LongData(value);
    }

    static IData valueOf(int value) {
        return new IntData(value);
    }

    static IData valueOf(float value) {
        return new FloatData(value);
    }

    static IData valueOf(double value) {
        return new DoubleData(value);
    }

    static IData valueOf(boolean value) {
        return new BoolData(value);
    }

    default KeyData asKeyMap() {
        throw wrongKind("KeyData");
    }

    /**
     * The type parameter is only for the caller; ListData casts itself unchecked, so element types
     * are not checked.
     */
    default <T extends IData> ListData<T> asList() {
        throw wrongKind("ListData");
    }

    default String asString() {
        throw wrongKind("String");
    }

    default long asLong() {
        throw wrongKind("long");
    }

    default int asInt() {
        throw wrongKind("int");
    }

    default float asFloat() {
        throw wrongKind("float");
    }

    default double asDouble() {
        throw wrongKind("double");
    }

    default boolean asBool() {
        throw wrongKind("boolean");
    }

    /**
     * Message example: asInt on a StringData gives "StringData cannot be read as int".
     */
    private ClassCastException wrongKind(String wanted) {
        return new ClassCastException(getClass().getSimpleName() + " cannot be read as " + wanted);
    }
}
