// Stand-in for Forge 47's interface of this name: only what sdm_engine_core uses.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    void register(Object target);

    // Accepts an object given to register or a Consumer given to addListener.
    void unregister(Object object);

    // Returns whether the event was cancelled; the stand-in has no cancelling, so always false.
    boolean post(Event event);
}
