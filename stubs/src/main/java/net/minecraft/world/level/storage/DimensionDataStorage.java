// Stand-in for Minecraft's DimensionDataStorage: a level's SavedData, as <name>.dat in its data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data != null) return (T) data;
        Path file = dir.resolve(name + ".dat");
        try {
            // The file's whole tag goes to load, whereas Minecraft wraps it under "data" with a
            // DataVersion and logs read errors instead of throwing.
            data = Files.exists(file) ? load.apply(NbtIo.read(file)) : create.get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.put(name, data);
        return (T) data;
    }

    public void save() throws IOException {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            NbtIo.write(e.getValue().m_7176_(new CompoundTag()), dir.resolve(e.getKey() + ".dat"));
            e.getValue().setClean();
        }
    }
}
