// Stand-in for Minecraft's ServerLevel: a flat world (stone below y=63, grass at 63, air above) and its changes.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.event.level.BlockEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final Map<BlockPos, BlockState> changes = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final SavedData blocks;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir) {
        super(dimension);
        this.server = server;
        this.storage = new DimensionDataStorage(dataDir);
        // Block changes are kept as a SavedData named world_blocks, whereas Minecraft keeps blocks
        // in chunk region files.
        this.blocks = storage.m_164861_(this::readBlocks, WorldBlocks::new, "world_blocks");
    }

    public boolean m_5776_() { return false; }

    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return storage; }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = changes.get(pos);
        if (state != null) return state;
        return (pos.m_123342_() < 63 ? Blocks.STONE : pos.m_123342_() == 63 ? Blocks.GRASS_BLOCK : Blocks.f_50016_).m_49966_();
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    // Flag 1 (part of 3, update all) notifies the neighbours, which Forge posts as NeighborNotifyEvent.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_8055_(pos) == state) return false;
        BlockPos key = store(pos, state);
        blocks.m_77762_();
        if ((flags & 1) != 0) server.bus().post(new BlockEvent.NeighborNotifyEvent(this, key, state));
        return true;
    }

    private BlockPos store(BlockPos pos, BlockState state) {
        BlockPos key = pos.m_7949_();
        changes.put(key, state);
        blockEntities.remove(key);
        // Only chests get a block entity here, whereas Minecraft gives one to every block that
        // declares one, such as furnaces and signs.
        if (state.m_60734_() instanceof ChestBlock) blockEntities.put(key, new ChestBlockEntity(key));
        return key;
    }

    public int m_8767_(ResourceLocation particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // This only prints and returns count, whereas Minecraft sends packets and returns how many
        // players it sent the particles to.
        System.out.println("particle " + particle + " at " + MinecraftServer.fmt(x, y, z) + " x" + count);
        return count;
    }

    public void m_5594_(Entity except, BlockPos pos, ResourceLocation sound, SoundSource source, float volume, float pitch) {
        // This only prints, whereas Minecraft sends the sound to nearby players other than except.
        System.out.println("sound " + sound + " at " + pos);
    }

    public void save() throws IOException {
        blocks.m_77762_(); // block entities change without setBlock
        storage.save();
    }

    private WorldBlocks readBlocks(CompoundTag tag) {
        for (Tag t : tag.m_128437_("blocks", 10)) {
            CompoundTag b = (CompoundTag) t;
            BlockPos pos = new BlockPos(b.m_128451_("x"), b.m_128451_("y"), b.m_128451_("z"));
            store(pos, NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), b.m_128469_("state")));
            if (b.m_128441_("be")) m_7702_(pos).m_142466_(b.m_128469_("be"));
        }
        return new WorldBlocks();
    }

    private class WorldBlocks extends SavedData {
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            changes.forEach((pos, state) -> {
                CompoundTag b = new CompoundTag();
                b.m_128405_("x", pos.m_123341_());
                b.m_128405_("y", pos.m_123342_());
                b.m_128405_("z", pos.m_123343_());
                b.m_128365_("state", NbtUtils.m_129202_(state));
                if (blockEntities.containsKey(pos)) b.m_128365_("be", blockEntities.get(pos).m_187482_());
                list.add(b);
            });
            tag.m_128365_("blocks", list);
            return tag;
        }
    }
}
