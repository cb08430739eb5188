// Stand-in for Minecraft's Level: a dimension of the world, on the server or the client.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final RandomSource f_46441_ = new RandomSource();
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public abstract boolean m_5776_();
}
