package net.Brarenex.regenerative_zones;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.Brarenex.regenerative_zones.config.RgZConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Persistent server-side representation of one Regenerative Zone.
 *
 * <p>A Zone stores its bounding box, runtime flags, baseline snapshot and the
 * set of positions that differ from that baseline.</p>
 */
public class Zone {
    /* ------------------------------------------------------------------ */
    /*  Immutable identity                                                */
    /* ------------------------------------------------------------------ */
    private final String name;                                   // Zone identifier.
    private final AABB bounds;                                    // World-space box the zone covers.
    private final ResourceKey<Level> dimension;

    /* ------------------------------------------------------------------ */
    /*  Runtime flags & configuration (may change at runtime)             */
    /* ------------------------------------------------------------------ */
    private boolean active = false;                               // true while the zone actively regenerates.
    /**
     * Every configurable field starts from the config value read when the zone is built; fromTag
     * then overwrites them with the saved values.
     */
    private int slowRegenAvgRegenTicks = RgZConfig.AVERAGE_REGENERATION_TICKS.get(); // Mean regen delay derived from config.
    private int slowRegenTimer  = 0;                              // Incremented by tickTimer().
    private int chestRemovalTicks = RgZConfig.REMOVE_CHESTS_TICK.get(); // Ticks after which a chest is removed (if enabled).
    private boolean forceLoaded = RgZConfig.FORCE_LOAD.get();           // Keeps all chunks inside the bounds loaded.
    private boolean removeChests = RgZConfig.REMOVE_CHESTS.get();       // Remove chests placed by players.
    private boolean removePlaced = RgZConfig.REMOVE_PLACED.get();       // Remove blocks placed by players.
    private boolean checkNeighbor = RgZConfig.CHECK_NEIGHBOR.get();     // Restore only blocks with a solid neighbour.
    private boolean refillChests = RgZConfig.REFILL_CHESTS.get();       // Refill chests during regeneration.
    private boolean delayRegen = RgZConfig.DELAY_REGEN.get();           // Insert a pause before regeneration starts.
    private boolean isPaused = false;                                   // true while the zone is in pause state.
    private int delayTicks = RgZConfig.DELAY_TICKS.get();               // Duration of the pause.
    /**
     * Only set from delayTicks here and after a pause ends, so changing delayTicks affects the
     * next pause rather than the running one.
     */
    private int remainingPauseTime = delayTicks;                        // Remaining ticks of pause.
    private int lastDirty = 0;

    /* ------------------------------------------------------------------ */
    /*  Big mutable containers                                            */
    /* ------------------------------------------------------------------ */

    /**
     * Snapshot of the zone's intended base state.
     * Keys = BlockPos, Value = {@link BlockSnapshot} (BlockState + optional NBT).
     */
    private final Map<BlockPos, BlockSnapshot> baseline = new HashMap<>();

    /**
     * Set of positions that currently differ from {@link #baseline}.
     */
    private final Set<BlockPos> dirty = new HashSet<>();
    /**
     * Chest position to remaining ticks; keys go through the same conversion in mark and cancel so
     * the two always address the same entry.
     */
    private final Map<BlockPos, Integer> pendingChestRemoval = new HashMap<>();

    /* ------------------------------------------------------------------ */
    /*  Constructors & factories                                          */
    /* ------------------------------------------------------------------ */

    /**
     * Construct <em>empty</em> zone shell; {@link #baseline} starts empty.
     * <p>
     * Corners are automatically normalised so that {@code pos1} and {@code pos2}
     * may be given in any order. If force loading is enabled, the zone's chunks
     * are force-loaded right away.
     */
    public Zone(String name, BlockPos pos1, BlockPos pos2, ResourceKey<Level> dimension) {
        this.name = name;

        // Normalise corners so that minX/minY/minZ and maxX/maxY/maxZ are guaranteed.
        BlockPos min = new BlockPos(
                Math.min(pos1.m_123341_(), pos2.m_123341_()),
                Math.min(pos1.m_123342_(), pos2.m_123342_()),
                Math.min(pos1.m_123343_(), pos2.m_123343_())
        );
        BlockPos max = new BlockPos(
                Math.max(pos1.m_123341_(), pos2.m_123341_()),
                Math.max(pos1.m_123342_(), pos2.m_123342_()),
                Math.max(pos1.m_123343_(), pos2.m_123343_())
        );

        // Inflate by 1 on positive axes so the max corner block is fully
        // contained by the AABB.
        this.bounds = new AABB(min, max.m_7918_(1, 1, 1));
        this.dimension = dimension;
        // In fromTag this runs before the saved forceLoaded flag is applied, so it follows the
        // config value and needs a running server.
        if (forceLoaded)
        {
            ZoneChunkForcer.apply(ServerLifecycleHooks.getCurrentServer().m_129880_(dimension), this);
        }
    }

