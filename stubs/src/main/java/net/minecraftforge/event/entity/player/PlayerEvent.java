// Stand-in for Forge's PlayerEvent: events of a player.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final Entity player;

    public PlayerEvent(Entity player) { this.player = player; }

    /**
     * Typed as Entity here; Forge's returns a Player.
     */
    public Entity getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Entity player) { super(player); }
    }
}
