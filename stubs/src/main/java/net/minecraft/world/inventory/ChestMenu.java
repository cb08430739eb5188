// Stand-in for Minecraft's ChestMenu: the screen of an open chest.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class ChestMenu {
    private final Container container;

    public ChestMenu(Container container) { this.container = container; }

    public Container m_39261_() { return container; }
}
