/*
 * Removes Forge block tickets whose owner position is not the anchor (minimum corner) of a
 * force-loaded zone in this level. This releases chunks that ZoneChunkForcer forced for zones that
 * are gone or no longer force load.
 */
package net.Brarenex.regenerative_zones;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.world.ForgeChunkManager;

public class ZoneChunkValidator {
    public static void validateTickets(ServerLevel level, ForgeChunkManager.TicketHelper helper) {
        ZoneSavedData data = ZoneSavedData.get(level);
        Set<BlockPos> validAnchors = data.getZones().stream()
                .filter(Zone::isForceLoaded)
                .map(Zone::getAnchorPos)
                .collect(Collectors.toSet());

        helper.getBlockTickets().forEach((ownerPos, pair) -> {
            if (!validAnchors.contains(ownerPos)) {
                helper.removeAllTickets(ownerPos);
            }
        });
    }
}
