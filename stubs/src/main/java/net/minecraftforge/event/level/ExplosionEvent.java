// Stand-in for Forge's ExplosionEvent: Detonate names the blocks an explosion is about to destroy.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ExplosionEvent extends LevelEvent {
    public ExplosionEvent(Level level) { super(level); }

    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affected;

        public Detonate(Level level, List<BlockPos> affected) {
            super(level);
            this.affected = affected;
        }

        public List<BlockPos> getAffectedBlocks() { return affected; }
    }
}
