// Stand-in for Minecraft's CompoundTag: named values (byte, int, long, double, string, tag).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /**
     * This keeps insertion order, which NbtIo writes out; Minecraft's CompoundTag uses a HashMap
     * with no set order.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    public byte getId() { return 10; }

    public void m_128347_(String key, double v) { values.put(key, v); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128365_(String key, Tag v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public void m_128405_(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128473_(String key) { values.remove(key); }

    /**
     * A stored double is truncated toward zero here (-1.5 gives -1); Minecraft's DoubleTag floors
     * it (-2).
     */
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0; }
    public double m_128459_(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }
    public boolean m_128471_(String key) { return m_128451_(key) != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }
}
