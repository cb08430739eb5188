// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() { return 9; }

    // Element type, 0 while empty.
    public byte elementType() { return isEmpty() ? 0 : get(0).getId(); }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t.m_6426_());
        return copy;
    }
}
