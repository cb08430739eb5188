/*
 * Checks that the values in the config file become the settings of zones created after the file is
 * written, while a zone created before it keeps the defaults.
 */
package net.Brarenex.regenerative_zones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigTest extends ServerTestBase {

    @Test
    void theConfigFileSetsTheDefaultsOfNewZones() throws Exception {
        run("/zone create before 0 60 0 1 61 1");
        // config() restarts the server, so zone "after" is the first zone to read these values.
        config("average_regeneration_ticks = 40\nremove_chests_after_open = true\nremove_chests_tick = 60\n"
                + "refill_chests = true\nremove_placed = false\ncheck_if_solid_neighbor = false\n"
                + "delay_regen = true\ndelay_ticks = 30\n");
        run("/zone create after 5 60 5 6 61 6");
        Zone zone = zone("after");
        assertEquals(40, zone.getSlowRegenAvgRegenTicks());
        assertTrue(zone.getRemoveChests() && zone.getRefillChests() && zone.getDelayRegen());
        assertFalse(zone.getRemovePlaced() || zone.getCheckNeighbor());
        assertEquals(60, zone.getChestRemovalTicks());
        assertEquals(30, zone.getDelayTicks());
        // The zone made before the config file was written still has the default of 120 ticks.
        assertEquals(120, zone("before").getSlowRegenAvgRegenTicks());
    }
}
