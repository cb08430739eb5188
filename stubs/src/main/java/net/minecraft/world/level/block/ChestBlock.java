// Stand-in for Minecraft's ChestBlock: the chest, which holds a ChestBlockEntity.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
    public ChestBlock(String id) { super(id); }
}
