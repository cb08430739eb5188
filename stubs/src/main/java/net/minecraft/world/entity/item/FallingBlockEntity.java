// Stand-in for Minecraft's FallingBlockEntity: a block falling by gravity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    public FallingBlockEntity(Level level, Vec3 position) { super(level, position); }
}
