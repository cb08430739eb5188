// Stand-in for Minecraft's Tag: a node of the NBT tree (compound, list).
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag m_6426_();
}
