/*
 * Reflection helpers for blueprint execution. They gather a class's public non-void methods by
 * name and its public static fields, list a type's supertypes, and test or perform casts between
 * values and declared types. getParent underlies the rest: getMethods uses it through isSuperClass
 * to choose among same-named methods, and both canCast overloads use it to accept a cast in either
 * direction along the hierarchy. tryCast and canCast log failures to SDMEngineCore.SDMLOGGER and
 * return null or false instead of throwing.
 */
package net.evtetec.sdm_engine_core.langEngine.blueprint.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.evtetec.sdm_engine_core.SDMEngineCore;
import net.evtetec.sdm_engine_core.langEngine.blueprint.java.BlueprintMethod;

public class BlueprintExecuteHelper {

    /**
     * Maps each method name to one BlueprintMethod; a countValues of -1 accepts any parameter
     * count. Same-named overloads collapse into one entry, and a later one replaces the stored one
     * only when the stored return type is among its own return type's supertypes. With overloads
     * returning Object and String, String wins in either order, while equal return types keep
     * whichever Class.getMethods listed first.
     */
    public static ConcurrentHashMap<String, BlueprintMethod> getMethods(Class<?> cl, int countValues) {
        ConcurrentHashMap<String, BlueprintMethod> map = new ConcurrentHashMap<>();
        for(Method method : cl.getMethods()) {
            if(countValues != -1 && method.getParameterCount() != countValues) continue;

            if(method.getReturnType() == void.class) continue;

            if(map.containsKey(method.getName())) {
                if(isSuperClass(method.getReturnType(), map.get(method.getName()).returnValue)) {
                    map.put(method.getName(), new BlueprintMethod(cl, method));
                    continue;
                }
                continue;
            }

            map.put(method.getName(), new BlueprintMethod(cl, method));
        }

        return map;
    }

    public static List<Field> getStaticFields(Class<?> cl) {
        List<Field> list = new ArrayList<>();

        for (Field field : cl.getFields()) {
            if(Modifier.isStatic(field.getModifiers())) list.add(field);
        }

        return list;
    }

    /**
     * A type is not among its own supertypes here, so two equal classes give false.
     */
    private static boolean isSuperClass(Class<?> cl, Class<?> cl2) {
        return getParent(cl).contains(cl2);
    }

    /**
     * obj must not be null, since its class is read first. A boxed value aimed at a primitive
     * class, such as an Integer with int.class, goes through getBasicValues. Otherwise Class.cast
     * returns obj or throws ClassCastException.
     */
    public static Object cast(Object obj, Class<?> caster) {
        if(obj.getClass() == caster) return obj;
        if(hasBasicValue(obj, caster)) return getBasicValues(obj, caster);

        return caster.cast(obj);
    }

    /**
     * A null result can mean either a null input or a failed cast, since exceptions are logged and
     * turned into null.
     */
    public static Object tryCast(Object obj, Class<?> caster) {
        if(obj == null) return null;
        try {
            if(obj.getClass() == caster) return obj;
            if(hasBasicValue(obj, caster)) return getBasicValues(obj, caster);

            return caster.cast(obj);
        } catch (Exception e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }
        return null;
    }

    public static boolean hasBasicValue(Object o, Class<?> caster) {
        if(o instanceof Boolean b && caster.equals(boolean.class)) return true;
        if(o instanceof Integer i && caster.equals(int.class)) return true;
        if(o instanceof Float fl && caster.equals(float.class)) return true;
        if(o instanceof Double dbl && caster.equals(double.class)) return true;
        if(o instanceof Byte bt && caster.equals(byte.class)) return true;
        if(o instanceof Character ch && caster.equals(char.class)) return true;
        if(o instanceof Short sh && caster.equals(short.class)) return true;

        return false;
    }

    /**
     * The unwrapped primitive is boxed again by the Object return type, so the result equals the
     * input. Pairs that do not match return o unchanged.
     */
    public static Object getBasicValues(Object o, Class<?> caster) {
        if(o instanceof Boolean b && caster.equals(boolean.class)) return b.booleanValue();
        if(o instanceof Integer i && caster.equals(int.class)) return i.intValue();
        if(o instanceof Float fl && caster.equals(float.class)) return fl.floatValue();
        if(o instanceof Double dbl && caster.equals(double.class)) return dbl.doubleValue();
        if(o instanceof Byte bt && caster.equals(byte.class)) return bt.byteValue();
        if(o instanceof Character ch && caster.equals(char.class)) return ch.charValue();
        if(o instanceof Short sh && caster.equals(short.class)) return sh.shortValue();

        return o;
    }

    /**
     * Null both when canCast rejects the pair and when tryCast fails after accepting it.
     */
    @Nullable
    public static Object canCastAndReturn(Object obj, Class<?> caster) {
        return canCast(obj, caster) ? tryCast(obj, caster) : null;
    }

    /**
     * Accepts the pair when the classes match, when caster is a supertype of obj's class, or when
     * obj's class is a supertype of caster. A downcast is therefore reported as possible too. A
     * null obj throws at getClass, which is logged and gives false.
     */
    public static boolean canCast(Object obj, Class<?> caster) {
        try {
            if(obj.getClass() == caster) return true;
            List<Class<?>> parents = getParent(obj.getClass());

            if(parents.contains(caster)) return true;

            parents = getParent(caster);

            if(!parents.contains(obj.getClass())) return false;

            return true;
        }catch (Exception e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }
        return false;
    }

    public static boolean canCast(Class<?> obj, Class<?> caster) {
        try {
            if(obj == caster) return true;
            List<Class<?>> parents = getParent(obj);

            if(parents.contains(caster)) return true;

            parents = getParent(caster);

            if(!parents.contains(obj)) return false;

            return true;
        }catch (Exception e) {
            SDMEngineCore.SDMLOGGER.addError(e);
        }
        return false;
    }

    public static void printList(List<?> list) {
        for(Object o : list) {
        }
    }

    public static List<Class<?>> getParent(Class<?> obj) {

        List<Class<?>> classes = Collections.synchronizedList(new ArrayList<>());

        for (Class<?> anInterface : obj.getInterfaces()) {
            classes.add(anInterface);
            classes.addAll(getParent(anInterface));
        }

        if(obj.getSuperclass() != null) {
            classes.add(obj.getSuperclass());
            classes.addAll(getParent(obj.getSuperclass()));
        }


        return classes;
    }

    public static Class<?> getArrayType(List<?> array) {
        Type type = getGenericType(array);

        if(type instanceof Class) return ((Class<?>) type);

        return Object.class;
    }

    /**
     * Reads the first type argument of the runtime class's generic superclass. new
     * ArrayList<String>() gives the type variable E from AbstractList<E>, which getArrayType turns
     * into Object.class, while new ArrayList<String>(){} gives String.
     */
    public static Type getGenericType(List<?> list) {
        Type superclass = list.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType parameterizedType) {
            return parameterizedType.getActualTypeArguments()[0];
        }
        return null;
    }
}
