// Stand-in for Forge 47's class of this name: only what sdm_engine_core uses.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    // owner is what unregister matches (by identity): the registered object or the Consumer.
    private record Listener(EventPriority priority, Class<?> type, Object owner, Consumer<Event> action) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(priority, eventType, consumer, (Consumer<Event>) consumer));
    }

    // Registers the public @SubscribeEvent methods with one Event parameter: instance methods of
    // an object, or static methods when a Class is given. Registering the same target twice does nothing.
    @Override
    public synchronized void register(Object target) {
        if (listeners.stream().anyMatch(l -> l.owner() == target)) return;
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        for (Method method : cls.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.isBridge()
                    || Modifier.isStatic(method.getModifiers()) != statics || method.getParameterCount() != 1) continue;
            Class<?> type = method.getParameterTypes()[0];
            if (!Event.class.isAssignableFrom(type))
                throw new IllegalArgumentException(method + " has @SubscribeEvent but its parameter is not an Event");
            method.setAccessible(true);
            listeners.add(new Listener(EventPriority.NORMAL, type, target, event -> invoke(method, receiver, event)));
        }
    }

    @Override
    public synchronized void unregister(Object object) {
        listeners.removeIf(l -> l.owner() == object);
    }

    // Calls, in priority order, every listener whose event type is the event's class or a
    // supertype of it. It walks a snapshot, so listeners may (un)register while it runs.
    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        snapshot.sort(Comparator.comparing(Listener::priority));
        for (Listener listener : snapshot) {
            if (listener.type().isInstance(event)) listener.action().accept(event);
        }
        return false;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
