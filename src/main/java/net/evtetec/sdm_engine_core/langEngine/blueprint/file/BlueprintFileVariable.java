/*
 * Holds one named blueprint variable whose value class and value live in a variableClass wrapper
 * (SingleClass, ListClass or SetClass), with the value mirrored into the value field and a pin
 * render derived from the wrapper's colour. render draws an ImGui tree node per variable where the
 * user renames it (re-keying file.VARIABLES), switches the entry kind, picks the value class by
 * index from RegisterNodeData.REGISTER_JAVA_CLASSES and edits single values. After each change to
 * the wrapper, value is re-read from it and resetRender rebuilds the pin image. Serialization
 * stores the name, entry kind, the wrapper through BlueprintSerializerHelper and the value class
 * name; deserialization restores them in that order.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file;

import imgui.flag.ImGuiInputTextFlags;
import imgui.internal.ImGui;
import imgui.type.ImBoolean;
import imgui.type.ImDouble;
import imgui.type.ImFloat;
import imgui.type.ImInt;
import imgui.type.ImString;

import java.util.ArrayList;
import java.util.List;

import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.data.RegisterNodeData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.AbstractVariableClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.ListClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.SetClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.SingleClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.params.BlueprintParam;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.NodeRenderUtils;

/**
 * The constructor leaves variableClass null, so setBasicData or deserialize must run before any
 * method that reads it, such as render, getaClass or serialize.
 */
public class BlueprintFileVariable implements SDMSerializer<KeyData> {
    public AbstractVariableClass variableClass;

    public String name;

    public Class<?> aClass;
    /**
     * A copy of variableClass.getValue(), refreshed by setValue, changeVariableType, setBasicData
     * and deserialize; reads go through getValue, which returns this copy.
     */
    public Object value = null;

    public VariableType type = VariableType.SINGLE;
    public BlueprintParam.ConnectionRender render = null;

    public BlueprintFileVariable(String name) {
        this.name = name;
    }

    public BlueprintFileVariable setBasicData() {
        // Defaults to a single String variable, then resets the pin render to match.
        this.variableClass = new SingleClass<>(String.class);
        this.aClass = variableClass.getValueClass();
        this.value = variableClass.getValue();
        this.type = VariableType.SINGLE;
        resetRender();
        return this;
    }

    public Class<?> getVariableClass() {
        // A non-null DEFAULT on the wrapper takes precedence over its value class, and
        // renderInputField picks its editor from this result.
        if(variableClass.DEFAULT != null) return variableClass.DEFAULT;
        return variableClass.getValueClass();
    }

    /**
     * Only the aClass field changes here; getaClass, serialize and the combo all read the value
     * class from variableClass instead.
     */
    public void changeType(Class<?> aClass) {
        this.aClass = aClass;
    }

    public void resetRender() {
        // Pin images are chosen by entry kind and tinted with the wrapper's colour, both drawn at
        // 11 by 11; a SET type matches neither branch, so render keeps its prior value.
        switch (type) {
            case SINGLE ->
                render = new BlueprintParam.ConnectionImageColor(NodeRenderUtils.PIN_TYPE_CONNECTED, NodeRenderUtils.PIN_TYPE_DISCONNECTED, variableClass.getColorF()).setSize(11, 11);
            case LIST ->
                render = new BlueprintParam.ConnectionImageColor(NodeRenderUtils.ARRAY_TYPE_CONNECTED, NodeRenderUtils.ARRAY_TYPE_DISCONNECTED, variableClass.getColorF()).setSize(11, 11);
        }
    }

    public BlueprintParam.ConnectionRender getRender() {
        return render;
    }

    public void changeVariableType(VariableType type) {
        this.type = type;
        // The new wrapper keeps the old value class, but the value is read fresh from the new
        // wrapper rather than copied across.
        switch (type) {
            case SINGLE -> this.variableClass = new SingleClass<>(variableClass.getValueClass());
            case LIST -> this.variableClass = new ListClass<>(variableClass.getValueClass());
            case SET -> this.variableClass = new SetClass<>(variableClass.getValueClass());
        }
        this.value = variableClass.getValue();
    }

