/*
 * Runs once when Forge constructs the mod; the common config registered here is the file whose
 * values new zones take as their defaults, and the callback is keyed by the mod id.
 */
package net.Brarenex.regenerative_zones;

import net.Brarenex.regenerative_zones.config.RgZConfig;
import net.Brarenex.regenerative_zones.network.ModNetwork;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's start: registers the config, the network messages and the force-ticket validation.
 */
@Mod("regenerative_zones")
public class RegenerativeZones {
    public RegenerativeZones() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RgZConfig.SPEC);
        ModNetwork.init();
        // Forge passes this callback the saved force tickets of each level as the level loads, so
        // tickets that no zone owns can be dropped.
        ForgeChunkManager.setForcedChunkLoadingCallback("regenerative_zones", ZoneChunkValidator::validateTickets);
    }
}
