// Stand-in for Minecraft's ChestBlockEntity: 27 slots, and the loot table a generated chest names.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;

public class ChestBlockEntity extends BlockEntity implements Container {
    /**
     * Empty slots are null here, where Minecraft uses ItemStack.EMPTY.
     */
    private final ItemStack[] items = new ItemStack[27];
    public String lootTable;
    public long lootTableSeed;

    public ChestBlockEntity(BlockPos pos) { super("minecraft:chest", pos); }

    public void m_6211_() { Arrays.fill(items, null); }
    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public List<ItemStack> items() {
        List<ItemStack> list = new ArrayList<>(Arrays.asList(items));
        list.removeIf(Objects::isNull);
        return list;
    }

    // A generated chest rolls its loot table when it is first opened.
    public void unpackLootTable(ServerLevel level) {
        if (lootTable == null) return;
        String id = lootTable;
        lootTable = null;
        level.m_7654_().m_278653_().m_278676_(new ResourceLocation(id))
                .m_287188_(this, new LootParams.Builder(level).m_287235_("chest"), lootTableSeed);
    }

    public void m_142466_(CompoundTag tag) {
        m_6211_();
        lootTable = tag.m_128441_("LootTable") ? tag.m_128461_("LootTable") : null;
        lootTableSeed = tag.getLong("LootTableSeed");
        // Items load here even when a loot table is set, and a slot outside 0 to 26 throws,
        // whereas Minecraft reads items only without a loot table and skips bad slots.
        for (Tag t : tag.m_128437_("Items", 10)) {
            CompoundTag item = (CompoundTag) t;
            items[item.m_128451_("Slot")] = new ItemStack(item.m_128461_("id"), item.m_128451_("Count"));
        }
    }

    protected void saveAdditional(CompoundTag tag) {
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable);
            tag.putLong("LootTableSeed", lootTableSeed);
        }
        // Items are written even with a loot table set, which Minecraft skips.
        ListTag list = new ListTag();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) continue;
            CompoundTag item = new CompoundTag();
            item.m_128405_("Slot", slot);
            item.m_128359_("id", items[slot].id());
            item.m_128405_("Count", items[slot].count());
            list.add(item);
        }
        tag.m_128365_("Items", list);
    }
}
