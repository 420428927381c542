// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public static final int DEATH_DURATION = 20;

    public LivingEntity(Level level) {
        super(level);
    }
}
