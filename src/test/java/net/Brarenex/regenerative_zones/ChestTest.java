/*
 * Checks the chest options of the config. A baseline chest that is closed after opening gives
 * smoke, is removed after remove_chests_tick ticks and comes back by regeneration. A chest that
 * comes back may be refilled from its own loot table or from a custom one. Each config() call
 * rewrites the config file and restarts the server, so it comes before the zone is made.
 */
package net.Brarenex.regenerative_zones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

class ChestTest extends ServerTestBase {
    private static final Set<String> DEFAULT_LOOT = Set.of("minecraft:bread", "minecraft:iron_ingot", "minecraft:torch", "minecraft:gold_ingot");

    private ChestBlockEntity chest() {
        return (ChestBlockEntity) level().m_7702_(new BlockPos(1, 64, 1));
    }

    /**
     * The place line runs before save, so the chest is part of the baseline snapshot.
     */
    private void chestZone(String place) {
        run(place, "/zone create z 0 60 0 3 66 3", "/zone save z", "/zone start z");
    }

    @Test
    void aClosedBaselineChestSmokesIsRemovedAndComesBack() throws Exception {
        config("remove_chests_after_open = true\nremove_chests_tick = 20\n");
        chestZone("place 1 64 1 chest");
        // Opening it again cancels the removal.
        run("open 1 64 1", "close 1 64 1", "tick 10", "open 1 64 1", "tick 30");
        assertEquals("minecraft:chest", block(1, 64, 1));

        // With a removal time of 20 ticks, the 19th tick after closing only smokes and the 20th
        // removes the chest; the 120 ticks after that are the default average regeneration time.
        String said = run("close 1 64 1", "tick 19");
        assertTrue(said.contains("particle minecraft:large_smoke"), said);
        assertEquals("minecraft:chest", block(1, 64, 1));
        said = run("tick");
        assertEquals("minecraft:air", block(1, 64, 1));
        assertTrue(said.contains("sound minecraft:block.fire.extinguish"), said);
        run("tick 120");
        assertEquals("minecraft:chest", block(1, 64, 1));
    }

    @Test
    void onlyChestsOfTheBaselineAreScheduled() throws Exception {
        config("remove_chests_after_open = true\n");
        startZone();
        // This chest is placed after the baseline was built, so closing it schedules nothing.
        run("place 2 64 2 chest", "open 2 64 2", "close 2 64 2");
        assertTrue(zone("z").getPendingChestRemoval().isEmpty());
    }

    @Test
    void aRefilledChestRollsItsOwnLootTable() throws Exception {
        config("remove_chests_after_open = true\nremove_chests_tick = 5\nrefill_chests = true\n");
        chestZone("place 1 64 1 chest regenerative_zones:regen/default");
        // Removal comes 5 ticks after closing and regeneration follows at 1 average tick, so 10
        // ticks cover both.
        run("/zone config z setAvgRegenTicks 1", "open 1 64 1", "close 1 64 1", "tick 10");
        assertFalse(chest().items().isEmpty());
        for (ItemStack item : chest().items()) assertTrue(DEFAULT_LOOT.contains(item.id()), item.toString());
        // The table is not kept, so opening the chest does not roll it again.
        assertNull(chest().lootTable);
    }

    @Test
    void theCustomTableIsUsedAndFallsBackToTheDefault() throws Exception {
        // Each case pairs a configured table with the one item it must give; null means any item
        // of the default table, so an invalid id and an unknown table both fall back.
        String[][] cases = {{"test:custom", "minecraft:diamond"}, {"Not an id!", null}, {"test:missing", null}};
        for (String[] c : cases) {
            config("refill_chests = true\ncustom_loot_table_on = true\ncustom_loot_table = \"" + c[0] + "\"\n");
            chestZone("place 1 64 1 chest");
            // Breaking the chest, rather than opening it, also makes it come back refilled.
            run("/zone config z setAvgRegenTicks 1", "break 1 64 1", "tick 3");
            assertFalse(chest().items().isEmpty(), c[0]);
            for (ItemStack item : chest().items()) {
                assertTrue(c[1] == null ? DEFAULT_LOOT.contains(item.id()) : c[1].equals(item.id()), c[0] + ": " + item);
            }
        }
    }
}
