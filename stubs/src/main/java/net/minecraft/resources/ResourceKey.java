// Stand-in for Minecraft's ResourceKey: an id within a registry.
package net.minecraft.resources;

import java.util.Objects;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceKey<?> registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceKey<?> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry, location);
    }

    public ResourceLocation m_135782_() { return location; }

    /**
     * Fields are compared here, while Minecraft interns keys and relies on identity.
     */
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && Objects.equals(k.registry, registry) && k.location.equals(location); }
    @Override public int hashCode() { return location.hashCode(); }
    /**
     * Minecraft prints ResourceKey[registry / location].
     */
    @Override public String toString() { return location.toString(); }
}
