/*
 * Keeps each level's named zones as saved data under the key "rgst_zones". m_7176_ writes them as
 * a list of zone tags under "zones", and load rebuilds the map from that list. get fetches or
 * creates the instance, and the first time it is called on an instance it copies each zone's block
 * baseline in from ZoneBaselineSavedData. Every add or remove calls m_77762_ so the change is
 * saved.
 */
package net.Brarenex.regenerative_zones;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ZoneSavedData extends SavedData {

    private final Map<String, Zone> zones = new HashMap<>();


    /**
     * Not written to disk, so the baseline copy runs once per loaded instance instead of on every
     * get call.
     */
    private boolean baselinesAttached = false;

    public static ZoneSavedData get(ServerLevel level) {
    ZoneSavedData data = level.m_8895_()
        .m_164861_(ZoneSavedData::load, ZoneSavedData::new, "rgst_zones");

    // Server-only: attach baselines once
    if (!data.baselinesAttached) {
        // Baselines are kept in separate saved data keyed by zone name, and a zone with no stored
        // baseline keeps whatever its own map already holds.
        ZoneBaselineSavedData baselineData = ZoneBaselineSavedData.get(level);

        for (Zone zone : data.getZones()) {
            Map<BlockPos, BlockSnapshot> baseline = baselineData.getBaseline(zone.getName());
            if (baseline != null) {
                zone.baseline().clear();
                zone.baseline().putAll(baseline);
            }
        }

        data.baselinesAttached = true;
    }

    return data;
}

    // ---------- Zone API ----------

    public void addZone(Zone zone) {
        // Keyed by name, so adding a zone whose name is already used replaces the earlier zone.
        zones.put(zone.getName(), zone);
        m_77762_();
    }

    public void removeZone(Zone zone) {
        zones.remove(zone.getName());
        m_77762_();
    }

    public void removeZoneByName(String name) {
        zones.remove(name);
        m_77762_();
    }

    /**
     * Produces quoted names joined by ", ", e.g. "a", "b". It returns an empty string when there
     * are no zones, and the order follows the HashMap.
     */
    public String listZones(){
        StringBuilder ret = new StringBuilder();
        for(String name : zones.keySet()){
            if (!ret.isEmpty()) {
                ret.append(", ");
            }
            ret.append("\"").append(name).append("\"");
        }
        return ret.toString();
    }

    /**
     * Live view of the map's values, which the server ticker iterates each tick.
     */
    public Collection<Zone> getZones() {
        return zones.values();
    }

    public Zone getZoneByName(String name) {
        return zones.get(name);
    }

    // ---------- Serialization ----------
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Zone zone : zones.values()) {
            list.add(zone.toTag());
        }
        tag.m_128365_("zones", list);
        return tag;
    }

    public static ZoneSavedData load(CompoundTag tag) {
        ZoneSavedData data = new ZoneSavedData();
        ListTag list = tag.m_128437_("zones", 10); // 10 = CompoundTag

        // Entries go into a map keyed by name, so duplicate names in the list leave only the last
        // zone.
        for (Tag t : list) {
            Zone zone = Zone.fromTag((CompoundTag) t);
            data.zones.put(zone.getName(), zone);
        }

        return data;
    }


}
