// Stand-in for Minecraft's LootDataManager: loot tables read from data/<ns>/loot_tables/<path>.json on the classpath.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    // An unknown id gives LootTable.f_79105_.
    public LootTable m_278676_(ResourceLocation id) {
        return tables.computeIfAbsent(id, key -> {
            String path = "data/" + key.getNamespace() + "/loot_tables/" + key.getPath() + ".json";
            try (InputStream in = LootDataManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return LootTable.f_79105_;
                // Malformed JSON throws here, whereas Minecraft logs the error at reload and
                // leaves the table out.
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return json.has("pools") ? new LootTable(json.getAsJsonArray("pools")) : LootTable.f_79105_;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
