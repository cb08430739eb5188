// Stand-in for Forge's PlayerContainerEvent: a player opens or closes a container screen.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;

public class PlayerContainerEvent extends PlayerEvent {
    private final Object container;

    public PlayerContainerEvent(Entity player, Object container) {
        super(player);
        this.container = container;
    }

    /**
     * Typed as Object here; Forge's returns the container menu.
     */
    public Object getContainer() { return container; }

    public static class Open extends PlayerContainerEvent {
        public Open(Entity player, Object container) { super(player, container); }
    }

    public static class Close extends PlayerContainerEvent {
        public Close(Entity player, Object container) { super(player, container); }
    }
}
