package net.Brarenex.regenerative_zones;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.Brarenex.regenerative_zones.client.ClientDirtyStore;
import net.Brarenex.regenerative_zones.client.ClientZoneStorage;
import net.Brarenex.regenerative_zones.commands.ClientCommands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Runs the mod in the stand-in server on a temporary world, as its console lines do, and keeps what
 * they print.
 */
abstract class ServerTestBase {
    @TempDir
    Path dir;
    MinecraftServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;

    @BeforeEach
    void startServer() throws Exception {
        // The client's state is static, as it outlives a world in the game.
        ClientZoneStorage.clear();
        ClientDirtyStore.clear();
        ClientCommands.RENDER_ENABLED = false;
        console = System.out;
        System.setOut(new PrintStream(out, true));
        server = new MinecraftServer(dir.resolve("world"));
    }

    @AfterEach
    void stopServer() throws IOException {
        server.stop();
        System.setOut(console);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) server.handle(line);
        return out.toString();
    }

    void restart() throws Exception {
        server.stop();
        server = new MinecraftServer(dir.resolve("world"));
    }

    /** Writes the mod's config file and restarts, so that the next zones take it. */
    void config(String general) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/regenerative_zones-common.toml"), "[general]\n" + general);
        restart();
    }

    /** The 4 x 5 x 4 zone "z" over the surface at 0 0, saved and started. */
    void startZone() {
        run("/zone create z 0 60 0 3 64 3", "/zone save z", "/zone start z");
    }

    ServerLevel level() {
        return server.overworld();
    }

    Zone zone(String name) {
        return ZoneSavedData.get(level()).getZoneByName(name);
    }

    String block(int x, int y, int z) {
        return level().m_8055_(new BlockPos(x, y, z)).toString();
    }
}
