// Stand-in for Minecraft's Container: slots of items.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    void m_6211_();

    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
