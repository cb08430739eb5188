// Stand-in for Minecraft's ItemStack: a count of one item.
package net.minecraft.world.item;

public record ItemStack(String id, int count) {
    @Override public String toString() { return count + " " + id; }
}
