/*
 * Checks which world changes mark positions dirty in zone "z", the active box from 0 60 0 to 3 64
 * 3. The changes come from console actions and from Forge block and entity events posted straight
 * on the server's bus. The expected dirty sets are exact, so any extra or missing position fails a
 * test.
 */
package net.Brarenex.regenerative_zones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

class ChangeTrackingTest extends ServerTestBase {

    /**
     * y 62 lies inside the zone's 60 to 64 height, so only x and z vary between the cases.
     */
    private static BlockPos at(int x, int z) {
        return new BlockPos(x, 62, z);
    }

    @Test
    void everyKindOfChangeInsideAnActiveZoneIsDirty() {
        startZone();
        run("break 0 63 0", "place 1 64 1 dirt", "explode 3 62 3 0");
        // Each snapshot of a multi-place is marked on its own, giving at(0, 1) and at(0, 2).
        server.bus().post(new BlockEvent.EntityMultiPlaceEvent(level(), List.of(new BlockSnapshot(at(0, 1)), new BlockSnapshot(at(0, 2))), null));
        Event[] events = {
                new BlockEvent.FluidPlaceBlockEvent(level(), at(1, 0)),
                new BlockEvent.BlockToolModificationEvent(level(), at(2, 0), false),
                new BlockEvent.FarmlandTrampleEvent(level(), at(3, 0)),
                new BlockEvent.CropGrowEvent.Post(level(), at(1, 1)),
                // A falling block is marked where it starts, its coordinates floored.
                new EntityJoinLevelEvent(new FallingBlockEntity(level(), new Vec3(2.7, 62.5, 1.2)), level())};
        for (Event event : events) server.bus().post(event);
        // Ten positions: three from the console, two from the multi-place and five from the
        // events, with the falling block at 2.7 62.5 1.2 giving 2 62 1.
        assertEquals(Set.of(new BlockPos(0, 63, 0), new BlockPos(1, 64, 1), new BlockPos(3, 62, 3), at(0, 1), at(0, 2),
                at(1, 0), at(2, 0), at(3, 0), at(1, 1), at(2, 1)), zone("z").dirty());
    }

    @Test
    void nothingIsMarkedOutsideAZoneInAStoppedZoneOrForSimulatedOrSolidChanges() {
        startZone();
        run("/zone create stopped 10 60 10 12 64 12", "/zone save stopped");
        // 5 63 5 lies outside both zones, and 11 63 11 lies only in the zone that was saved but
        // never started.
        run("break 5 63 5", "break 11 63 11");
        server.bus().post(new BlockEvent.BlockToolModificationEvent(level(), at(2, 2), true));
        // A neighbour update marks only positions that became air.
        level().m_7731_(at(1, 2), Blocks.CHEST.m_49966_(), 3);
        assertTrue(zone("z").dirty().isEmpty());
        assertTrue(zone("stopped").dirty().isEmpty());
        level().m_7731_(at(1, 2), Blocks.f_50016_.m_49966_(), 3);
        assertEquals(Set.of(at(1, 2)), zone("z").dirty());
    }
}
