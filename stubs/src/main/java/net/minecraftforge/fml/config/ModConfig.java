// Stand-in for Forge's ModConfig: one config spec of a mod, tied to its TOML file in the config folder.
package net.minecraftforge.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    // Reads <modId>-<type>.toml from configDir if present; otherwise the spec takes its defaults.
    public void load(Path configDir) {
        Path file = configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        spec.load(Files.isRegularFile(file) ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR) : null);
    }
}
