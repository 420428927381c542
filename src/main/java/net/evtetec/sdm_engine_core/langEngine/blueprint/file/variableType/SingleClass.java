/*
 * Holds one typed blueprint variable: a value, the Java class it is declared as, and an int and
 * float color that ColorData derives from that class. The constructor picks a zero-like default
 * from the class, and colors are recomputed whenever the class is set. serialize writes the class
 * name and any non-null value on top of the base data. deserialize restores the class through
 * setValueClass, so the colors refresh too, and replaces the value only when the stored one
 * decodes to non-null.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType;

import net.evtetec.sdm_engine_core.api.nbt.SDMSerializerHelper;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.ColorData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;

public class SingleClass<T> extends AbstractVariableClass<T> {

    public Class<T> tClass;
    public Object obj;
    public float[] colorF;
    public int colorI;

    public SingleClass(Class<T> tClass) {
        this.tClass = tClass;

        // Only the primitive classes match here, so new SingleClass<>(int.class) starts at boxed 0
        // while Integer.class or any other type starts at null.
        if (tClass.equals(int.class)) {
            this.obj = 0;
        } else if (tClass.equals(double.class)) {
            this.obj = 0.0;
        } else if (tClass.equals(float.class)) {
            this.obj = 0.0F;
        } else if (tClass.equals(long.class)) {
            this.obj = 0L;
        } else if (tClass.equals(String.class)) {
            this.obj = "";
        } else if (tClass.equals(boolean.class)) {
            this.obj = false;
        }else {
            this.obj = null;
        }


        // Colors are cached in fields and refreshed only by changeType and setValueClass; setValue
        // never touches them.
        this.colorI = ColorData.getColor(tClass);
        this.colorF = ColorData.getColorF(tClass);
    }

    @Override
    public float[] getColorF() {
        return colorF;
    }

    @Override
    public int getColorI() {
        return colorI;
    }

    @Override
    public Object getValue() {
        return obj;
    }

    @Override
    public void setValue(Object v) {
        // Stores the object as given; nothing compares it with tClass.
        this.obj = v;
    }

    @Override
    public void changeType(Class<T> cls) {
        // The current value is kept, so after a type change obj may still hold a value of the old
        // type.
        this.tClass = cls;

        this.colorI = ColorData.getColor(tClass);
        this.colorF = ColorData.getColorF(tClass);
    }

    @Override
    public KeyData serialize() {
        KeyData keyData = super.serialize();

        // Class Types
        keyData.put("tClass", tClass.getName());

        // A null value is left out, so deserialize keeps whatever value the instance already has.
        if(obj != null) {
            keyData.put("obj", SDMSerializerHelper.serializeType(obj));
        }

        return keyData;
    }

    @Override
    public void deserialize(KeyData keyData) {
        super.deserialize(keyData);
        // Any failure here, such as an unknown class name or a missing key, is printed and ends
        // the method, leaving the remaining fields unchanged.
        try {
            setValueClass((Class<T>) BlueprintSerializerHelper.deserializeJavaClass(keyData.getData("tClass").asString()));

            if(keyData.contains("obj")) {
                Object o = SDMSerializerHelper.deserializeType(keyData.getData("obj").asKeyMap());
                // A value that decodes to null keeps the current one instead of clearing it.
                if(o != null) obj = o;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<T> getValueClass() {
        return tClass;
    }

    @Override
    public void setValueClass(Class<T> valueClass) {
        this.tClass = valueClass;

        this.colorI = ColorData.getColor(tClass);
        this.colorF = ColorData.getColorF(tClass);
    }
}
