package net.Brarenex.regenerative_zones;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.world.ForgeChunkManager;

/**
 * Adds and releases the forced chunks required by a zone.
 */
public class ZoneChunkForcer {
    /**
     * Registers force-chunk tickets for <em>all</em> chunks overlapped by the
     * supplied {@link Zone}, if the zone is force-loaded.<br>
     */
    public static void apply(ServerLevel level, Zone zone) {
        if (!zone.isForceLoaded()) return;

        AABB box = zone.getBounds();

        // An arithmetic shift divides by 16 and rounds down, so negative blocks map correctly: x =
        // -20 gives chunk -2.
        int minChunkX = (int) Math.floor(box.f_82288_) >> 4;
        int maxChunkX = (int) Math.floor(box.f_82291_) >> 4;
        int minChunkZ = (int) Math.floor(box.f_82290_) >> 4;
        int maxChunkZ = (int) Math.floor(box.f_82293_) >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // Tickets are owned by the zone's anchor position; remove and ZoneChunkValidator
                // rely on the same owner.
                ForgeChunkManager.forceChunk(
                        level, "regenerative_zones",
                        zone.getAnchorPos(),
                        cx, cz, true, true // add = true, ticking = true
                );
            }
        }
    }

    /**
     * Lifts the force-load tickets placed by {@link #apply(ServerLevel, Zone)}.<br>
     */
    public static void remove(ServerLevel level, Zone zone) {
        AABB box = zone.getBounds();

        int minChunkX = (int) Math.floor(box.f_82288_) >> 4;
        int maxChunkX = (int) Math.floor(box.f_82291_) >> 4;
        int minChunkZ = (int) Math.floor(box.f_82290_) >> 4;
        int maxChunkZ = (int) Math.floor(box.f_82293_) >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                ForgeChunkManager.forceChunk(
                        level, "regenerative_zones",
                        zone.getAnchorPos(),
                        cx, cz, false, true // add = false, ticking = true
                );
            }
        }
    }
}