    public void markChestForRemoval(BlockPos pos)
    {
        // Marking an already pending chest restarts its countdown at chestRemovalTicks.
        pendingChestRemoval.put(pos.m_7949_(), chestRemovalTicks);
    }

    public void pause()
    {
        isPaused = true;
    }

    /**
     * Stays paused for remainingPauseTime + 1 calls. With delayTicks = 3, calls 1 to 3 count 3
     * down to 0 and call 4 clears the pause and restores 3.
     */
    public void tickPause()
    {
        if (!isPaused) return;
        if (remainingPauseTime <= 0) {
            isPaused = false;
            remainingPauseTime = delayTicks; // Reset for next use
        } else {
            remainingPauseTime--;
        }
    }

    public void cancelChestRemoval(BlockPos pos)
    {
        pendingChestRemoval.remove(pos.m_7949_());
    }

    /**
     * Returns the live map; callers changing it change the zone's state directly.
     */
    public Map<BlockPos, Integer> getPendingChestRemoval()
    {
        return pendingChestRemoval;
    }

    /* ------------------------------------------------------------------ */
    /*  NBT (de)serialization helpers                                      */
    /* ------------------------------------------------------------------ */

    /** Returns the zone's bounding box. */
    public AABB getBounds() {
        return bounds;
    }

    /**
     * The bounds already include the +1 on the max side, so corners (0,0,0) and (2,5,2) give 3 * 6
     * * 3 = 54 blocks.
     */
    public int getVolume() {
        double dx = bounds.m_82362_();
        double dy = bounds.m_82376_();
        double dz = bounds.m_82385_();
        return (int) Math.round(dx * dy * dz);
    }

    public String getName() { return name; }

    // Serialises the zone's flags, name, dimension, bounds and dirty positions.
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("active", active);
        tag.m_128405_("slowRegenTimer", slowRegenTimer);
        tag.m_128379_("forceLoaded", forceLoaded);
        tag.m_128405_("slowRegenAvgRegenTicks", slowRegenAvgRegenTicks);
        tag.m_128379_("removeChests", removeChests);
        tag.m_128379_("removePlaced", removePlaced);
        tag.m_128405_("chestRemovalTicks", chestRemovalTicks);
        tag.m_128379_("refillChests", refillChests);
        tag.m_128379_("checkNeighbor", checkNeighbor);
        tag.m_128379_("isPaused", isPaused);
        tag.m_128379_("delayRegen", delayRegen);
        tag.m_128405_("delayTicks", delayTicks);
        tag.m_128405_("remainingPauseTime", remainingPauseTime);
        tag.m_128405_("lastDirty", lastDirty);

        tag.m_128359_("name", name);
        tag.m_128359_("dimension", dimension.m_135782_().toString());
        tag.m_128347_("minX", bounds.f_82288_);
        tag.m_128347_("minY", bounds.f_82289_);
        tag.m_128347_("minZ", bounds.f_82290_);
        tag.m_128347_("maxX", bounds.f_82291_);
        tag.m_128347_("maxY", bounds.f_82292_);
        tag.m_128347_("maxZ", bounds.f_82293_);

        // Dirty list
        ListTag dirtyList = new ListTag();
        for (BlockPos pos : dirty()) {
            CompoundTag p = new CompoundTag();
            p.m_128405_("x", pos.m_123341_());
            p.m_128405_("y", pos.m_123342_());
            p.m_128405_("z", pos.m_123343_());
            dirtyList.add(p);
        }
        tag.m_128365_("dirty", dirtyList);

