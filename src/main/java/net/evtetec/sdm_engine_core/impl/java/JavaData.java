/*
 * Builds a global registry of JavaClass nodes from reflection, keyed by simple class name. The
 * public registerClass walks a class's superclass, interfaces and public methods. Each method in
 * turn registers its return and parameter types, so one call pulls in the whole reachable type
 * graph. Lookups go through register, which hands back the instance already stored under a name,
 * so links between nodes point to shared instances.
 */
package net.evtetec.sdm_engine_core.impl.java;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaData {

    /**
     * Keyed by getSimpleName, so classes in different packages with the same simple name, such as
     * java.util.List and java.awt.List, share one entry, and whichever registers first is kept.
     */
    public final static Map<String, JavaClass<?>> JAVA_REGISTER = new HashMap<>();

    /**
     * When the name is already taken, this returns the stored instance and discards the argument,
     * so callers must use the return value.
     */
    private static JavaClass<?> register(JavaClass<?> javaClass) {
        if(!JAVA_REGISTER.containsKey(javaClass.name)) {
            JAVA_REGISTER.put(javaClass.name, javaClass);
            return javaClass;
        }
        return JAVA_REGISTER.get(javaClass.name);
    }

    public static boolean hasRegister(JavaClass<?> javaClass) {
        return JAVA_REGISTER.containsKey(javaClass.name);
    }

    public static void registerClass(Class<?> jClass) {

        JavaClass<?> cl = new JavaClass<>(jClass);

        if(cl.jClass == null) {
            return;
        }

        if(!hasRegister(cl)) {

            // The class is stored before its supertypes and methods are walked. A cycle, such as a
            // method returning its own class, therefore finds it registered and stops recursing.
            register(cl);

            if(jClass.getSuperclass() != null) {
                cl.superClass = registerClass(new JavaClass<>(jClass.getSuperclass()));
            }

            for (Class<?> anInterface : jClass.getInterfaces()) {
                cl.interfaces.add(registerClass(new JavaClass<>(anInterface)));
            }

            for (Method method : jClass.getMethods()) {
                cl.methods.add(registerMethod(cl, method));
            }
        }
    }

    private static JavaClass<?> registerClass(JavaClass<?> cl) {


        if(!hasRegister(cl)) {
            JavaClass<?> javaClass = register(cl);

            if(javaClass.jClass.getSuperclass() != null) {
                javaClass.superClass = registerClass(new JavaClass<>(javaClass.jClass.getSuperclass()));
            }

            for (Class<?> anInterface : javaClass.jClass.getInterfaces()) {
                javaClass.interfaces.add(registerClass(new JavaClass<>(anInterface)));
            }

            for (Method method : javaClass.jClass.getMethods()) {
                javaClass.methods.add(registerMethod(javaClass, method));
            }

            return javaClass;
        }

        // The class is already known, so this returns the stored instance, not cl.
        return register(cl);
    }

    private static JavaMethod registerMethod(JavaClass<?> cl, Method method) {

        JavaMethod jMethod = new JavaMethod(cl, method);
        JavaClass<?> returnClass = new JavaClass<>(method.getReturnType());
        List<JavaClass<?>> inputValues = new ArrayList<>();

        // Parameters get full recursive registration whether or not the return type is new.
        if(!hasRegister(returnClass)) {
            for (Class<?> parameterType : method.getParameterTypes()) {
                inputValues.add(registerClass(new JavaClass<>(parameterType)));
            }

            jMethod.setData(registerClass(returnClass), inputValues);
        }
        else {
            for (Class<?> parameterType : method.getParameterTypes()) {
                inputValues.add(registerClass(new JavaClass<>(parameterType)));
            }

            jMethod.setData(register(returnClass), inputValues);
        }

        return jMethod;
    }

}
