// Stand-in for Minecraft's LootParams: the context a loot table is rolled in (the stand-in's tables need none).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public class LootParams {
    public static class Builder {
        public Builder(ServerLevel level) {}

        public Builder m_287286_(String param, Object value) { return this; }

        public LootParams m_287235_(String paramSet) { return new LootParams(); }
    }
}
