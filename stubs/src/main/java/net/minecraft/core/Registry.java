// Stand-in for Minecraft's Registry: entries by id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements HolderGetter<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public void register(ResourceLocation id, T value) { entries.put(id, value); }

    /**
     * An unknown id gives null here; Minecraft's block registry gives air.
     */
    public T get(ResourceLocation id) { return entries.get(id); }

    public HolderGetter<T> m_255303_() { return this; }
}
