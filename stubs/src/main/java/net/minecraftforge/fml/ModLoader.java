// Stand-in for FML's mod loading: finds each mod by its META-INF/mods.toml, constructs it and joins its subscribers to the bus.
package net.minecraftforge.fml;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoader {
    public static void loadMods(EventBus bus, Path configDir) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config toml;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(reader);
            }
            // The mod's classes are those under the folder that holds META-INF/mods.toml.
            Path root = Path.of(url.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
            for (Config mod : toml.<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                ModLoadingContext.get().setActiveMod(modId);
                for (Class<?> c : classes) {
                    if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)) c.getConstructor().newInstance();
                }
                for (ModConfig config : ModLoadingContext.get().takeConfigs()) config.load(configDir);
            }
            for (Class<?> c : classes) {
                // Every subscriber class joins this one bus whatever its bus, dist or modid; Forge
                // puts Bus.MOD classes on the mod's own bus and skips those not meant for the
                // current dist.
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) bus.register(c);
            }
        }
    }
}
