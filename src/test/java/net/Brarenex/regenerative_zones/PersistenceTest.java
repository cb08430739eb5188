/*
 * Checks that zones, their flags, dirty sets and baselines are saved with the world and read back
 * after restart(). restart() stops the server and starts a new one on the same world folder.
 */
package net.Brarenex.regenerative_zones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.world.ForgeChunkManager;

class PersistenceTest extends ServerTestBase {

    @Test
    void zonesAndBaselinesAreReadBackAfterARestart() throws Exception {
        startZone();
        run("/zone create idle 10 60 10 11 61 11", "break 1 63 1", "/zone config z setForceLoad On");
        restart();
        Zone zone = zone("z");
        assertTrue(zone.isActive() && zone.isForceLoaded());
        assertFalse(zone("idle").isActive());
        assertEquals(Set.of(new BlockPos(1, 63, 1)), zone.dirty());
        // 4 x 4 columns of 3 stone and 1 grass; the air at y 64 is not in the baseline.
        assertEquals(64, zone.baseline().size());
        assertEquals(zone.getBounds().f_82293_, 4.0);
        // After the restart, the dirty block still comes back at the default 120 ticks.
        run("tick 120");
        assertEquals("minecraft:grass_block", block(1, 63, 1));
    }

    @Test
    void aNewRateOfAStoppedZoneIsSaved() throws Exception {
        run("/zone create z 0 60 0 3 64 3");
        restart();
        run("/zone config z setAvgRegenTicks 7");
        // The second restart shows that the rate set on a stopped zone was written out, not only
        // held in memory.
        restart();
        assertEquals(7, zone("z").getSlowRegenAvgRegenTicks());
    }

    @Test
    void aZoneSavedWithoutForceLoadingHoldsNoChunksWhenTheConfigForcesNewZones() throws Exception {
        config("force_load_zones = true\n");
        run("/zone create f 0 60 0 3 64 3", "/zone config f setForceLoad Off");
        // Read back as the level's load reads the saved zones.
        ZoneSavedData.load(ZoneSavedData.get(level()).m_7176_(new CompoundTag()));
        // The saved Off flag wins over force_load_zones, so no ticket is held under the mod id.
        assertTrue(ForgeChunkManager.getTickets(level()).getOrDefault("regenerative_zones", Map.of()).isEmpty());
    }
}
