/*
 * Client-side set of block positions that ZoneRenderer outlines in yellow each frame. Duplicate
 * positions collapse into one.
 */
package net.Brarenex.regenerative_zones.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class ClientDirtyStore {
    public static final Set<BlockPos> DIRTY = new HashSet<>();

    public static void clear() {
        DIRTY.clear();
    }

    public static void add(BlockPos pos) {
        DIRTY.add(pos);
    }
}
