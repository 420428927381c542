// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Entity {
    private static final HitResult MISS = new HitResult(HitResult.Type.MISS);

    private final Level level;

    public Entity(Level level) {
        this.level = level;
    }

    // The pick gives what the level holds for this entity, whatever the distance.
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        return level.lookedAt.getOrDefault(this, MISS);
    }

    public Level m_9236_() {
        return level;
    }
}
