// Stand-in for Minecraft's RandomSource: a random number source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    public int m_188503_(int bound) { return random.nextInt(bound); }

    public long m_188505_() { return random.nextLong(); }
}
