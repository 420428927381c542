package net.evtetec.sdm_engine_core.impl.events;

import net.minecraftforge.eventbus.api.Event;

public class BlueprintEvents {

    /**
     * Pre and Post subclasses let listeners subscribe to each phase separately.
     */
    public static class CodeCompileEvent extends Event {

        public static class Pre extends CodeCompileEvent {
        }

        public static class Post extends CodeCompileEvent {
        }

    }

}
