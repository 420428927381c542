/*
 * Records one reflected method together with its owning JavaClass and, after setData, the
 * JavaClass nodes for its return and parameter types.
 */
package net.evtetec.sdm_engine_core.impl.java;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JavaMethod {

    public JavaClass<?> parentClass;
    public Method method;
    public String methodName;
    public JavaClass<?> returnValue;
    public List<JavaClass<?>> inputValues = new ArrayList<>();

    public JavaMethod(JavaClass<?> parentClass, Method method) {
        this.parentClass = parentClass;
        this.method = method;
        this.methodName = method.getName();
    }

    public JavaMethod setData(JavaClass<?> returnValue, List<JavaClass<?>> inputValues) {
        this.returnValue = returnValue;
        // Keeps the given list itself rather than a copy, so later changes the caller makes to
        // that list show here.
        this.inputValues = inputValues;
        return this;
    }

    public int getCountParams() {
        // Counts inputValues, so this is 0 until setData supplies the parameter list.
        return inputValues.size();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
