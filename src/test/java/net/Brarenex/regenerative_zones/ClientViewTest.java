/*
 * Checks what reaches the client side: the dirty positions sent by the debug command, the zone
 * boxes drawn per frame once rendering is on, and the zones an operator receives at login. The
 * client stores are static, and the "frame" console line prints one line per drawn box.
 */
package net.Brarenex.regenerative_zones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.Brarenex.regenerative_zones.client.ClientDirtyStore;
import net.Brarenex.regenerative_zones.client.ClientZoneStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;

class ClientViewTest extends ServerTestBase {

    @Test
    void debugViewSendsDirtyPositionsDrawnYellow() {
        startZone();
        run("break 1 63 1", "break 2 63 2", "/zone render on");
        assertTrue(run("/zone debug showDirtyOn z").contains("Sent 2 dirty blocks to client"));
        assertEquals(Set.of(new BlockPos(1, 63, 1), new BlockPos(2, 63, 2)), ClientDirtyStore.DIRTY);
        String frame = run("frame");
        // Each dirty block is drawn as a one-block box, from its position to that position plus 1
        // on each axis.
        assertTrue(frame.contains("box 1 63 1 to 2 64 2 yellow") && frame.contains("box 2 63 2 to 3 64 3 yellow"), frame);
        assertTrue(run("/zone debug showDirtyOff z").contains("Disabled Dirty Rendering"));
        assertTrue(ClientDirtyStore.DIRTY.isEmpty());
        assertTrue(run("/zone debug showDirtyOn nothing").contains("Zone not found"));
    }

    @Test
    void renderDrawsZonesOfThisDimensionOncePerFrame() {
        run("/zone create on 0 60 0 3 64 3", "/zone start on", "/zone create off 10 60 10 11 61 11");
        // A zone of another dimension, put straight into the store, is not drawn, so the frame has
        // two lines, not three.
        ClientZoneStorage.add(new AABB(20, 60, 20, 21, 61, 21), true, new ResourceLocation("the_nether"));
        assertEquals("", run("frame"));
        assertTrue(run("/zone render on").contains("Zone renderer enabled."));
        String frame = run("frame");
        assertEquals(2, frame.lines().count(), frame);
        // Boxes end one past the max corner, so 3 64 3 becomes 4 65 4; the started zone is drawn
        // green and the stopped one red.
        assertTrue(frame.contains("box 0 60 0 to 4 65 4 green") && frame.contains("box 10 60 10 to 12 62 12 red"), frame);
        run("/zone render off");
        assertEquals("", run("frame"));
    }

    @Test
    void anOperatorReceivesTheZonesAtLoginAndOthersNothing() throws Exception {
        run("/zone create a 0 60 0 1 61 1", "/zone create b 5 60 5 6 61 6");
        ClientZoneStorage.clear();
        // A player of level 1 is not an operator, so its login sends nothing.
        server.bus().post(new PlayerEvent.PlayerLoggedInEvent(new ServerPlayer(level(), new Vec3(0, 64, 0), 1)));
        assertTrue(ClientZoneStorage.ZONES.isEmpty());
        restart();
        assertEquals(2, ClientZoneStorage.ZONES.size());
    }
}
