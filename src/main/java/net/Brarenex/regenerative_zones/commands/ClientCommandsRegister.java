/*
 * Hooks ClientCommands into Forge's client command registration, passing it the dispatcher that
 * the event supplies.
 */
package net.Brarenex.regenerative_zones.commands;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes on the Forge bus for the client dist only, so a dedicated server never runs this
 * registration.
 */
@Mod.EventBusSubscriber(modid = "regenerative_zones", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientCommandsRegister
{
    @SubscribeEvent
    public static void registerClientCommands(RegisterClientCommandsEvent event)
    {
        ClientCommands.register(event.getDispatcher());
    }
}
