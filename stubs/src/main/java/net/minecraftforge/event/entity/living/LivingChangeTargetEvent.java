// Stand-in for Forge 47's class of this name: only what sdm_engine_core uses.
package net.minecraftforge.event.entity.living;

public class LivingChangeTargetEvent extends LivingEvent {
}
