package net.evtetec.sdm_engine_core.structures.results;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block a player looks at: its state, its position and the level it is in.
 */
public class EngineBlockHitResult {

    public BlockState state;
    public BlockPos pos;
    public Level level;

    public EngineBlockHitResult(BlockState state, BlockPos pos, Level level) {
        this.state = state;
        this.pos = pos;
        this.level = level;
    }
}
