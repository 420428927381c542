// Stand-in for Forge 47's class of this name: only what sdm_engine_core uses.
package net.minecraftforge.event.entity.player;

import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {

    public static class PlayerLoggedInEvent extends PlayerEvent {
    }

    public static class ItemPickupEvent extends PlayerEvent {
    }
}
