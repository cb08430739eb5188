/*
 * Checks how dirty blocks of an active zone come back from its baseline. It covers the timing set
 * by the average regeneration ticks, how many blocks return in one tick, the wait for a solid
 * neighbour, the removal of placed blocks, block entity data, and the delay after new damage.
 */
package net.Brarenex.regenerative_zones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

class RegenerationTest extends ServerTestBase {

    @Test
    void aDirtyBlockComesBackAfterTheAverageTicks() {
        startZone();
        // With the default of 120 average ticks, the block is still air at tick 119 and returns at
        // tick 120.
        run("break 1 63 1", "tick 119");
        assertEquals("minecraft:air", block(1, 63, 1));
        run("tick");
        assertEquals("minecraft:grass_block", block(1, 63, 1));
        assertTrue(zone("z").dirty().isEmpty());
    }

    @Test
    void manyDirtyBlocksComeBackSeveralATick() {
        run("/zone create z 0 60 0 9 64 9", "/zone save z", "/zone start z", "/zone config z setAvgRegenTicks 10");
        for (int x = 0; x < 8; x++) for (int z = 0; z < 5; z++) run("break " + x + " 63 " + z);
        // 40 dirty over 10 ticks: 1 and then round(40 / 10) more in each tick.
        run("tick");
        // 40 - (1 + round(40 / 10)) = 40 - 5 = 35 left dirty.
        assertEquals(35, zone("z").dirty().size());
    }

    @Test
    void aBlockWithNoSolidNeighbourWaits() {
        // The dirt at 1 66 1 floats over air at y 64 and 65, so once broken it has no solid
        // neighbour, unlike the grass at 2 63 2.
        run("place 1 66 1 dirt", "/zone create z 0 60 0 3 67 3", "/zone save z", "/zone start z", "/zone config z setAvgRegenTicks 1");
        run("break 1 66 1", "break 2 63 2", "tick 50");
        assertEquals("minecraft:air", block(1, 66, 1));
        assertEquals("minecraft:grass_block", block(2, 63, 2));
        assertEquals(Set.of(new BlockPos(1, 66, 1)), zone("z").dirty());
    }

    @Test
    void placedBlocksAreRemovedOnlyWhenRemovePlacedIsOn() {
        startZone();
        // remove_placed is on by default, so dirt placed where the baseline has air is removed.
        run("/zone config z setAvgRegenTicks 1", "place 1 64 1 dirt", "tick 5");
        assertEquals("minecraft:air", block(1, 64, 1));
        zone("z").setRemovePlaced(false);
        run("place 1 64 1 dirt", "tick 5");
        assertEquals("minecraft:dirt", block(1, 64, 1));
        assertTrue(zone("z").dirty().isEmpty());
    }

    @Test
    void blockEntityDataComesBackWithTheBlock() {
        run("place 1 64 1 chest regenerative_zones:regen/default", "open 1 64 1");
        String items = ((ChestBlockEntity) level().m_7702_(new BlockPos(1, 64, 1))).items().toString();
        // The zone is saved after the chest is opened, so the baseline holds the rolled items, and
        // they come back with the block.
        run("/zone create z 0 60 0 3 66 3", "/zone save z", "/zone start z", "/zone config z setAvgRegenTicks 1");
        run("break 1 64 1", "tick 3");
        assertEquals(items, ((ChestBlockEntity) level().m_7702_(new BlockPos(1, 64, 1))).items().toString());
    }

    @Test
    void delayRegenWaitsAfterNewDamage() throws Exception {
        config("delay_regen = true\ndelay_ticks = 20\n");
        startZone();
        run("/zone config z setAvgRegenTicks 5", "break 1 63 1", "tick 20");
        assertEquals("minecraft:air", block(1, 63, 1));
        run("tick 10");
        assertEquals("minecraft:grass_block", block(1, 63, 1));
    }
}
