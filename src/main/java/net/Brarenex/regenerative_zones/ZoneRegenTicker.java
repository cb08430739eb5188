package net.Brarenex.regenerative_zones;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.Brarenex.regenerative_zones.config.RgZConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side per-tick driver: restores dirty blocks of active zones and counts down pending chest
 * removals.
 */
@Mod.EventBusSubscriber
public class ZoneRegenTicker {
    /**
     * Never reassigned in this class, so slow regeneration always applies when dirty blocks exist.
     */
    private static boolean slowMode = true;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires at both START and END; acting only on END gives each zone one step
        // per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        for (ServerLevel level : event.getServer().m_129785_()) {
            ZoneSavedData data = ZoneSavedData.get(level);

            for (Zone zone : data.getZones()) {
                if(!zone.isActive()) continue;

                zone.tickTimer();
                //check if delayRegen is enabled and player block changes
                if(zone.getDelayRegen() && (zone.getLastDirty() < zone.dirty().size())){
                    zone.pause();
                }
                //update after checking -> pause filter
                zone.setLastDirty(zone.dirty().size());

                //run slow regen
                if(slowMode && !zone.dirty().isEmpty()) {
                    if (!zone.getPaused()) {
                        // check for last block down logic
                        float ticksPerBlock = (float) zone.getSlowRegenAvgRegenTicks() / zone.dirty().size();
                        // Truncates, so once dirty blocks outnumber the average ticks the interval
                        // is 0 and a restore happens every tick.
                        int computedRegenTick = zone.getSlowRegenAvgRegenTicks() / zone.dirty().size();
                        if (zone.getSlowRegenTimer() >= computedRegenTick) {
                            // regenerate at leas one
                            regenerateRandom(level, zone);
                            // Extra blocks only when dirty blocks are at least twice the average
                            // ticks: 100 over 400 gives 0.25, so 1 + round(4) = 5 blocks this
                            // tick.
                            if (ticksPerBlock <= 0.5) {
                                // if ticksPerBlock <= 0.5 we reduce the dirty set by more or 1 -> speedup
                                for (int i = 0; i < Math.round(1 / ticksPerBlock); i++) {
                                    regenerateRandom(level, zone);
                                }
                            }
                            // Reset only after a restore, so the timer keeps counting until the
                            // computed interval is reached.
                            zone.resetSlowTimer();
                            data.m_77762_();
                        }
                    } else {
                        // Pause counting only advances while the zone is paused and still has
                        // dirty blocks.
                        zone.tickPause();
                    }
                }
                // Values are remaining ticks, and entries freeze while chest removal is off. The
                // iterator allows dropping entries mid-loop. Example: 300 starts smoke 200 ticks
                // later and removes the chest at tick 300.
                if(zone.getRemoveChests()){
                    Iterator<Map.Entry<BlockPos, Integer>> it = zone.getPendingChestRemoval().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<BlockPos, Integer> entry = it.next();
                        int time = entry.getValue() - 1;
                        if (time <= 0) {
                            removeChestNoDrops(level, entry.getKey(), zone);
                            it.remove();
                            data.m_77762_();
                            //smoke chest
                        } else if (time <= 100) {
                            smokeChest(level, entry.getKey());
                            // decrease
                            entry.setValue(time);
                        }else{
                            // decrease
                            entry.setValue(time);
                        }
                    }
                }
                // no more dirty blocks -> reset timer to intitial state
                if(zone.dirty().isEmpty()){
                    // Counting starts fresh once blocks become dirty again.
                    zone.resetSlowTimer();
                }
            }
        }
    }

    private static void smokeChest(ServerLevel level, BlockPos pos) {
        level.m_8767_(
                ParticleTypes.f_123755_,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 1,
                pos.m_123343_() + 0.5,
                1,   // count
                0.1,   // spread X
                0.3,   // spread Y
                0.1,   // spread Z
                0.007   // speed
        );
    }

    /**
     * Restores at most one dirty position per call and drops it from the set. A position without a
     * snapshot is only overwritten when getRemovePlaced is set.
     */
    private static void regenerateRandom(ServerLevel level, Zone zone) {
        Set<BlockPos> dirty = zone.dirty();
        if (dirty.isEmpty()) return;

        RandomSource rng = level.f_46441_;

        // Retries happen only when the neighbour check rejects a pick; after 100 rejections
        // nothing changes this call.
        int maxRetries = 100;
        int tries = 0;

        while (tries < maxRetries) {
            if (dirty.isEmpty()) return;

            int index = rng.m_188503_(dirty.size());
            // Uniform random pick, but skip walks the set, so each pick costs time linear in its
            // size.
            BlockPos pos = dirty.stream().skip(index).findFirst().get();

            BlockSnapshot snap = zone.baseline().get(pos);
            //when there is no snapshot but dirty remove
            if(snap == null && zone.getRemovePlaced()){
                level.m_7731_(pos,
                        Blocks.f_50016_.m_49966_(),
                        3 // UPDATE_ALL
                );
            }else if (snap != null) {
                // Rejected positions stay dirty and may be picked again later.
                if (zone.getCheckNeighbor() && !hasSolidNeighbor(level, pos)) {
                    tries++;
                    continue;
                }


                // The state is placed first so the block entity fetched below belongs to the
                // restored block.
                level.m_7731_(pos, snap.state(), 3);
                // Restore block entity state
                if (snap.blockEntityTag() != null) {
                    BlockEntity be = level.m_7702_(pos);
                    if (be != null) {
                        // WITHOUT LOOT TABLE
                        if (be instanceof ChestBlockEntity && zone.getRefillChests()) {
                            // Convert to a filtered CompoundTag
                            CompoundTag tag = snap.blockEntityTag().m_6426_(); // mutable copy
                            // the chest's own loot table, read while the tag still names it
                            be.m_142466_(tag);
                            LootTable ownTable = LootUtil.getLootTableFromContainer(level, be);
                            // Remove loot table entries
                            tag.m_128473_("LootTable");
                            tag.m_128473_("LootTableSeed");

                            // load the cleaned BE tag
                            be.m_142466_(tag);

                            // replenish chest contents
                            refillChestLoot(level, pos, ownTable);
                        } else {
                            // for all other BE: load raw snapshot
                            be.m_142466_(snap.blockEntityTag());
                        }
                    }
                }
            }
            // remove dirty block
            dirty.remove(pos);
            return;
        }
    }

    /**
     * True as soon as any of the six face neighbours fails the m_60795_ test.
     */
    private static boolean hasSolidNeighbor(ServerLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos n = pos.m_121945_(dir);
            if (!level.m_8055_(n).m_60795_())
                return true;
        }
        return false;
    }

    /**
     * After removal the position is added to the dirty set, so regeneration later puts back its
     * baseline state, or with no snapshot just drops it from the set.
     */
    private static void removeChestNoDrops(ServerLevel level, BlockPos pos, Zone zone) {
        // Get the chest block entity
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ChestBlockEntity chest) {
            chest.m_6211_(); // clear contents so they are not dropped
        }
        // Set the block to air, flag 3 = update all
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        // Optional: play particles or sound for visual effect
        level.m_8767_(ParticleTypes.f_123755_,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5,
                30, 0.6, 0.5, 0.6, 0.05);
        level.m_5594_(null, pos, SoundEvents.f_11937_,
                SoundSource.BLOCKS, 1F, 0.8F);
        zone.dirty().add(pos.m_7949_());
    }

    // uses custom loot table when specified in the config
    private static void refillChestLoot(ServerLevel level, BlockPos pos, LootTable ownTable) {
        // only works for server
        LootTable table = LootTable.f_79105_;
        BlockEntity be = level.m_7702_(pos);
        // Contents are cleared before filling, so no leftovers remain. The table comes from the
        // config or from the container, with the loot origin at pos.
        if (be instanceof ChestBlockEntity chest) {
            // clear
            chest.m_6211_();
            // check for custom loot table
            if(RgZConfig.CUSTOM_LOOT_TABLE_ON.get()){
                table = LootUtil.getRegenLootTable(level);
            }else{
                // use found loot table if there is one
                table = ownTable;
            }
            // build loot parameters
            LootParams params = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                    .m_287235_(LootContextParamSets.f_81411_);
            // A new seed is drawn from the level random on every refill, so successive refills
            // differ.
            table.m_287188_(chest, params, level.f_46441_.m_188505_());
            // mark chest dirty
            chest.m_6596_();
        }
    }
}
