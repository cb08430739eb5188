// Stand-in for Forge's BlockEvent: changes to one block of a level.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    public BlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public static class BreakEvent extends BlockEvent {
        /**
         * Drops the state and player; Forge's BreakEvent keeps them for its getters.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Entity player) { super(level, pos); }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        /**
         * Drops the entity; Forge's EntityPlaceEvent keeps it and the placed state.
         */
        public EntityPlaceEvent(Level level, BlockPos pos, Entity entity) { super(level, pos); }
    }

    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        private final List<BlockSnapshot> replaced;

        public EntityMultiPlaceEvent(Level level, List<BlockSnapshot> replaced, Entity entity) {
            super(level, replaced.get(0).getPos(), entity);
            this.replaced = replaced;
        }

        public List<BlockSnapshot> getReplacedBlockSnapshots() { return replaced; }
    }

    public static class NeighborNotifyEvent extends BlockEvent {
        /**
         * Drops the state, unlike Forge, which keeps it.
         */
        public NeighborNotifyEvent(Level level, BlockPos pos, BlockState state) { super(level, pos); }
    }

    public static class FluidPlaceBlockEvent extends BlockEvent {
        public FluidPlaceBlockEvent(Level level, BlockPos pos) { super(level, pos); }
    }

    public static class BlockToolModificationEvent extends BlockEvent {
        private final boolean simulated;

        public BlockToolModificationEvent(Level level, BlockPos pos, boolean simulated) {
            super(level, pos);
            this.simulated = simulated;
        }

        public boolean isSimulated() { return simulated; }
    }

    public static class FarmlandTrampleEvent extends BlockEvent {
        public FarmlandTrampleEvent(Level level, BlockPos pos) { super(level, pos); }
    }

    public static class CropGrowEvent extends BlockEvent {
        public CropGrowEvent(Level level, BlockPos pos) { super(level, pos); }

        public static class Post extends CropGrowEvent {
            public Post(Level level, BlockPos pos) { super(level, pos); }
        }
    }
}
