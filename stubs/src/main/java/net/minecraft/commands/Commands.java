// Stand-in for Minecraft's Commands: builders of command tree nodes.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public class Commands {
    /**
     * Minecraft returns a LiteralArgumentBuilder here; this stub returns the plain shared builder.
     */
    public static ArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return ArgumentBuilder.literal(name);
    }

    public static <T> ArgumentBuilder<CommandSourceStack> m_82129_(String name, ArgumentType<T> type) {
        return ArgumentBuilder.argument(name, type);
    }
}
