// Stand-in for Minecraft's ServerPlayer: a player on the server with a permission level.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Entity {
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, Vec3 position, int permissionLevel) {
        super(level, position);
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_284548_() { return (ServerLevel) level(); }

    /**
     * The level is fixed at construction, not read from the operator list.
     */
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, m_284548_(), position()); }
}
