// Stand-in for Minecraft's Block: a block type with its one state.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation id;
    private final BlockState state = new BlockState(this);

    public Block(String id) {
        this.id = new ResourceLocation(id);
        // It registers itself, whereas Minecraft registers blocks apart from their constructor.
        BuiltInRegistries.f_256975_.register(this.id, this);
    }

    public ResourceLocation id() { return id; }

    public BlockState m_49966_() { return state; }
}
