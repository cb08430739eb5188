/*
 * Resolves loot tables: one from the configured id, one from the LootTable entry in a block
 * entity's saved tag, with the mod's regen/default table as the fallback for the configured one.
 */
package net.Brarenex.regenerative_zones;

import net.Brarenex.regenerative_zones.config.RgZConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;

public class LootUtil {
    public static LootTable getRegenLootTable(ServerLevel level) {

        String idString = RgZConfig.CUSTOM_LOOT_TABLE.get();
        ResourceLocation tableId;
        try {
            tableId = new ResourceLocation(idString);
        } catch (Exception e) {
            // An id that throws while parsing is replaced by regenerative_zones:regen/default.
            tableId = new ResourceLocation("regenerative_zones", "regen/default");
        }

        LootTable table = level.m_7654_().m_278653_().m_278676_(tableId);

        // A configured id that resolves to f_79105_ is retried with the default table, whose own
        // result is returned unchecked.
        if (table == LootTable.f_79105_)
        {
            table = level.m_7654_().m_278653_().m_278676_(new ResourceLocation("regenerative_zones", "regen/default"));
        }

        return table;
    }

    public static LootTable getLootTableFromContainer(ServerLevel level, BlockEntity be)
    {
        CompoundTag tag = be.m_187480_();

        // Without a LootTable entry in the tag, f_79105_ is returned rather than null.
        if (!tag.m_128441_("LootTable")) return LootTable.f_79105_;

        ResourceLocation tableId = new ResourceLocation(tag.m_128461_("LootTable"));
        return level.m_7654_().m_278653_().m_278676_(tableId);
    }
}
