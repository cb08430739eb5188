package net.Brarenex.regenerative_zones;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Capture a full snapshot of all blocks (state + block-entity NBT) inside a
 * {@link Zone} and store it in {@code Zone#baseline()}.
 */
public class ZoneBaselineBuilder {

    /**
     * Replaces the zone's baseline with the non-air blocks currently inside its bounds.
     */
    public static void build(ServerLevel level, Zone zone) {
        AABB box = zone.getBounds();

        // Bounds are whole numbers, so floor and ceil only convert them. The max values are
        // already one past the last block, which is why the loops below use <.
        int minX = (int) Math.floor(box.f_82288_);
        int minY = (int) Math.floor(box.f_82289_);
        int minZ = (int) Math.floor(box.f_82290_);
        int maxX = (int) Math.ceil(box.f_82291_);
        int maxY = (int) Math.ceil(box.f_82292_);
        int maxZ = (int) Math.ceil(box.f_82293_);

        /* Clear existing baseline map so we can rebuild from scratch. */
        zone.baseline().clear();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        /*  Iterate through each block and store current state + BE NBT (if any). */
        for (int x = minX; x < maxX; x++)
        {
            for (int y = minY; y < maxY; y++)
            {
                for (int z = minZ; z < maxZ; z++)
                {
                    pos.m_122178_(x, y, z);

                    BlockState state = level.m_8055_(pos);
                    // Air positions are left out, so a missing key means the baseline expects air
                    // there.
                    if (state.m_60795_()) continue; // air is not part of the baseline.

                    CompoundTag beTag = null;
                    BlockEntity blockEntity = level.m_7702_(pos);
                    if (blockEntity != null)
                    {
                        beTag = blockEntity.m_187482_();   // does *not* include x,y,z.
                    }

                    // pos is reused on every iteration, so a separate copy must be stored as the
                    // key.
                    zone.baseline().put(pos.m_7949_(), new BlockSnapshot(state, beTag));
                }
            }
        }
    }
}
