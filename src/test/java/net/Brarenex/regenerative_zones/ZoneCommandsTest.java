/*
 * Runs each /zone command through the console and checks what it says and what it changes: the
 * zone store, the saved baselines, force-load tickets under the mod id, and the zone list copied
 * to the client. One test instead registers the commands on its own dispatcher, to show that a
 * player without operator level cannot run them.
 */
package net.Brarenex.regenerative_zones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Brarenex.regenerative_zones.client.ClientZoneStorage;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.RegisterCommandsEvent;

class ZoneCommandsTest extends ServerTestBase {

    /**
     * Forced block tickets under the mod id, keyed by owner position, with each set holding chunk
     * coordinates as "x z" text; the map is empty when no tickets are held.
     */
    private Map<BlockPos, Set<String>> tickets() {
        return ForgeChunkManager.getTickets(level()).getOrDefault("regenerative_zones", Map.of());
    }

    @Test
    void createStoresReportsAndSendsTheOutline() {
        // Corners in any order give the same box, the max corner block included.
        String said = run("/zone create \"a b\" 3 64 3 0 60 0");
        assertTrue(said.contains("Generated Zone \"a b\" from 3 64 3 to 0 60 0"), said);
        Zone zone = zone("a b");
        // The corners 0 60 0 and 3 64 3 span 4 x 5 x 4 = 80 blocks, with both corner blocks
        // included.
        assertEquals(80, zone.getVolume());
        assertTrue(zone.contains(new BlockPos(3, 64, 3)));
        assertFalse(zone.contains(new BlockPos(4, 64, 3)));
        assertEquals(1, ClientZoneStorage.ZONES.size());
        ClientZoneStorage.ClientZone sent = ClientZoneStorage.ZONES.get(0);
        // The bounds sent end one past the max corner, at 4.0 for a corner coordinate of 3.
        assertEquals(4.0, sent.bounds().f_82291_);
        assertFalse(sent.active());
        assertEquals("minecraft:overworld", sent.dimensionId().toString());
    }

    @Test
    void aPlayerWhoIsNoOperatorCannotRunZoneCommands() {
        // The mod's commands on a dispatcher of the test's own, typed by a player of level 0.
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        // Posting the event makes the mod register its commands onto this dispatcher rather than
        // the server's.
        server.bus().post(new RegisterCommandsEvent(commands));
        CommandSourceStack guest = new ServerPlayer(level(), new Vec3(0, 64, 0), 0).createCommandSourceStack();
        // The zone node's requirement hides it from a level 0 source, so parsing finds no command
        // and throws before anything runs.
        assertThrows(CommandSyntaxException.class, () -> commands.parse("zone create g 0 60 0 3 64 3", guest).run());
        assertNull(zone("g"));
    }

    @Test
    void listGivesQuotedNamesOrNone() {
        assertTrue(run("/zone list").contains("[chat] No zones defined."));
        String said = run("/zone create one 0 60 0 1 61 1", "/zone create \"two words\" 5 60 5 6 61 6", "/zone list");
        // Names are listed in quotes and joined with a comma and a space.
        assertTrue(said.contains("\"one\"") && said.contains("\"two words\"") && said.contains(", "), said);
    }

    @Test
    void saveSnapshotsNonAirBlocksWithTheirBlockEntities() {
        run("place 1 64 1 chest regenerative_zones:regen/default", "/zone create z 0 60 0 3 66 3");
        String said = run("/zone save z");
        // 4 x 4 columns of 3 stone and 1 grass, and the chest; the air above is left out.
        assertTrue(said.contains("Built baseline size: 65"), said);
        // The chest's entry keeps its block entity tag, loot table included, while plain grass has
        // none.
        BlockSnapshot chest = zone("z").baseline().get(new BlockPos(1, 64, 1));
        assertEquals("regenerative_zones:regen/default", chest.blockEntityTag().m_128461_("LootTable"));
        assertNull(zone("z").baseline().get(new BlockPos(1, 63, 1)).blockEntityTag());
        // The baseline is also stored under the zone's name in a separate saved data, with the
        // same 65 entries.
        assertEquals(65, ZoneBaselineSavedData.get(level()).getBaseline("z").size());
        assertTrue(run("/zone save nothing").contains("[error] Zone not found."));
    }

    @Test
    void startAndStopSetTheFlagAndTellTheClient() {
        run("/zone create z 0 60 0 3 64 3");
        assertTrue(run("/zone start z").contains("Zone regeneration started."));
        assertTrue(zone("z").isActive());
        // The client's copy of the zone follows the flag.
        assertTrue(ClientZoneStorage.ZONES.get(0).active());
        assertTrue(run("/zone stop z").contains("Zone regeneration stopped."));
        assertFalse(zone("z").isActive());
        assertFalse(ClientZoneStorage.ZONES.get(0).active());
        assertTrue(run("/zone start other").contains("Zone not found."));
    }

    @Test
    void setAvgRegenTicksChangesHowFastTheZoneRegenerates() {
        startZone();
        assertTrue(run("/zone config z setAvgRegenTicks 10").contains("Regen ticks set"));
        // At 10 average ticks, the broken grass is still air after 9 ticks and back on the 10th.
        run("break 1 63 1", "tick 9");
        assertEquals("minecraft:air", block(1, 63, 1));
        run("tick");
        assertEquals("minecraft:grass_block", block(1, 63, 1));
        assertTrue(run("/zone config nothing setAvgRegenTicks 10").contains("Zone not found."));
    }

    @Test
    void forceLoadAddsAndLiftsTicketsAndTheyAreCheckedAtLevelLoad() throws Exception {
        run("/zone create z -20 60 -20 -17 64 -17");
        assertTrue(run("/zone config z setForceLoad On").contains("Enabled Force Loading"));
        // -20 and -17 both lie in chunk -2 (blocks -32 to -17), so one chunk is forced and listed
        // under the zone's min corner.
        assertTrue(tickets().get(new BlockPos(-20, 60, -20)).contains("-2 -2"));

        // At load a force-loaded zone keeps its tickets and a ticket owned by no zone is dropped.
        ForgeChunkManager.forceChunk(level(), "regenerative_zones", new BlockPos(99, 60, 99), 6, 6, true, true);
        // Restarting runs the callback set in RegenerativeZones on the saved tickets.
        restart();
        assertEquals(Set.of(new BlockPos(-20, 60, -20)), tickets().keySet());

        assertTrue(run("/zone config z setForceLoad Off").contains("Disabled Force Loading"));
        assertTrue(tickets().isEmpty());
    }

    @Test
    void removeDropsZoneBaselineAndTicketsAndRefreshesTheClient() {
        startZone();
        run("/zone config z setForceLoad On", "/zone create keep 10 60 10 11 61 11");
        String said = run("/zone remove z");
        assertTrue(said.contains("Deleted Zone z"), said);
        assertNull(zone("z"));
        assertNull(ZoneBaselineSavedData.get(level()).getBaseline("z"));
        assertTrue(tickets().isEmpty());
        // Only "keep" is left in the client's list after the removal.
        assertEquals(1, ClientZoneStorage.ZONES.size());
        assertTrue(run("/zone remove z").contains("Zone not found."));
    }
}