        return tag;
    }

    public static Zone fromTag(CompoundTag tag) {
        ResourceLocation dimId = new ResourceLocation(tag.m_128461_("dimension"));
        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimId);
        // The stored max is one past the last block, so 1 is subtracted before the constructor
        // adds it back. A maxX of 3.0 becomes block 2, and the bounds end at 3.0 again.
        Zone zone = new Zone(
                tag.m_128461_("name"),
                BlockPos.m_274561_(tag.m_128459_("minX"), tag.m_128459_("minY"), tag.m_128459_("minZ")),
                BlockPos.m_274561_(
                        Math.ceil(tag.m_128459_("maxX")-1),
                        Math.ceil(tag.m_128459_("maxY")-1),
                        Math.ceil(tag.m_128459_("maxZ")-1)),
                dimKey);
        // Flags are applied after construction; of what the constructor did from config defaults,
        // only the forced chunks of a zone saved without force loading are released here.
        zone.setForceLoaded(tag.m_128471_("forceLoaded"));
        if (RgZConfig.FORCE_LOAD.get() && !zone.isForceLoaded()) {
            ZoneChunkForcer.remove(ServerLifecycleHooks.getCurrentServer().m_129880_(dimKey), zone);
        }
        zone.setActive(tag.m_128471_("active"));
        zone.setSlowRegenTimer(tag.m_128451_("slowRegenTimer"));
        zone.setSlowRegenAvgRegenTicks(tag.m_128451_("slowRegenAvgRegenTicks"));
        zone.setRemoveChests(tag.m_128471_("removeChests"));
        zone.setRemovePlaced(tag.m_128471_("removePlaced"));
        zone.setChestRemovalTicks(tag.m_128451_("chestRemovalTicks"));
        zone.setRefillChests(tag.m_128471_("refillChests"));
        // Zones saved before the flag was written keep the config value.
        if (tag.m_128441_("checkNeighbor")) zone.setCheckNeighbor(tag.m_128471_("checkNeighbor"));
        zone.setPaused(tag.m_128471_("isPaused"));
        zone.setDelayRegen(tag.m_128471_("delayRegen"));
        zone.setDelayTicks(tag.m_128451_("delayTicks"));
        zone.setRemainingPauseTime(tag.m_128451_("remainingPauseTime"));
        zone.setLastDirty(tag.m_128451_("lastDirty"));

        // Dirty blocks (10 = compound tag type)
        if (tag.m_128441_("dirty")) {
            ListTag dirtyList = tag.m_128437_("dirty", 10);
            for (Tag t : dirtyList) {
                CompoundTag p = (CompoundTag) t;
                BlockPos pos = new BlockPos(p.m_128451_("x"), p.m_128451_("y"), p.m_128451_("z"));
                zone.dirty().add(pos);
            }
        }
        return zone;
    }


    /* ------------------------------------------------------------------ */
    /*  Convenience getters / setters                                     */
    /* ------------------------------------------------------------------ */

    /** Returns the minimum-coordinate corner of this zone as a BlockPos. */
    public BlockPos getAnchorPos() {
        // Used as the owner of this zone's force-load tickets, so it must stay stable for the
        // zone's lifetime. Zones sharing a min corner share one owner.
        return BlockPos.m_274561_(bounds.f_82288_, bounds.f_82289_, bounds.f_82290_);
    }

    /** Sets this zone's slow regen timer */
    public void setSlowRegenTimer(int slowRegenTimer)
    {
        this.slowRegenTimer = slowRegenTimer;
    }

    /** Live, mutable map of original blocks. */
    public Map<BlockPos, BlockSnapshot> baseline() { return baseline; }

    /** Mutable Set of positions that have drifted from {@link #baseline}. */
    public Set<BlockPos> dirty() { return dirty; }

    /** Whether the zone is actively regenerating. */
    public boolean isActive() { return active; }
    public void   setActive(boolean active) { this.active = active; }

    /** Increments the slow regen timer */
    public void tickTimer() { slowRegenTimer++; }

    /** Resets slow regen timer**/
    public void resetSlowTimer() { slowRegenTimer = 0; }

    /** Gets count of slow regen timer */
    public int getSlowRegenTimer() {
        return slowRegenTimer;
    }

    /** Returns the slow regen average regen ticks */
    public int getSlowRegenAvgRegenTicks() {
        return slowRegenAvgRegenTicks;
    }

    /** Sets the slow regen average regen ticks */
    public void setSlowRegenAvgRegenTicks(int value) {
        this.slowRegenAvgRegenTicks = value;
    }

    /** Whether the zone's chunks are to be force-loaded. */
    public boolean isForceLoaded() { return forceLoaded; }
    public void    setForceLoaded(boolean v) { forceLoaded = v; }

    /**
     * Because the box was extended by 1, the integer coordinates of the max corner block still
     * fall inside it.
     */
    public boolean contains(BlockPos pos) {
        return bounds.m_82393_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /* ------------------------------------------------------------------ */
    /* Some Config Flags                                                     */
    /* ------------------------------------------------------------------ */

    public void setRemoveChests(boolean b) {
        removeChests = b;
    }
    public boolean getRemoveChests() {
        return removeChests;
    }

    public void setRemovePlaced(boolean b) {
        removePlaced = b;
    }
    public boolean getRemovePlaced() {
        return removePlaced;
    }
    public void setChestRemovalTicks(int i) {
        chestRemovalTicks = i;
    }
    public int getChestRemovalTicks() {
        return chestRemovalTicks;
    }
    public void setCheckNeighbor(boolean b) {
        checkNeighbor = b;
    }
    public boolean getCheckNeighbor() {
        return checkNeighbor;
    }
    public void setRefillChests(boolean b) {
        refillChests = b;
    }
    public boolean getRefillChests() {
        return refillChests;
    }
    public void setDelayRegen(boolean b) {
        delayRegen = b;
    }
    public boolean getDelayRegen() {
        return delayRegen;
    }
    public void setDelayTicks(int i) {
        delayTicks = i;
    }
    public int getDelayTicks() {
        return delayTicks;
    }
    public void setPaused(boolean b) {
        isPaused = b;
    }
    public boolean getPaused() {
        return isPaused;
    }
    public void setRemainingPauseTime(int i) {
        remainingPauseTime = i;
    }
    public void setLastDirty(int i) {
        lastDirty = i;
    }
    public int getLastDirty() {
        return lastDirty;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
