// Stand-in for Minecraft's AABB: an axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos, pos.m_7918_(1, 1, 1));
    }

    public AABB(BlockPos a, BlockPos b) {
        this(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    public double m_82362_() { return f_82291_ - f_82288_; }
    public double m_82376_() { return f_82292_ - f_82289_; }
    public double m_82385_() { return f_82293_ - f_82290_; }

    public AABB m_82386_(double dx, double dy, double dz) {
        return new AABB(f_82288_ + dx, f_82289_ + dy, f_82290_ + dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }

    // min inclusive, max exclusive
    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }
}
