// Stand-in for Minecraft's Blocks: the blocks the stand-in's flat world knows.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final Block GRASS_BLOCK = new Block("grass_block");
    public static final Block CHEST = new ChestBlock("chest");

    static {
        for (String id : new String[] {"dirt", "cobblestone", "oak_planks", "sand", "glass", "water"}) new Block(id);
    }
}
