// Stand-in for Forge 47's enum of this name: only what sdm_engine_core uses.
package net.minecraftforge.eventbus.api;

// Listeners run in declaration order: HIGHEST first.
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
