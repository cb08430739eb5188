// Stand-in for Forge's BlockSnapshot: a position a multi-block placement replaced.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;

public class BlockSnapshot {
    private final BlockPos pos;

    public BlockSnapshot(BlockPos pos) { this.pos = pos; }

    public BlockPos getPos() { return pos; }
}
