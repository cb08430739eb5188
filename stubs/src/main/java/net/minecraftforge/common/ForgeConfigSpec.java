// Stand-in for Forge's ForgeConfigSpec: config values defined by a mod and read from its TOML file.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.Config;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // Gives every value the config's entry at its path, or its default; null means no file.
    public void load(Config config) {
        for (ConfigValue<?> value : values) {
            value.load(config == null ? null : config.get(value.path));
        }
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Comments are only for writing the file, which the stand-in never does.
        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            sections.remove(sections.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(path(key), def));
        }

        public <T> ConfigValue<T> define(String key, T def) {
            return add(new ConfigValue<>(path(key), def));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(path(key), def, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(sections);
            path.add(key);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T def;
        private T value; // null until the spec is loaded

        ConfigValue(List<String> path, T def) {
            this.path = path;
            this.def = def;
        }

        public T get() {
            T v = value;
            if (v == null) {
                throw new IllegalStateException(String.join(".", path) + " read before config load");
            }
            return v;
        }

        void load(Object raw) {
            T v = convert(raw);
            value = v == null ? def : v;
        }

        // The raw entry as a T, or null if missing or unusable.
        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return def.getClass().isInstance(raw) ? (T) raw : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) {
            super(path, def);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int def, int min, int max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            // TOML integers arrive as Integer or Long.
            if (raw instanceof Integer || raw instanceof Long) {
                long n = ((Number) raw).longValue();
                if (n >= min && n <= max) {
                    return (int) n;
                }
            }
            return null;
        }
    }
}
