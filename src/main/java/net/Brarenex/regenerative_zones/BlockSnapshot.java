package net.Brarenex.regenerative_zones;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Immutable snapshot of a single block, storing its {@link BlockState} and
 * optional NBT data of the block-entity (chests, signs, etc.).
 *
 * @param state         the block’s state
 * @param blockEntityTag optional NBT of the block-entity (nullable)
 */
public record BlockSnapshot(BlockState state, @Nullable CompoundTag blockEntityTag) {
    /**
     * The accessor is overridden only to carry the nullable marker; null means no block entity was
     * present when the snapshot was taken.
     */
    @Nullable
    @Override public CompoundTag blockEntityTag() { return blockEntityTag; }
}
