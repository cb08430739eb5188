/*
 * Keeps one baseline block map per zone name in a level's saved data under rgst_baselines. get
 * loads the existing data through load, or starts from the no-arg constructor. setBaseline and
 * removeBaseline change the map and call m_77762_ so that m_7176_ writes it out later. m_7176_
 * writes one compound per zone, holding its name and a blocks list of x, y, z, state and optional
 * be entries, and load reads back the same shape.
 */
package net.Brarenex.regenerative_zones;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * <p>SavedData residing in rgst_baselines.dat .<br>
 * The stored <em>baseline</em> map describes the state each zone must restore.
 */
public class ZoneBaselineSavedData extends SavedData {
    /**
     * Maps each zone name to its snapshot map. Storing under an existing name replaces the earlier
     * baseline.
     */
    private final Map<String, Map<BlockPos, BlockSnapshot>> baselines = new HashMap<>();

    public static ZoneBaselineSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                ZoneBaselineSavedData::load,
                ZoneBaselineSavedData::new,
                "rgst_baselines"
        );
    }

    // Store and update baseline snapshots
    public void setBaseline(String zoneName, Map<BlockPos, BlockSnapshot> baseline) {
        // Copies the entries into a new HashMap, so later edits to the caller's map are not stored
        // until setBaseline is called again.
        baselines.put(zoneName, new HashMap<>(baseline));
        m_77762_(); // mark for saving
    }

    public Map<BlockPos, BlockSnapshot> getBaseline(String zoneName) {
        // Returns the stored map itself, or null when nothing is stored under that name.
        return baselines.get(zoneName);
    }

    public void removeBaseline(String zoneName) {
        baselines.remove(zoneName);
        m_77762_(); // mark for saving
    }

    // Save all baselines to disk
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag baselineList = new ListTag();
        for (Map.Entry<String, Map<BlockPos, BlockSnapshot>> entry : baselines.entrySet()) {
            CompoundTag zoneTag = new CompoundTag();
            zoneTag.m_128359_("name", entry.getKey());

            ListTag blocks = new ListTag();
            for (Map.Entry<BlockPos, BlockSnapshot> blockEntry : entry.getValue().entrySet()) {
                BlockPos pos = blockEntry.getKey();
                BlockSnapshot snap = blockEntry.getValue();

                CompoundTag blockTag = new CompoundTag();
                blockTag.m_128405_("x", pos.m_123341_());
                blockTag.m_128405_("y", pos.m_123342_());
                blockTag.m_128405_("z", pos.m_123343_());
                blockTag.m_128365_("state", NbtUtils.m_129202_(snap.state()));

                // Only snapshots carrying block-entity NBT get a be entry, and load maps its
                // absence back to a null tag.
                if (snap.blockEntityTag() != null) {
                    blockTag.m_128365_("be", snap.blockEntityTag());
                }

                blocks.add(blockTag);
            }

            zoneTag.m_128365_("blocks", blocks);
            baselineList.add(zoneTag);
        }

        tag.m_128365_("baselines", baselineList);
        return tag;
    }

    public static ZoneBaselineSavedData load(CompoundTag tag) {
        ZoneBaselineSavedData data = new ZoneBaselineSavedData();
        // 10 = compound tag type
        ListTag baselineList = tag.m_128437_("baselines", 10);

        // A repeated zone name or block position overwrites the earlier entry, since both levels
        // are HashMaps.
        for (Tag t : baselineList) {
            CompoundTag zoneTag = (CompoundTag) t;
            String name = zoneTag.m_128461_("name");

            Map<BlockPos, BlockSnapshot> baseline = new HashMap<>();
            ListTag blocks = zoneTag.m_128437_("blocks", 10);

            for (Tag blockTagRaw : blocks) {
                CompoundTag blockTag = (CompoundTag) blockTagRaw;
                BlockPos pos = new BlockPos(
                        blockTag.m_128451_("x"),
                        blockTag.m_128451_("y"),
                        blockTag.m_128451_("z")
                );

                // Turns the state compound written by m_7176_ back into a BlockState, using
                // BuiltInRegistries.f_256975_.
                BlockState state = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), blockTag.m_128469_("state"));
                CompoundTag beTag = null;
                if (blockTag.m_128441_("be")) {
                    beTag = blockTag.m_128469_("be");
                }

                baseline.put(pos, new BlockSnapshot(state, beTag));
            }

            data.baselines.put(name, baseline);
        }

        return data;
    }
}
