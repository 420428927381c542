// Stand-in for Forge 47's class of this name: only what sdm_engine_core uses.
package net.minecraftforge.event.brewing;

import net.minecraftforge.eventbus.api.Event;

public class PotionBrewEvent extends Event {

    public static class Pre extends PotionBrewEvent {
    }

    public static class Post extends PotionBrewEvent {
    }
}
