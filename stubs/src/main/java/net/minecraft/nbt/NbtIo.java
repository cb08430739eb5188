// Stand-in for Minecraft's NbtIo: reads and writes a CompoundTag in the stand-in's own binary form.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class NbtIo {
    public static void write(CompoundTag tag, Path file) throws IOException {
        // Missing parent folders are created; Minecraft's NbtIo.write leaves that to the caller.
        Files.createDirectories(file.getParent());
        try (OutputStream os = Files.newOutputStream(file); DataOutputStream out = new DataOutputStream(os)) {
            writeValue(out, tag);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        // A missing file makes Files.newInputStream throw NoSuchFileException; Minecraft's
        // NbtIo.read returns null instead.
        try (InputStream is = Files.newInputStream(file); DataInputStream in = new DataInputStream(is)) {
            return (CompoundTag) readValue(in, in.readByte());
        }
    }

    private static byte id(Object v) {
        if (v instanceof Tag t) return t.getId();
        if (v instanceof Byte) return 1;
        if (v instanceof Integer) return 3;
        if (v instanceof Long) return 4;
        if (v instanceof Double) return 6;
        return 8;
    }

    private static void writeValue(DataOutputStream out, Object v) throws IOException {
        out.writeByte(id(v));
        if (v instanceof CompoundTag c) {
            // Compounds and lists start with an int count, where Minecraft ends a compound with an
            // end tag and gives a list an element type byte.
            out.writeInt(c.values.size());
            for (Map.Entry<String, Object> e : c.values.entrySet()) {
                out.writeUTF(e.getKey());
                writeValue(out, e.getValue());
            }
        } else if (v instanceof ListTag l) {
            out.writeInt(l.size());
            for (Tag t : l) writeValue(out, t);
        } else if (v instanceof Byte b) out.writeByte(b);
        else if (v instanceof Integer i) out.writeInt(i);
        else if (v instanceof Long n) out.writeLong(n);
        else if (v instanceof Double d) out.writeDouble(d);
        else out.writeUTF((String) v);
    }

    private static Object readValue(DataInputStream in, byte id) throws IOException {
        switch (id) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 6: return in.readDouble();
            case 8: return in.readUTF();
            case 9: {
                ListTag l = new ListTag();
                for (int n = in.readInt(); n > 0; n--) l.add((Tag) readValue(in, in.readByte()));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (int n = in.readInt(); n > 0; n--) {
                    String key = in.readUTF();
                    c.values.put(key, readValue(in, in.readByte()));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
