// Stand-in for the game's NBT stream tools (the game is not here); not the game's class or its format.
// A compound is written as entries (type byte, name, value) ended by a 0 byte.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

public final class CompressedStreamTools {

    private static final int END = 0;
    private static final int INT = 1;
    private static final int STRING = 2;
    private static final int COMPOUND = 3;

    private CompressedStreamTools() {
    }

    /** Writes a compound. */
    public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : tag.values.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Integer) {
                out.writeByte(INT);
                out.writeUTF(e.getKey());
                out.writeInt((Integer) value);
            } else if (value instanceof String) {
                out.writeByte(STRING);
                out.writeUTF(e.getKey());
                out.writeUTF((String) value);
            } else if (value instanceof NBTTagCompound) {
                out.writeByte(COMPOUND);
                out.writeUTF(e.getKey());
                func_74800_a((NBTTagCompound) value, out);
            } else {
                throw new IOException("cannot write " + e.getKey() + ": " + value);
            }
        }
        out.writeByte(END);
    }

    /** Reads a compound written by {@link #func_74800_a}. */
    public static NBTTagCompound func_74794_a(DataInput in) throws IOException {
        NBTTagCompound tag = new NBTTagCompound();
        for (int type = in.readByte(); type != END; type = in.readByte()) {
            String name = in.readUTF();
            if (type == INT) {
                tag.set(name, in.readInt());
            } else if (type == STRING) {
                tag.set(name, in.readUTF());
            } else if (type == COMPOUND) {
                tag.set(name, func_74794_a(in));
            } else {
                throw new IOException("unknown tag type " + type);
            }
        }
        return tag;
    }
}
