/*
 * Registers the /zone command tree from CreateProtectionZoneCommand each time Forge fires
 * RegisterCommandsEvent, using the event's dispatcher.
 */
package net.Brarenex.regenerative_zones.commands;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CommandsRegister
{

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event)
    {
        CreateProtectionZoneCommand.register(event.getDispatcher());
    }
}
