// Stand-in for Minecraft's BlockEntity: data kept with a block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntity {
    private final BlockPos pos;
    private final String typeId;

    protected BlockEntity(String typeId, BlockPos pos) {
        this.typeId = typeId;
        this.pos = pos.m_7949_();
    }

    public BlockPos m_58899_() { return pos; }

    public abstract void m_142466_(CompoundTag tag);

    protected abstract void saveAdditional(CompoundTag tag);

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    public CompoundTag m_187480_() {
        CompoundTag tag = m_187482_();
        tag.m_128359_("id", typeId);
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        return tag;
    }

    /**
     * It does nothing here, whereas in Minecraft it marks the chunk for saving.
     */
    public void m_6596_() {}
}
