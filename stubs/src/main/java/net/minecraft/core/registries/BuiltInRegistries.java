// Stand-in for Minecraft's BuiltInRegistries: the block registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>();

    static {
        try {
            Class.forName(Blocks.class.getName()); // the blocks register themselves
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
