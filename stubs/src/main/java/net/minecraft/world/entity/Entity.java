// Stand-in for Minecraft's Entity: something at a position in a level.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    /**
     * It is final here, so entities never move, unlike in Minecraft.
     */
    private final Vec3 position;

    public Entity(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public Level level() { return level; }
    public Vec3 position() { return position; }

    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
}