    public void setClass(Class<?> aClass) {
        changeType(aClass);
    }

    public void setValue(Object value) {
        // The wrapper stores the value first and the cached field is re-read from it, so both stay
        // in step.
        this.variableClass.setValue(value);
        this.value = variableClass.getValue();
    }

    public Class<?> getaClass() {
        return variableClass.getValueClass();
    }

    public Object getValue() {
        return value;
    }

    private final ImBoolean isDragging = new ImBoolean();

    public void render(BlueprintFile file) {
        // Scoping widget IDs by the variable name keeps the identical "Name", "entryType" and
        // "valueType" widgets of different variables from clashing.
        ImGui.pushID(name);

        if (ImGui.treeNode(name)) {

            // 128 is the capacity of the text buffer given to ImGui.
            ImString st = new ImString(128);
            st.set(name);



            ImGui.pushID("variable_name");
            // EnterReturnsTrue applies the name on Enter. A rename re-keys file.VARIABLES by
            // removing the old key and putting the new one; a name already in use is refused.
            if(ImGui.inputText("Name", st, ImGuiInputTextFlags.EnterReturnsTrue) && !file.VARIABLES.containsKey(st.get())) {
                String oldName = this.name;
                this.name = st.get();
                file.VARIABLES.remove(oldName);
                file.VARIABLES.put(this.name, this);
            }
            ImGui.popID();

            ImGui.pushID("variable_entrytype");
            // Combo indices follow VariableType.values() order, which getID and toArray both use,
            // so index 1 selects LIST.
            ImInt typeId = new ImInt(VariableType.getID(this.type));
            if(ImGui.combo("entryType", typeId, VariableType.toArray())) {
                changeVariableType(VariableType.values()[typeId.get()]);
                resetRender();
            }
            ImGui.popID();

            ImGui.pushID("variable_valuetype");
            // A value class absent from the registry shows as index 0, since getIDByClass falls
            // back to 0.
            ImInt valueTypeId = new ImInt(getIDByClass(variableClass.getValueClass()));
            if(ImGui.combo("valueType", valueTypeId, getClasses())) {
                updateValueClass(getClassByID(valueTypeId.get()));
                resetRender();
            }
            ImGui.popID();

            renderInputField();


            ImGui.treePop();
        }

        ImGui.newLine();

        ImGui.popID();
    }

    /**
     * The class is always set on the wrapper, but a default value is only written for SINGLE
     * variables; for example, choosing Integer.TYPE stores a boxed 0, which the int editor's cast
     * in renderInputField needs.
     */
    public void updateValueClass(Class<?> classByID) {
        variableClass.setValueClass(classByID);
        if(this.type != VariableType.SINGLE) return;
        if(classByID.equals(Integer.TYPE)) setValue(0);
        else if(classByID.equals(Double.TYPE)) setValue(0.d);
        else if(classByID.equals(Float.TYPE)) setValue(0.f);
        else if(classByID.equals(Long.TYPE)) setValue(0l);
        else if(classByID.equals(String.class)) setValue("");
        else if(classByID.equals(Boolean.TYPE)) setValue(false);
    }

