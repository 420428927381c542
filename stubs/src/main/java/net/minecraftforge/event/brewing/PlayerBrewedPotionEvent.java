// Stand-in for Forge 47's class of this name: only what sdm_engine_core uses.
package net.minecraftforge.event.brewing;

import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerBrewedPotionEvent extends PlayerEvent {
}
