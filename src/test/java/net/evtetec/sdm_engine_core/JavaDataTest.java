/*
 * Registers classes with JavaData.registerClass and inspects the JavaClass entries left in
 * JAVA_REGISTER, keyed by simple class name. The checks show that registering a class also fills
 * in entries for its superclass, its interfaces and types reached through its methods' parameters.
 */
package net.evtetec.sdm_engine_core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import net.evtetec.sdm_engine_core.impl.java.JavaClass;
import net.evtetec.sdm_engine_core.impl.java.JavaData;

class JavaDataTest {

    @Test
    void registeredClassHoldsItsSuperclassInterfacesAndMethods() {
        JavaData.registerClass(ArrayList.class);

        JavaClass<?> list = JavaData.JAVA_REGISTER.get("ArrayList");
        assertSame(ArrayList.class, list.jClass);
        // Same instance, so the superclass was registered as an entry of its own rather than
        // copied into this one.
        assertSame(JavaData.JAVA_REGISTER.get("AbstractList"), list.superClass);
        assertTrue(list.interfaces.contains(JavaData.JAVA_REGISTER.get("List")));
        // One entry per public method, inherited ones included, since getMethods counts those.
        assertEquals(ArrayList.class.getMethods().length, list.methods.size());
    }

    public static class TakenParameter {
        public void run() {}
    }

    public static class Taker {
        public void take(TakenParameter parameter) {}
    }

    @Test
    void aNewParameterTypeBehindAKnownReturnTypeIsWalkedToo() {
        // Only Taker is registered, yet TakenParameter, reached only as the parameter of take,
        // whose return type void is already known, must be walked as well.
        JavaData.registerClass(Taker.class);

        JavaClass<?> parameter = JavaData.JAVA_REGISTER.get("TakenParameter");
        assertSame(JavaData.JAVA_REGISTER.get("Object"), parameter.superClass);
        assertEquals(TakenParameter.class.getMethods().length, parameter.methods.size());
    }
}