    public void renderInputField(){
        if(this.type != VariableType.SINGLE) return;

        // Matching is against primitive TYPE objects, not wrapper classes, and each cast below
        // requires the stored value to be the matching boxed type, or a ClassCastException is
        // thrown.
        if(getVariableClass().equals(String.class)) {
            ImString string = new ImString(128);
            // A null value is shown as empty text, and setValue is only called on frames where
            // ImGui reports an edit.
            string.set(getValue() != null ? getValue() : "");
            if (imgui.ImGui.inputText("Value", string)) {
                setValue(string.get());
            }
        } else if(getVariableClass().equals(Double.TYPE)) {
            ImDouble doubleInput = new ImDouble((double) (getValue() != null ? getValue() : 0d));
            if (imgui.ImGui.inputDouble("Value", doubleInput)) {
                setValue(doubleInput.doubleValue());
            }
        } else if(getVariableClass().equals(Float.TYPE)) {
            ImFloat floatInput = new ImFloat((float) (getValue() != null ? getValue() : 0f));
            if (imgui.ImGui.inputFloat("Value", floatInput)) {
                setValue(floatInput.floatValue());
            }
        } else if(getVariableClass().equals(Integer.TYPE)) {
            ImInt intInput = new ImInt((int) (getValue() != null ? getValue() : 0));
            if (imgui.ImGui.inputInt("Value", intInput)) {
                setValue(intInput.intValue());
            }
        } else if(getVariableClass().equals(Long.TYPE)) {
            // Long values are edited through an int field
            ImInt longInput = new ImInt(Math.toIntExact((Long) (getValue() != null ? getValue() : 0L)));
            if (imgui.ImGui.inputInt("Value", longInput)) {
                setValue(longInput.longValue());
            }
        } else if(getVariableClass().equals(Boolean.TYPE)) {
            ImBoolean boolInput = new ImBoolean((boolean) (getValue() != null ? getValue() : false));
            if (imgui.ImGui.checkbox("Value", boolInput)) {
                setValue(boolInput.get());
            }
        }
    }

    public enum Type{
        LOCAL,
        GLOBAL,
        GLOBAL_LOCAL
    }

    public enum VariableType {
        SINGLE,
        LIST,
        SET;

        public static String[] toArray() {
            // Names come out in declaration order, so position i in the combo is values()[i].
            String[] s = new String[VariableType.values().length];
            for(int i=0;i<VariableType.values().length;i++) s[i] = VariableType.values()[i].name();
            return s;
        }

        /**
         * Comparing names finds the ordinal; 0, meaning SINGLE, is the fallback.
         */
        public static int getID(VariableType type) {
            for(int i=0;i<VariableType.values().length;i++)
                if(VariableType.values()[i].name().equals(type.name())) return i;

            return 0;
        }
    }

    /**
     * The id is a position in REGISTER_JAVA_CLASSES, the same order getClasses lists for the
     * combo.
     */
    public Class<?> getClassByID(int id) {
        return RegisterNodeData.REGISTER_JAVA_CLASSES.get(id);
    }

    public int getIDByClass(Class<?> cls) {
        for(int i=0;i<RegisterNodeData.REGISTER_JAVA_CLASSES.size();i++)
            if(RegisterNodeData.REGISTER_JAVA_CLASSES.get(i).equals(cls)) return i;

        return 0;
    }

    public List<String> getClassesList() {
        List<String> list = new ArrayList<>();
        for(int i = 0; i<RegisterNodeData.REGISTER_JAVA_CLASSES.size(); i++) {
            list.add(RegisterNodeData.REGISTER_JAVA_CLASSES.get(i).getName());
        }
        return list;
    }

    public String[] getClasses() {
        String[] s = new String[RegisterNodeData.REGISTER_JAVA_CLASSES.size()];
        for(int i = 0; i<RegisterNodeData.REGISTER_JAVA_CLASSES.size(); i++) {
            // getName yields the labels, for example "java.lang.String" for a class and "int" for
            // a primitive.
            s[i] = RegisterNodeData.REGISTER_JAVA_CLASSES.get(i).getName();
        }
        return s;
    }

    @Override
    public KeyData serialize() {
        KeyData data = new KeyData();
        data.put("name", IData.valueOf(this.name));
        data.put("type", IData.valueOf(this.type.name()));
        BlueprintSerializerHelper.serializeVariable(data, variableClass);
        // The stored class name is the wrapper's value class, not the aClass field.
        data.put("aClass", IData.valueOf(this.variableClass.getValueClass().getName()));

        return data;
    }

    @Override
    public void deserialize(KeyData data) {
        // variableClass and type are both set before resetRender, which reads both.
        this.name = data.getData("name").asString();
        this.variableClass = BlueprintSerializerHelper.deserializeVariable(data);
        this.value = variableClass.getValue();
        this.aClass = BlueprintSerializerHelper.deserializeJavaClass(data.getData("aClass").asString());
        this.type = VariableType.valueOf(data.getData("type").asString());
        resetRender();
    }
}
