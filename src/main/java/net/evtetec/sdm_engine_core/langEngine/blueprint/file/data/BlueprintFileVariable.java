/*
 * Describes one variable of a blueprint file: a name, a Java class, a current and a start value, a
 * SINGLE/LIST/MAP kind and an AbstractVariableClass. setBasicData gives it a String default.
 * render draws an ImGui tree node that lets the user rename the variable and re-keys it in the
 * file's VARIABLES. serialize and deserialize carry only name, aClass and type.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.file.data;

import imgui.flag.ImGuiInputTextFlags;
import imgui.internal.ImGui;
import imgui.type.ImBoolean;
import imgui.type.ImString;

import net.minecraft.nbt.CompoundTag;
import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.api.nbt.SDMSerializer;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.AbstractVariableClass;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.variableType.SingleClass;

public class BlueprintFileVariable implements SDMSerializer<CompoundTag> {

    public AbstractVariableClass variableClass;
    /**
     * Название переменной
     * */
    public String name;
    /**
     * Основной класс переменной
     * */
    public Class<?> aClass;
    /**
     * Значение переменной
     * */
    public Object value;
    /**
     * Тип переменной
     * */
    public VariableType type;
    /**
     * Базовое значение переменной
     * */
    public Object startValue;

    /**
     * Leaves variableClass and aClass null, so getVariableClass needs setBasicData first, and
     * serialize needs setBasicData or setClass first.
     */
    public BlueprintFileVariable(String name) {
        this.value = null;
        this.type = VariableType.SINGLE;
        this.name = name;
        this.startValue = null;
    }

    public BlueprintFileVariable setBasicData() {
        this.variableClass = new SingleClass<>(String.class);
        this.variableClass.setValue("");
        this.aClass = String.class;
        this.value = "";
        this.type = VariableType.SINGLE;
        return this;
    }

    public Class<?> getVariableClass() {
        return this.variableClass.DEFAULT;
    }

    public void changeType(Class<?> aClass) {
        this.aClass = aClass;
    }

    public void setClass(Class<?> aClass) {
        this.changeType(aClass);
    }

    public void setValue(Object o) {
        this.value = o;
    }

    public Class<?> getaClass() {
        return aClass;
    }

    public Object getValue() {
        return value;
    }

    private final ImBoolean isDragging = new ImBoolean();
    public void render(BlueprintFile file) {
        // Scoping widget IDs by name keeps the same labels in different variables apart, and the
        // popID at the end must stay paired with this call.
        ImGui.pushID(name);

        if(ImGui.treeNode(name)) {


            // 128 is the buffer capacity, which limits how long a typed name can be.
            ImString st = new ImString(128);
            st.set(name);
            // EnterReturnsTrue makes this true only when Enter is pressed, so the map is re-keyed
            // once per confirmed edit instead of on every keystroke.
            if (ImGui.inputText("Name", st, ImGuiInputTextFlags.EnterReturnsTrue)) {

                String oldName = name;
                name = st.get();

                file.VARIABLES.remove(oldName);
                file.VARIABLES.put(name, this);
            }

                // treePop runs only when treeNode returned true, as ImGui requires.
                ImGui.treePop();
        }

        ImGui.newLine();




        ImGui.popID();

    }


    @Override
    public CompoundTag serialize() {
        CompoundTag nbt = new CompoundTag();

        nbt.m_128359_("name", name);
        nbt.m_128359_("aClass", aClass.getName());
        nbt.m_128359_("type", type.name());

        return nbt;
    }

    @Override
    public void deserialize(CompoundTag nbt) {

        this.name = nbt.m_128461_("name");
        try {
            // If the stored class name cannot be found, the error is logged and aClass keeps its
            // previous value.
            this.aClass = Class.forName(nbt.m_128461_("aClass"));
        } catch (ClassNotFoundException e) {
            SDMEngineCore.LOGGER.error(e.toString());
        }
        // An unknown type name makes VariableType.valueOf throw IllegalArgumentException.
        this.type = VariableType.valueOf(nbt.m_128461_("type"));
    }

    public enum VariableType {
        SINGLE,
        LIST,
        MAP
    }
}
