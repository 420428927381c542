// Stand-in for Minecraft 1.20.1's class of this name: only what sdm_engine_core uses.
package net.minecraft.world.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

// No simulated world: the level only holds what a test puts in these two maps.
public class Level {
    private static final BlockState AIR = new BlockState();

    // Block states by position; positions not held are air.
    public final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    // What each entity is looking at; entities not held look at nothing (a MISS).
    public final Map<Entity, HitResult> lookedAt = new ConcurrentHashMap<>();

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }
}
