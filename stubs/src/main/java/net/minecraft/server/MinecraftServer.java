// Stand-in for Minecraft's integrated server, with its one client: loads the mods and the overworld, logs in one operator and takes console lines.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final EventBus bus = new EventBus();
    private final LootDataManager lootData = new LootDataManager();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final ServerLevel overworld;
    private final ServerPlayer player;

    // The game folder, holding config/, is the world folder's parent.
    public MinecraftServer(Path worldDir) throws Exception {
        ServerLifecycleHooks.currentServer = this;
        ModLoader.loadMods(bus, worldDir.toAbsolutePath().getParent().resolve("config"));
        bus.post(new RegisterCommandsEvent(commands));
        bus.post(new RegisterClientCommandsEvent(clientCommands));
        overworld = new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data"));
        ForgeChunkManager.validateLevel(overworld);
        bus.post(new LevelEvent.Load(overworld));
        player = new ServerPlayer(overworld, new Vec3(0, 64, 0), 4);
        Minecraft.m_91087_().f_91073_ = new ClientLevel(Level.OVERWORLD);
        Minecraft.m_91087_().f_91063_.m_109153_().setPosition(player.position());
        bus.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public EventBus bus() { return bus; }

    public ServerLevel overworld() { return overworld; }

    /**
     * Only the overworld is listed here; Minecraft lists every loaded dimension.
     */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return overworld.m_46472_().equals(dimension) ? overworld : null; }

    public LootDataManager m_278653_() { return lootData; }

    public void tick() {
        // Nothing happens between the two phases: unlike Minecraft, no level ticks, so no
        // LevelTickEvent is posted.
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void stop() throws IOException {
        // This only saves; Minecraft with Forge also posts LevelEvent.Unload and the server
        // stopping events on shutdown.
        overworld.save();
        ServerLifecycleHooks.currentServer = null;
    }

    // One console line: a command the player types, or what the player does in the world.
    public void handle(String line) {
        String[] a = line.trim().split("\\s+");
        if (line.startsWith("/")) {
            command(line.substring(1).trim());
            return;
        }
        BlockPos pos = a.length > 3 ? new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])) : null;
        switch (a[0]) {
            case "break" -> {
                bus.post(new BlockEvent.BreakEvent(overworld, pos, overworld.m_8055_(pos), player));
                // The block is removed whatever the event's outcome; in Forge a canceled
                // BreakEvent leaves it in place.
                overworld.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
            case "place" -> {
                Block block = BuiltInRegistries.f_256975_.get(new ResourceLocation(a[4]));
                if (block == null) throw new IllegalArgumentException("Unknown block " + a[4]);
                overworld.m_7731_(pos, block.m_49966_(), 3);
                // A generated chest names its loot table, rolled when it is first opened.
                if (a.length > 5 && overworld.m_7702_(pos) instanceof ChestBlockEntity chest) {
                    chest.lootTable = new ResourceLocation(a[5]).toString();
                    chest.lootTableSeed = overworld.f_46441_.m_188505_();
                }
                // This is posted after placing and its outcome is not checked; in Forge a canceled
                // EntityPlaceEvent reverts the placement.
                bus.post(new BlockEvent.EntityPlaceEvent(overworld, pos, player));
            }
            case "explode" -> {
                double radius = Double.parseDouble(a[4]);
                int r = (int) Math.ceil(radius);
                List<BlockPos> affected = new ArrayList<>();
                for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = pos.m_7918_(dx, dy, dz);
                    // Every non-air block within the radius is taken; Minecraft's explosions cast
                    // rays and weigh block resistance instead.
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !overworld.m_8055_(p).m_60795_()) affected.add(p);
                }
                bus.post(new ExplosionEvent.Detonate(overworld, affected));
                for (BlockPos p : affected) overworld.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            }
            case "open", "close" -> {
                if (!(overworld.m_7702_(pos) instanceof ChestBlockEntity chest)) throw new IllegalArgumentException("No chest at " + pos);
                if (a[0].equals("open")) {
                    chest.unpackLootTable(overworld);
                    bus.post(new PlayerContainerEvent.Open(player, new ChestMenu(chest)));
                } else {
                    bus.post(new PlayerContainerEvent.Close(player, new ChestMenu(chest)));
                }
            }
            case "tick" -> {
                for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) tick();
            }
            case "frame" -> {
                for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) bus.post(new RenderLevelStageEvent(stage, new PoseStack()));
            }
            case "block" -> {
                BlockEntity be = overworld.m_7702_(pos);
                System.out.println("block " + pos + ": " + overworld.m_8055_(pos)
                        + (be instanceof ChestBlockEntity chest ? " items " + chest.items() + (chest.lootTable != null ? " loot table " + chest.lootTable : "") : ""));
            }
            case "chunks" -> ForgeChunkManager.getTickets(overworld).forEach((mod, owners) -> owners.forEach((owner, chunks) ->
                    System.out.println("ticket " + mod + " owner " + owner + " chunks " + chunks)));
            default -> throw new IllegalArgumentException("Unknown line: " + line);
        }
    }

    // The client's dispatcher first; what it cannot parse goes to the server's.
    private void command(String input) {
        CommandSourceStack source = player.createCommandSourceStack();
        try {
            CommandContext<CommandSourceStack> context;
            try {
                context = clientCommands.parse(input, source);
            } catch (CommandSyntaxException e) {
                context = commands.parse(input, source);
            }
            context.run();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    public static String fmt(double... values) {
        StringBuilder s = new StringBuilder();
        for (double v : values) s.append(s.length() > 0 ? " " : "").append(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
        return s.toString();
    }
}
