// Stand-in for Minecraft's LootContextParamSets: names of loot parameter sets.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final String f_81411_ = "chest";
}
