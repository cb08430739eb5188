// Stand-in for Forge's ModLoadingContext: lets the mod being constructed register its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    // Set by the host's mod loader before it constructs a mod.
    public void setActiveMod(String modId) {
        activeModId = modId;
    }

    // Returns the configs registered so far and forgets them.
    public List<ModConfig> takeConfigs() {
        List<ModConfig> taken = new ArrayList<>(configs);
        configs.clear();
        return taken;
    }
}
