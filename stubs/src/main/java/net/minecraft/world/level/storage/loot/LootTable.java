// Stand-in for Minecraft's LootTable: pools of weighted item entries, rolled into a container.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(new JsonArray());

    private final JsonArray pools;

    public LootTable(JsonArray pools) { this.pools = pools; }

    // Each pool rolls its "rolls" times a weighted entry; set_count gives the count. Items go to random empty slots.
    public void m_287188_(Container container, LootParams params, long seed) {
        // A seed of 0 gives the same rolls every time here, whereas Minecraft uses the level's
        // random instead.
        Random random = new Random(seed);
        for (JsonElement p : pools) {
            JsonArray entries = p.getAsJsonObject().getAsJsonArray("entries");
            int total = 0;
            for (JsonElement e : entries) total += weight(e);
            for (int n = roll(p.getAsJsonObject().get("rolls"), random); n > 0 && total > 0; n--) {
                int pick = random.nextInt(total);
                for (JsonElement e : entries) {
                    if ((pick -= weight(e)) >= 0) continue;
                    List<Integer> empty = new ArrayList<>();
                    for (int slot = 0; slot < container.getContainerSize(); slot++) {
                        if (container.getItem(slot) == null) empty.add(slot);
                    }
                    // Only item names, weights and set_count are read here, whereas Minecraft also
                    // applies conditions and other functions and splits stacks over slots.
                    if (!empty.isEmpty()) container.setItem(empty.get(random.nextInt(empty.size())), item(e.getAsJsonObject(), random));
                    break;
                }
            }
        }
    }

    private static int weight(JsonElement entry) {
        return entry.getAsJsonObject().has("weight") ? entry.getAsJsonObject().get("weight").getAsInt() : 1;
    }

    private static ItemStack item(JsonObject entry, Random random) {
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement f : entry.getAsJsonArray("functions")) {
                if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) count = roll(f.getAsJsonObject().get("count"), random);
            }
        }
        return new ItemStack(entry.get("name").getAsString(), count);
    }

    // A number, or {"min": a, "max": b} drawn uniformly.
    private static int roll(JsonElement value, Random random) {
        if (value.isJsonPrimitive()) return value.getAsInt();
        int min = value.getAsJsonObject().get("min").getAsInt();
        return min + random.nextInt(value.getAsJsonObject().get("max").getAsInt() - min + 1);
    }
}
