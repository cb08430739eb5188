// Stand-in for Minecraft's server entry: starts the server on a world folder and reads console lines until stop.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

public class Main {
    public static void main(String[] args) throws Exception {
        // A bare first argument names the world folder, whereas Minecraft's Main reads named
        // options such as --world.
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        System.out.println("Ready. Lines: /<command>, break|place|explode|open|close|block x y z ..., tick [n], frame, chunks, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
        }
        server.stop();
        System.out.println("Saved and stopped.");
    }
}
