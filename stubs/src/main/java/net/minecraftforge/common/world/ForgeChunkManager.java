// Stand-in for Forge's ForgeChunkManager: chunk tickets per level, mod and owner block, kept with the level.
package net.minecraftforge.common.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ForgeChunkManager {
    private static final Map<String, LoadingValidationCallback> callbacks = new HashMap<>();

    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper helper);
    }

    public static void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) {
        callbacks.put(modId, callback);
    }

    /**
     * Only records the chunk under the mod and owner in the level's saved data and ignores
     * ticking; Forge also adds a ticket that keeps the chunk loaded and tracks ticking and
     * non-ticking tickets apart.
     */
    public static boolean forceChunk(ServerLevel level, String modId, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        Tickets tickets = tickets(level);
        Map<BlockPos, Set<String>> owners = tickets.byMod.computeIfAbsent(modId, k -> new HashMap<>());
        Set<String> chunks = owners.computeIfAbsent(owner.m_7949_(), k -> new TreeSet<>());
        boolean changed = add ? chunks.add(chunkX + " " + chunkZ) : chunks.remove(chunkX + " " + chunkZ);
        if (chunks.isEmpty()) owners.remove(owner);
        tickets.m_77762_();
        return changed;
    }

    // At level load: each mod's callback sees that mod's block-owned tickets.
    public static void validateLevel(ServerLevel level) {
        callbacks.forEach((modId, callback) -> callback.validateTickets(level, new TicketHelper(level, modId)));
    }

    // mod id to (owner to chunks "x z")
    public static Map<String, Map<BlockPos, Set<String>>> getTickets(ServerLevel level) {
        return tickets(level).byMod;
    }

    private static Tickets tickets(ServerLevel level) {
        return level.m_8895_().m_164861_(Tickets::load, Tickets::new, "forge_chunks");
    }

    public static class TicketHelper {
        private final ServerLevel level;
        private final String modId;

        TicketHelper(ServerLevel level, String modId) {
            this.level = level;
            this.modId = modId;
        }

        /**
         * Gives chunks as "x z" strings; Forge's returns separate ticking and non-ticking chunk
         * sets per owner.
         */
        public Map<BlockPos, Set<String>> getBlockTickets() {
            return new HashMap<>(getTickets(level).getOrDefault(modId, Map.of()));
        }

        public void removeAllTickets(BlockPos owner) {
            Tickets tickets = tickets(level);
            tickets.byMod.getOrDefault(modId, new HashMap<>()).remove(owner);
            tickets.m_77762_();
        }
    }

    private static class Tickets extends SavedData {
        final Map<String, Map<BlockPos, Set<String>>> byMod = new HashMap<>();

        static Tickets load(CompoundTag tag) {
            Tickets tickets = new Tickets();
            for (Tag t : tag.m_128437_("tickets", 10)) {
                CompoundTag c = (CompoundTag) t;
                BlockPos owner = new BlockPos(c.m_128451_("x"), c.m_128451_("y"), c.m_128451_("z"));
                tickets.byMod.computeIfAbsent(c.m_128461_("mod"), k -> new HashMap<>())
                        .computeIfAbsent(owner, k -> new TreeSet<>()).add(c.m_128461_("chunk"));
            }
            return tickets;
        }

        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            byMod.forEach((mod, owners) -> owners.forEach((owner, chunks) -> chunks.forEach(chunk -> {
                CompoundTag c = new CompoundTag();
                c.m_128359_("mod", mod);
                c.m_128405_("x", owner.m_123341_());
                c.m_128405_("y", owner.m_123342_());
                c.m_128405_("z", owner.m_123343_());
                c.m_128359_("chunk", chunk);
                list.add(c);
            })));
            tag.m_128365_("tickets", list);
            return tag;
        }
    }
}
