// Stand-in for Minecraft's HolderGetter: looks up a registered entry by id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    // null when nothing is registered under the id
    T get(ResourceLocation id);
}
