/*
 * When a player logs in, this gathers every zone stored for that player's level and sends all of
 * them to that one player in a single SyncZonesPacket. Each zone is reduced to its bounds, its
 * active flag and its dimension id. Players that fail either gate get nothing.
 */
package net.Brarenex.regenerative_zones.events;

import net.Brarenex.regenerative_zones.ZoneSavedData;
import net.Brarenex.regenerative_zones.network.ModNetwork;
import net.Brarenex.regenerative_zones.network.SyncZonesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class PlayerJoinEvents {
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer instances continue; any other entity type returns before saved data is
        // touched.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The second gate is m_20310_(2); a player for whom it returns false receives no zone data
        // at all.
        if (!player.m_20310_(2)) return;

        // The saved data is looked up per level, so only zones stored in the level returned by
        // m_284548_ are sent.
        ZoneSavedData data = ZoneSavedData.get(player.m_284548_());
        SyncZonesPacket zonesPacket = new SyncZonesPacket(data.getZones().stream().map(zone ->
                new SyncZonesPacket.ClientZoneData(zone.getBounds(), zone.isActive(), zone.dimension().m_135782_())
        ).toArray(SyncZonesPacket.ClientZoneData[]::new));

        // The PLAYER distributor targets only this player, so other connected clients receive
        // nothing here.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), zonesPacket);
    }
}
