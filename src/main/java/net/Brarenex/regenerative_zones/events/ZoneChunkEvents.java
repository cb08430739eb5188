package net.Brarenex.regenerative_zones.events;

import net.Brarenex.regenerative_zones.Zone;
import net.Brarenex.regenerative_zones.ZoneChunkForcer;
import net.Brarenex.regenerative_zones.ZoneSavedData;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ZoneChunkEvents {

    /**
     * Re-apply forced chunk tickets for any zones marked forceLoaded
     * when a server level finishes loading (i.e. on world open).
     */
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Load also fires for client levels, which have no zone data.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ZoneSavedData data = ZoneSavedData.get(level);
        for (Zone zone : data.getZones()) {
            // Only the zone's own force-loaded flag is checked here; tickets are reapplied on
            // every level load.
            if (zone.isForceLoaded()) {
                ZoneChunkForcer.apply(level, zone);
            }
        }
    }
}
