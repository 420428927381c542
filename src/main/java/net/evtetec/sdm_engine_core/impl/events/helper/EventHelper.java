/*
 * Provides one-shot listeners on the Forge event bus. A Waiter registers itself, and when an event
 * of its class or a subclass arrives, it unregisters. A NodeWaiter then also calls executeNextNode
 * on its blueprint node and leaves the shared EVENTS set.
 */
package net.evtetec.sdm_engine_core.impl.events.helper;

import java.util.HashSet;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.evtetec.sdm_engine_core.langEngine.blueprint.node.basic.BlueprintNode;

public class EventHelper {

    /**
     * Shared set of live NodeWaiters, used by register to skip a second waiter for a node ID
     * already waiting.
     */
    public static HashSet<Waiter<?>> EVENTS = new HashSet<>();

    /**
     * Обертка для ожидания. запускает что то когда проходит событие.
     * При использовании. Нужно вызвать <b>register()</b> для его регистрации. Я бы рекомендовал использовать его только для очень не больших событий.!
     * */
    public static class Waiter<T extends Event> {

        public final Class<T> event;

        public Waiter(Class<T> event) {
            this.event = event;
        }

        @SubscribeEvent
        public void onEvent(T event) {
            var eventClass = event.getClass();

            // T erases to Event, so the bus hands every posted event here, and this check keeps
            // only the requested class and its subclasses.
            if(!this.event.isAssignableFrom(eventClass))
                return;

            try {
                MinecraftForge.EVENT_BUS.unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Waiter<T> register() {
            MinecraftForge.EVENT_BUS.register(this);
            return this;
        }
    }

    public static class NodeWaiter<T extends Event> extends Waiter<T> {

        public BlueprintNode node;

        public NodeWaiter(Class<T> event, BlueprintNode node) {
            super(event);
            this.node = node;
        }

        @Override
        @SubscribeEvent
        public void onEvent(T event) {
            var eventClass = event.getClass();
            if(!this.event.isAssignableFrom(eventClass)) return;

            try {
                // If executeNextNode throws, the catch skips removal and unregistering, so the
                // waiter stays live and fires again on the next matching event.
                node.executeNextNode();
                EVENTS.remove(this);
                MinecraftForge.EVENT_BUS.unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public Waiter<T> register() {
            if(EVENTS.isEmpty()) EVENTS.add(this);
            else {
                for (Waiter<?> event : EVENTS) {
                    // A waiter on the same node ID returns without calling super.register, leaving
                    // this instance off the bus.
                    if(event instanceof NodeWaiter<?> n && n.node.getID() == node.getID()) return this;
                }
                EVENTS.add(this);
            }

            return super.register();
        }
    }

}
