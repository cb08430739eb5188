// Stand-in for Minecraft's LootContextParams: names of loot parameters.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
    public static final String f_81460_ = "origin";
}
