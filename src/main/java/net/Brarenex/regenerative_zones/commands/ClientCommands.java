/*
 * Adds a client-side /zone render on|off command whose only effect, besides a chat reply, is to
 * set the static RENDER_ENABLED flag.
 */
package net.Brarenex.regenerative_zones.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class ClientCommands
{
    /**
     * Starts false, so nothing is drawn until the command turns it on, and it is held only in
     * memory, not saved.
     */
    public static boolean RENDER_ENABLED = false;

    /**
     * Both branches always return 1; running the same branch twice simply sets the flag to the
     * same value again.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher)
    {
        dispatcher.register(
                Commands.m_82127_("zone")
                        .then(Commands.m_82127_("render")
                                .then(Commands.m_82127_("on").executes(context -> {
                                    RENDER_ENABLED = true;
                                    context.getSource().m_288197_(() -> Component.m_237113_("Zone renderer enabled."), false);
                                    return 1;
                                }))
                                .then(Commands.m_82127_("off").executes(context -> {
                                    RENDER_ENABLED = false;
                                    context.getSource().m_288197_(() -> Component.m_237113_("Zone renderer disabled."), false);
                                    return 1;
                                }))
                        )
        );
    }
}
