/*
 * Builds a gated /zone command tree and carries out each subcommand against the level's
 * ZoneSavedData, looking zones up by name. Handlers that edit a zone change the Zone object they
 * get from ZoneSavedData and then call m_77762_ on that data. Baseline capture and removal also
 * use ZoneBaselineSavedData, and force-load changes go through ZoneChunkForcer. Handlers that
 * change what the client draws rebuild a SyncZonesPacket from every zone and send it to the
 * calling player over ModNetwork.CHANNEL. Handlers return 0 only after reporting an unknown zone
 * name; otherwise they return 1.
 */
package net.Brarenex.regenerative_zones.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Brarenex.regenerative_zones.Zone;
import net.Brarenex.regenerative_zones.ZoneBaselineBuilder;
import net.Brarenex.regenerative_zones.ZoneBaselineSavedData;
import net.Brarenex.regenerative_zones.ZoneChunkForcer;
import net.Brarenex.regenerative_zones.ZoneSavedData;
import net.Brarenex.regenerative_zones.network.DebugDirtyPacket;
import net.Brarenex.regenerative_zones.network.ModNetwork;
import net.Brarenex.regenerative_zones.network.SyncZonesPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class CreateProtectionZoneCommand {

    /**
     * Every subcommand hangs off one "zone" root, so the requires predicate on that root gates all
     * of them at once. Handlers read "name", "pos1", "pos2" and "ticks" back by these exact
     * strings, so renaming an argument here without changing the handler fails only when the
     * command runs. The config and debug branches end in fixed words (On, Off, showDirtyOn,
     * showDirtyOff), each routed to its own handler instead of taking a boolean argument.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher){
        dispatcher.register(
                Commands.m_82127_("zone")
                        .requires(source -> source.m_6761_(2))
                        .then(
                                Commands.m_82127_("create")
                                        .then(
                                                Commands.m_82129_("name", StringArgumentType.string())
                                                        .then(Commands.m_82129_("pos1", BlockPosArgument.m_118239_())
                                                                .then(Commands.m_82129_("pos2", BlockPosArgument.m_118239_())
                                                                        .executes(CreateProtectionZoneCommand::executeCreate)
                                                                )
                                                        )
                                        )
                        ).then(
                                Commands.m_82127_("list")
                                        .executes(CreateProtectionZoneCommand::executeList)
                        ).then(
                                Commands.m_82127_("remove")
                                        .then(
                                                Commands.m_82129_("name",StringArgumentType.string()).executes(CreateProtectionZoneCommand::executeRemove)
                                        )
                        )
                        .then(
                                Commands.m_82127_("save").then(
                                        Commands.m_82129_("name", StringArgumentType.string()).executes(CreateProtectionZoneCommand::executeSave)
                                )
                        )
                        .then(
                                Commands.m_82127_("start").then(
                                        Commands.m_82129_("name", StringArgumentType.string()).executes(CreateProtectionZoneCommand::executeStart)
                                )
                        )
                        .then(
                                Commands.m_82127_("stop").then(
                                        Commands.m_82129_("name", StringArgumentType.string()).executes(CreateProtectionZoneCommand::executeStop)
                                )
                        ).then(
                                Commands.m_82127_("config").then(
                                        Commands.m_82129_("name", StringArgumentType.string()).then(
                                                Commands.m_82127_("setAvgRegenTicks").then(
                                                        Commands.m_82129_("ticks", IntegerArgumentType.integer()).executes(CreateProtectionZoneCommand::executeSetRegenTick)
                                                )
                                        ).then(
                                                Commands.m_82127_("setForceLoad").then(
                                                        Commands.m_82127_("On").executes(CreateProtectionZoneCommand::executeForceLoadOn)
                                                ).then(
                                                        Commands.m_82127_("Off").executes(CreateProtectionZoneCommand::executeForceLoadOff)
                                                )
                                        )
                                )
                        ).then(
                                Commands.m_82127_("debug").then(
                                        Commands.m_82127_("showDirtyOn").then(
                                                Commands.m_82129_("name", StringArgumentType.string()).executes(CreateProtectionZoneCommand::executeDebugDirtyOn)
                                        )
                                ).then(
                                        Commands.m_82127_("showDirtyOff").then(
                                                Commands.m_82129_("name", StringArgumentType.string()).executes(CreateProtectionZoneCommand::executeDebugDirtyOff)
                                        )
                                )
                        )
        );
    }

    /**
     * Deletes a zone in a fixed order. Chunks it force-loaded are released first, while the Zone
     * object is still at hand. Then the zone record is dropped, and after it the baseline stored
     * under the same name.
     */
    private static int executeRemove(CommandContext<CommandSourceStack> context) throws CommandSyntaxException
    {
        CommandSourceStack source = context.getSource();
        String name = StringArgumentType.getString(context, "name");

        ServerLevel level = source.m_81372_();
        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(name);
        if(zone == null) {
            context.getSource().m_81352_(Component.m_237113_("Zone not found."));
            return 0;
        }
        // Only zones flagged as force-loaded are released, so the flag must stay in step with what
        // the setForceLoad handlers applied through ZoneChunkForcer.
        if(zone.isForceLoaded()){
            ZoneChunkForcer.remove(level, zone);
        }
        data.removeZoneByName(name);
        ZoneBaselineSavedData baselineData = ZoneBaselineSavedData.get(level);
        baselineData.removeBaseline(name);

        ServerPlayer serverPlayer = source.m_230896_();
        // The packet is built after the removal, so it lists only the remaining zones and leaves
        // out the deleted one. Without a player the send is skipped, and only the chat reply below
        // goes out.
        SyncZonesPacket packet = new SyncZonesPacket(data.getZones().stream().map(zone1 -> new SyncZonesPacket.ClientZoneData(zone1.getBounds(), zone1.isActive(), zone1.dimension().m_135782_())).toArray(SyncZonesPacket.ClientZoneData[]::new));
        if(serverPlayer != null) ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
        source.m_288197_(() -> Component.m_237113_("Deleted Zone " + name), true);

        return 1;
    }

    /**
     * Shows whatever text listZones returns, treating an empty string as meaning no zones and
     * replacing it with a fixed message.
     */
    private static int executeList(CommandContext<CommandSourceStack> context){

        CommandSourceStack source = context.getSource();
        ServerLevel level = source.m_81372_();
        ZoneSavedData data = ZoneSavedData.get(level);

        String list = data.listZones();
        if(list.isEmpty()) list = "No zones defined.";

        // The copy exists because the lambda below needs an effectively final variable, and list
        // may have been reassigned above.
        String finalList = list;
        source.m_288197_(() -> Component.m_237113_(finalList), false);
        return 1;
    }

    /**
     * Adds a zone spanning pos1 to pos2 in the dimension of the source's level, so a new zone
     * always belongs to the level where the command ran. This method makes no name check of its
     * own, so a repeated name is handled however addZone handles it.
     */
    private static int executeCreate(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String name = StringArgumentType.getString(context, "name");
        // BlockPosArgument resolves the typed coordinates against the source, so relative forms
        // such as ~ ~ ~ become absolute positions before the zone stores them.
        BlockPos pos1 = BlockPosArgument.m_264582_(context, "pos1");
        BlockPos pos2 = BlockPosArgument.m_264582_(context, "pos2");

        ServerLevel level = source.m_81372_();
        ZoneSavedData data = ZoneSavedData.get(level);
        data.addZone(new Zone(name, pos1, pos2, level.m_46472_()));

        // Erfolgsnachricht senden
        source.m_288197_(() -> Component.m_237113_("Generated Zone \"" + name + "\" from " + formatPos(pos1) + " to " + formatPos(pos2)), true);

        //Update net
        ServerPlayer serverPlayer = source.m_230896_();
        // Unlike the other sync points, the update here also requires the player to pass
        // m_20310_(2); other player sources get only the chat line.
        if(serverPlayer != null && serverPlayer.m_20310_(2))
        {
            SyncZonesPacket packet = new SyncZonesPacket(data.getZones().stream().map(zone -> new SyncZonesPacket.ClientZoneData(zone.getBounds(), zone.isActive(), zone.dimension().m_135782_())).toArray(SyncZonesPacket.ClientZoneData[]::new));
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
        }

        return 1;
    }

    /**
     * Joins the position's three components, in the order called, with single spaces, so
     * components 10, 64 and -3 give "10 64 -3".
     */
    private static String formatPos(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    /**
     * Captures a baseline for an existing zone. ZoneBaselineBuilder.build runs first, and
     * zone.baseline() is read only afterwards, so the copy stored in ZoneBaselineSavedData under
     * the zone's name and the size in the reply both reflect that build.
     */
    private static int executeSave(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {

        ServerPlayer player = context.getSource().m_81375_();
        // The level comes from the calling player here, not from the source as in the other
        // handlers, so the command must be run by a player and works on that player's level.
        ServerLevel level = player.m_284548_();
        String zoneName = StringArgumentType.getString(context, "name");

        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(zoneName);
        if(zone == null) {
            context.getSource().m_81352_(Component.m_237113_("Zone not found."));
            return 0;
        }
        ZoneBaselineBuilder.build(level, zone);
        ZoneBaselineSavedData baselineData = ZoneBaselineSavedData.get(level);
        baselineData.setBaseline(zone.getName(), zone.baseline());
        data.m_77762_();

        context.getSource().m_288197_(() -> Component.m_237113_("Zone baseline saved."), false );
        context.getSource().m_288197_(() -> Component.m_237113_("Built baseline size: " + zone.baseline().size()), false );

        return 1;
    }

    /**
     * Turns on a zone's active flag and pushes the zone list to the caller, because the client
     * copy carries each zone's active flag along with its bounds and dimension id.
     */
    private static int executeStart(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {

        ServerPlayer player = ctx.getSource().m_81375_();
        ServerLevel level = ctx.getSource().m_81372_();
        String name = StringArgumentType.getString(ctx, "name");

        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(name);
        if(zone == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Zone not found."));
            return 0;
        }
        zone.setActive(true);
        data.m_77762_();


        // Each packet carries every zone, not just the one changed, so one packet holds the
        // complete set the client is given.
        SyncZonesPacket packet = new SyncZonesPacket(data.getZones().stream().map(zone1 -> new SyncZonesPacket.ClientZoneData(zone1.getBounds(), zone1.isActive(), zone1.dimension().m_135782_())).toArray(SyncZonesPacket.ClientZoneData[]::new));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);

        ctx.getSource().m_288197_(() -> Component.m_237113_("Zone regeneration started."), false);
        return 1;
    }

    /**
     * Clears the active flag, calls m_77762_ and resends the full zone list, in the same order as
     * executeStart.
     */
    private static int executeStop(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException
    {
        ServerPlayer player = ctx.getSource().m_81375_();
        ServerLevel level = ctx.getSource().m_81372_();
        String name = StringArgumentType.getString(ctx, "name");

        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(name);
        if(zone == null){
            ctx.getSource().m_81352_(Component.m_237113_("Zone not found."));
            return 0;
        }

        zone.setActive(false);
        data.m_77762_();

        SyncZonesPacket packet = new SyncZonesPacket(data.getZones().stream().map(zone1 -> new SyncZonesPacket.ClientZoneData(zone1.getBounds(), zone1.isActive(), zone1.dimension().m_135782_())).toArray(SyncZonesPacket.ClientZoneData[]::new));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);

        ctx.getSource().m_288197_(() -> Component.m_237113_("Zone regeneration stopped."), false);

        return 1;
    }

    /**
     * IntegerArgumentType.integer() has no bounds, so zero and negative tick counts reach
     * setSlowRegenAvgRegenTicks exactly as typed. No sync packet follows, because the client data
     * carries only bounds, the active flag and the dimension, and this handler changes none of
     * them.
     */
    private static int executeSetRegenTick(CommandContext<CommandSourceStack> context)
    {
        ServerLevel level = context.getSource().m_81372_();
        String name = StringArgumentType.getString(context, "name");
        int ticks = IntegerArgumentType.getInteger(context, "ticks");

        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(name);
        if(zone == null){
            context.getSource().m_81352_(Component.m_237113_("Zone not found."));
            return 0;
        }

        zone.setSlowRegenAvgRegenTicks(ticks);
        data.m_77762_();

        context.getSource().m_288197_(() -> Component.m_237113_("Regen ticks set"), false);
        return 1;
    }

    /**
     * Sends the zone's dirty positions, as they stand at this moment, to the caller for display;
     * running it again sends a fresh set.
     */
    private static int executeDebugDirtyOn(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException
    {
        ServerPlayer player = ctx.getSource().m_81375_();
        ServerLevel level = ctx.getSource().m_81372_();
        String name = StringArgumentType.getString(ctx, "name");

        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(name);
        if(zone == null){
            ctx.getSource().m_81352_(Component.m_237113_("Zone not found"));
            return 0;
        }

        // Copying into an array fixes the set at this moment, so the packet and the reply's count
        // agree; for example, 37 positions give "Sent 37 dirty blocks to client".
        BlockPos[] list = zone.dirty().toArray(BlockPos[]::new);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new DebugDirtyPacket(list));

        ctx.getSource().m_288197_(() -> Component.m_237113_("Sent " + list.length + " dirty blocks to client"), false);

        return 1;
    }

    /**
     * Sends a DebugDirtyPacket with zero positions, which the reply calls disabling the display.
     * The name argument is required by the command tree but never read, so any name is accepted,
     * even one with no zone.
     */
    private static int executeDebugDirtyOff(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException
    {
        ServerPlayer player = ctx.getSource().m_81375_();
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new DebugDirtyPacket(new BlockPos[0]));

        ctx.getSource().m_288197_(() -> Component.m_237113_("Disabled Dirty Rendering" ), false);
        return 1;
    }

    /**
     * The flag set here is what executeRemove later checks to decide whether chunks must be
     * released, so it changes together with the ZoneChunkForcer.apply call and is then stored with
     * m_77762_.
     */
    private static int executeForceLoadOn(CommandContext<CommandSourceStack> ctx)
    {
        ServerLevel level = ctx.getSource().m_81372_();
        String name = StringArgumentType.getString(ctx, "name");

        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(name);
        if(zone == null){
            ctx.getSource().m_81352_(Component.m_237113_("Zone not found."));
            return 0;
        }

        zone.setForceLoaded(true);
        ZoneChunkForcer.apply(level, zone);

        data.m_77762_();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Enabled Force Loading" ), false);
        return 1;
    }

    /**
     * Clears the flag and releases the zone's forced chunks through ZoneChunkForcer.remove, while
     * the zone itself and its baseline are kept.
     */
    private static int executeForceLoadOff(CommandContext<CommandSourceStack> ctx)
    {
        ServerLevel level = ctx.getSource().m_81372_();
        String name = StringArgumentType.getString(ctx, "name");

        ZoneSavedData data = ZoneSavedData.get(level);
        Zone zone = data.getZoneByName(name);
        if(zone == null){
            ctx.getSource().m_81352_(Component.m_237113_("Zone not found."));
            return 0;
        }

        zone.setForceLoaded(false);
        ZoneChunkForcer.remove(level, zone);

        data.m_77762_();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Disabled Force Loading" ), false);
        return 1;
    }

}
