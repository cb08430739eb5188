/*
 * Records world changes inside active zones without restoring anything itself. Break, place,
 * multi-place, neighbour, fluid, tool, trample, crop-growth, explosion and falling-block handlers
 * all funnel their positions into markDirty. That helper adds each position to the dirty set of
 * every active zone whose bounds contain the block's centre, then flags the saved data as changed.
 * Separately, closing a chest that the zone's baseline records as a ChestBlock schedules its
 * removal, and reopening it cancels that schedule.
 */
package net.Brarenex.regenerative_zones.events;

import net.Brarenex.regenerative_zones.Zone;
import net.Brarenex.regenerative_zones.ZoneSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ZoneBlockEvents {

    // ── Block Break ────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // When m_5776_ reports true, nothing is marked; otherwise the level is treated as a
        // ServerLevel.
        if (event.getLevel().m_5776_()) return;
        markDirty((ServerLevel) event.getLevel(), event.getPos());
    }

    // ── Entity Placement ───────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) return;
        markDirty((ServerLevel) event.getLevel(), event.getPos());
    }

    @SubscribeEvent
    public static void onMultiPlace(BlockEvent.EntityMultiPlaceEvent event) {
        if (event.getLevel().m_5776_()) return;
        // Every replaced position of a multi-block placement is marked, so each position touched
        // by the placement is recorded in the zones that contain it.
        for (var snap : event.getReplacedBlockSnapshots()) {
            markDirty((ServerLevel) event.getLevel(), replacedPos(snap));
        }
    }

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        if (event.getLevel().m_5776_()) return;
        ServerLevel level = (ServerLevel) event.getLevel();
        BlockPos pos = event.getPos();
        // Only air positions are marked dirty on neighbor updates
        if (level.m_8055_(pos).m_60795_()) {
            markDirty(level, pos);
        }
    }

    /**
     * Reads the position straight from the snapshot.
     */
    private static BlockPos replacedPos(BlockSnapshot snap) {
        return snap.getPos();
    }

    // ── Fluid Placement ────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onFluidPlace(BlockEvent.FluidPlaceBlockEvent event) {
        if (event.getLevel().m_5776_()) return;
        markDirty((ServerLevel) event.getLevel(), event.getPos());
    }

    // ── Tool Modification (hoe, axe, shovel, glow ink…) ───────────────────────

    @SubscribeEvent
    public static void onToolModify(BlockEvent.BlockToolModificationEvent event) {
        // Simulated tool modifications only test the outcome without changing the block, so they
        // are skipped as well.
        if (event.getLevel().m_5776_() || event.isSimulated()) return;
        markDirty((ServerLevel) event.getLevel(), event.getPos());
    }

    // ── Farmland Trampling ─────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onTrample(BlockEvent.FarmlandTrampleEvent event) {
        if (event.getLevel().m_5776_()) return;
        markDirty((ServerLevel) event.getLevel(), event.getPos());
    }

    // ── Crop Growth Tick ───────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onCropGrow(BlockEvent.CropGrowEvent.Post event) {
        if (event.getLevel().m_5776_()) return;
        markDirty((ServerLevel) event.getLevel(), event.getPos());
    }

    // ── Explosions ─────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        Level lvl = event.getLevel();
        if (lvl.m_5776_()) return;
        ServerLevel level = (ServerLevel) lvl;
        // A single blast can span several zones, and markDirty adds each position to every active
        // zone containing it.
        for (BlockPos pos : event.getAffectedBlocks()) {
            markDirty(level, pos);
        }
    }

    // ── Falling blocks (gravity) ───────────────────────────────────────────────

    @SubscribeEvent
    public static void onFallingBlockSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof FallingBlockEntity falling)) return;

        ServerLevel level = (ServerLevel) event.getLevel();
        // The falling entity's coordinates at the moment it joins the level are converted to a
        // block position, and that position is marked.
        BlockPos origin = BlockPos.m_274561_(falling.m_20185_(), falling.m_20186_(), falling.m_20189_());
        markDirty(level, origin);
    }

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof ChestMenu chest)) return;

        // Only menus backed directly by a BlockEntity continue; any other container returns
        // without touching zone state.
        Container container = chest.m_39261_();
        if (!(container instanceof BlockEntity be)) return;

        ServerLevel level = player.m_284548_();
        BlockPos pos = be.m_58899_();

        ZoneSavedData data = ZoneSavedData.get(level);

        // Only the first active zone containing the chest is handled, because break stops the
        // loop; overlapping zones later in the list keep any pending removal.
        for (Zone zone : data.getZones()) {
            if (!zone.isActive()) continue;
            if (!zone.contains(pos)) continue;

            zone.cancelChestRemoval(pos); // UNMARK
            // m_77762_ is called on the saved data after every zone change here, just as in
            // markDirty.
            data.m_77762_();
            break;
        }
    }
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof ChestMenu chest)) return;

        Container container = chest.m_39261_();
        if (!(container instanceof BlockEntity be)) return;

        ServerLevel level = player.m_284548_();
        BlockPos pos = be.m_58899_();

        ZoneSavedData data = ZoneSavedData.get(level);

        for (Zone zone : data.getZones()) {
            if (!zone.isActive()) continue;
            if (!zone.contains(pos)) continue;

            // The chest is checked against the zone's baseline snapshot at the same position, not
            // against the live block.
            var snap = zone.baseline().get(pos);
            // This is a return, not a continue, so a missing baseline entry also stops later
            // overlapping zones from being checked.
            if (snap == null) return; // chest didn't exist in regen

            // If the baseline block at this position was not a ChestBlock, the method likewise
            // exits without marking anything.
            if (!(snap.state().m_60734_() instanceof ChestBlock)) return;

            zone.markChestForRemoval(pos);
            data.m_77762_();
            break;
        }
    }

    // ── Helper ─────────────────────────────────────────────────────────────────

    private static void markDirty(ServerLevel level, BlockPos pos) {
        ZoneSavedData data = ZoneSavedData.get(level);
        for (Zone zone : data.getZones()) {
            if (!zone.isActive()) continue;
            // The test uses the block's centre point, for example (3.5, 64.5, -1.5) for position
            // (3, 64, -2). This avoids edge ambiguity at the box faces.
            if (!zone.getBounds().m_82393_(
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)) continue;
            // m_7949_() of the position is stored rather than pos itself, and the loop does not
            // break. Each overlapping active zone gets its own entry, and m_77762_ is called once
            // per matching zone.
            zone.dirty().add(pos.m_7949_());
            data.m_77762_();
        }
    }
}
