/*
 * Wraps a reflected Class as a node of a type graph. Its name is the simple class name, while
 * superClass, interfaces and methods start empty and are filled by JavaData after construction.
 * toString renders a one-line summary shaped like a declaration, built from the class's modifiers,
 * its reflected superclass and the interfaces list.
 */
package net.evtetec.sdm_engine_core.impl.java;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class JavaClass<T> {

    public final String name;
    /**
     * JavaData fills this list, and toString reads it rather than jClass.getInterfaces(), so no
     * implements part appears before registration runs.
     */
    public List<JavaClass<?>> interfaces = new ArrayList<>();
    public JavaClass<?> superClass = null;

    public final Class<T> jClass;

    public List<JavaMethod> methods = new ArrayList<>();

    public JavaClass(Class<T> jClass) {
        // Prints on every construction, including the instances JavaData builds only to look up a
        // name.
        System.out.println("Try Create: " + jClass.getSimpleName());
        this.name = jClass.getSimpleName();
        this.jClass = jClass;
    }

    @Override
    public String toString() {

        // Trace for a public non-static class Foo whose superclass is Object and which has no
        // interfaces: "public" + " " + "" + " " + "class Foo " + "extends Object " + "{}" gives
        // "public  class Foo extends Object {}", with two spaces where static is absent.
        StringBuilder builder = new StringBuilder();

        if(Modifier.isProtected(jClass.getModifiers()))
            builder.append("protected");

        if(Modifier.isPrivate(jClass.getModifiers()))
            builder.append("private");

        if(Modifier.isPublic(jClass.getModifiers()))
            builder.append("public");

        builder.append(" ");

        if(Modifier.isStatic(jClass.getModifiers()))
            builder.append("static");

        builder.append(" ").append("class ");
        builder.append(jClass.getSimpleName());
        builder.append(" ");

        // The superclass comes from reflection, not from the superClass field. Object, interfaces
        // and primitive types have none, so they get no extends part.
        if(jClass.getSuperclass() != null) {
            builder.append("extends ");
            builder.append(jClass.getSuperclass().getSimpleName());
            builder.append(" ");
        }

        // Names follow "implements " and are joined with ", ". For example, [A, B] gives
        // "implements A, B ".
        if(!interfaces.isEmpty()) {
            builder.append("implements ");
            for (int i = 0; i < interfaces.size(); i++) {
                if(i != interfaces.size() - 1)
                    builder.append(interfaces.get(i).jClass.getSimpleName()).append(", ");
                else
                    builder.append(interfaces.get(i).jClass.getSimpleName()).append(" ");
            }
        }

        builder.append("{}");

        return builder.toString();
    }
}
