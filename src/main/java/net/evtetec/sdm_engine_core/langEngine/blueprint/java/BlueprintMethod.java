/*
 * Describes a reflected Java method and invokes it for blueprint nodes. One constructor fills the
 * fields from a Method. deserialize rebuilds them from stored class and parameter-type names
 * through getMethod. executeClass, or mainClass when executeClass is null, is the class the method
 * is looked up on. execute calls the method either statically or on a receiver cast to
 * executeClass. It calls only when the argument count equals the parameter count and otherwise
 * returns null.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.java;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.impl.utils.serializer.SDMSerializer;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.IData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.KeyData;
import net.evtetec.sdm_engine_core.impl.utils.serializer.data.ListData;
import net.evtetec.sdm_engine_core.langEngine.blueprint.file.BlueprintFile;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintExecuteHelper;
import net.evtetec.sdm_engine_core.langEngine.blueprint.utils.BlueprintSerializerHelper;
import net.evtetec.sdm_engine_core.structures.mappers.MappetData;

public class BlueprintMethod implements SDMSerializer<KeyData> {

    public String methodName;
    /**
     * Receiver type for instance calls; when set, it is also the class the method is resolved on
     * after deserialization.
     */
    public Class<?> executeClass;
    /**
     * Used for lookup only when executeClass is null; setMainClass returns this so it can be
     * chained after a constructor.
     */
    public Class<?> mainClass = null;
    public Class<?> returnValue;
    public Method method;
    /**
     * Parameter types in declaration order, which is also the order execute passes its inputs.
     */
    public List<Class<?>> inputParams = new ArrayList<>();
    public boolean isStatic = false;

    public BlueprintMethod setMainClass(Class<?> clazz) {
        this.mainClass = clazz;
        return this;
    }

    public BlueprintMethod() {}

    /**
     * isStatic is not read from the method's modifiers; callers set it through setStatic.
     */
    public BlueprintMethod(Class<?> executeClass, Method method) {
        this.methodName = MappetData.getNameForMethod(method.getName());
        this.executeClass = executeClass;
        this.method = method;
        this.returnValue = method.getReturnType();
        this.inputParams.addAll(Arrays.asList(method.getParameterTypes()));
    }

    public BlueprintMethod setStatic(boolean aStatic) {
        this.isStatic = aStatic;
        return this;
    }

    public String getName() {
        return methodName;
    }

    @Nullable
    public Object execute(Object executeValue, List<Object> inputs, BlueprintFile file) throws InvocationTargetException, IllegalAccessException {
        // A count mismatch falls through to the final null, which callers cannot tell apart from a
        // method that returns null or void. For example, a method taking (int, String) given one
        // input is never invoked.
        if(isStatic){
            if(inputs.size() == inputParams.size()) {
                if(inputs.isEmpty()) return method.invoke(null);
                return method.invoke(null, inputs.toArray());
            }
        } else {
            // The receiver is checked against executeClass before the count check, so an
            // incompatible receiver returns null without invoking anything.
            if(!BlueprintExecuteHelper.canCast(executeValue, executeClass)) return null;
            if(inputs.size() == inputParams.size()) {
                executeValue = BlueprintExecuteHelper.tryCast(executeValue, executeClass);

                if(inputs.isEmpty()) return method.invoke(executeValue);
                return method.invoke(executeValue, inputs.toArray());
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "Blueprint Method " + method.getName() + " " + (isStatic ? "STATIC" : "NOT STATIC");
    }

    @Override
    public KeyData serialize() {
        KeyData keyData = new KeyData();
        // The raw Java name is stored rather than the mapped methodName, because getMethod needs
        // the real name.
        keyData.put("methodName", IData.valueOf(method.getName()));
        ListData<IData> listData = new ListData<>();
        for (Class<?> inputParam : inputParams) {
            listData.addValue(IData.valueOf(inputParam.getName()));
        }
        keyData.put("inputParam", listData);

        // executeClass wins when present; mainClass is written only when executeClass is null, and
        // deserialize uses the key that exists to choose between them.
        if(executeClass != null) keyData.put("executeClass", IData.valueOf(executeClass.getName()));
        else keyData.put("mainClass", IData.valueOf(mainClass.getName()));

        keyData.put("isStatic", IData.valueOf(isStatic));
        return keyData;
    }

    @Override
    public void deserialize(KeyData keyData) {
        try {
            // Cleared first so that deserializing into a reused instance does not append
            // parameters twice.
            inputParams.clear();

            this.isStatic = keyData.getData("isStatic").asBool();

            if(keyData.contains("executeClass")) executeClass = Class.forName(keyData.getData("executeClass").asString());
            else mainClass = Class.forName(keyData.getData("mainClass").asString());

            ListData<IData> listData = keyData.getData("inputParam").asList();
            // cls mirrors inputParams element by element, because getMethod matches exact
            // parameter types.
            Class<?>[] cls = new Class[listData.data.size()];
            for (int i = 0; i < listData.data.size(); i++) {
                Class<?> o = BlueprintSerializerHelper.deserializeJavaClass(listData.data.get(i).asString());
                inputParams.add(o);
                cls[i] = o;
            }


            // getMethod finds only public methods, including inherited ones.
            method = executeClass != null ? executeClass.getMethod(keyData.getData("methodName").asString(), cls) :
                     mainClass.getMethod(keyData.getData("methodName").asString(), cls);
            // methodName becomes the raw Java name here, unlike the constructor, which maps it
            // through MappetData.
            methodName = method.getName();
            returnValue = method.getReturnType();
        } catch (Exception e) {
            // Fields assigned before a failure keep their new values, and method stays as it was.
            SDMEngineCore.SDMLOGGER.addError(e);
        }
    }
}
