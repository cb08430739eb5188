// Stand-in for Minecraft's ParticleTypes: particle ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ResourceLocation f_123755_ = new ResourceLocation("large_smoke");
}
