/*
 * Client-side list of zone boxes, each with its active flag and dimension id. ZoneRenderer reads
 * it every frame to draw green or red outlines, and clear followed by add rebuilds it.
 */
package net.Brarenex.regenerative_zones.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

public class ClientZoneStorage {


    public record ClientZone(AABB bounds, boolean active, ResourceLocation dimensionId) {}

    public static final List<ClientZone> ZONES = new ArrayList<>();

    public static void clear() {
        ZONES.clear();
    }

    public static void add(AABB box, boolean active, ResourceLocation dim) {
        ZONES.add(new ClientZone(box, active, dim));
    }
    public static boolean RENDER_ENABLED = false;
}
