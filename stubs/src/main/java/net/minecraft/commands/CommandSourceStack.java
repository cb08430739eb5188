// Stand-in for Minecraft's CommandSourceStack: who runs a command, where; its chat goes to the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final Vec3 position;

    public CommandSourceStack(ServerPlayer player, ServerLevel level, Vec3 position) {
        this.player = player;
        this.level = level;
        this.position = position;
    }

    public Vec3 position() { return position; }

    public ServerLevel m_81372_() { return level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    // null for a source that is no player, such as the console
    public ServerPlayer m_230896_() { return player; }

    // The console, with no player, may run anything.
    public boolean m_6761_(int level) { return player == null || player.m_20310_(level); }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println("[chat] " + message.get().getString());
    }

    public void m_81352_(Component message) {
        System.out.println("[error] " + message.getString());
    }
}
