package com.github.norlarel.hunter.common.network;

import cpw.mods.fml.common.FMLLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet250CustomPayload;

/** Builds custom-packet payloads within the 0x7FFF byte limit and shares the wire primitives. */
public final class PacketBufferUtil {

    public static final int MAX_PAYLOAD_BYTES = 0x7FFF;

    private PacketBufferUtil() {}

    /** Writes one packet into a buffer; invoked after the int id has already been written. */
    public interface PacketWriter {
        void write(DataOutputStream out) throws IOException;
    }

    /**
     * Builds a packet from an int id followed by the writer's fields. Never throws: any
     * failure -- encoding error or payload over the 32767 byte custom-packet limit -- is
     * logged and reported as null.
     */
    public static Packet250CustomPayload createPacket(int id, PacketWriter body) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(id);
            body.write(out);
            // Closing flushes the data stream so toByteArray sees every byte written.
            out.close();
            byte[] payload = bytes.toByteArray();
            // The limit is checked on the whole payload including the 4 byte id, e.g. a 32764 byte
            // body gives 32768 bytes and is dropped.
            if (payload.length > MAX_PAYLOAD_BYTES) {
                FMLLog.log(Level.WARNING, "[Hunter] packet %d is %d bytes, over the %d byte limit - dropped",
                        id, payload.length, MAX_PAYLOAD_BYTES);
                return null;
            }
            return new Packet250CustomPayload(HunterPackets.CHANNEL, payload);
        } catch (Throwable t) {
            FMLLog.log(Level.WARNING, t, "[Hunter] unable to build packet %d", id);
            return null;
        }
    }

    /** Null-safe string write (null is written as the empty string). */
    public static void writeString(DataOutput out, String s) throws IOException {
        // writeUTF stores a 2 byte length plus modified UTF-8 and throws if the encoded form
        // exceeds 65535 bytes.
        out.writeUTF(s == null ? "" : s);
    }

    /** Reads a string without a length bound. */
    public static String readString(DataInput in) throws IOException {
        return in.readUTF();
    }

    /** Reads a string, truncating it beyond maxLength characters. */
    public static String readString(DataInput in, int maxLength) throws IOException {
        String s = in.readUTF();
        // Truncation keeps the stream aligned because the full string was already consumed; for
        // example a 40 character name with limit 32 keeps the first 32.
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    /** Writes an item stack (nullable) as compressed NBT. */
    public static void writeItemStack(DataOutput out, ItemStack stack) throws IOException {
        // A presence flag comes first so the reader can tell null from a stack without reading any
        // NBT.
        out.writeBoolean(stack != null);
        if (stack == null) return;
        NBTTagCompound tag = new NBTTagCompound();
        stack.func_77955_b(tag);
        CompressedStreamTools.func_74800_a(tag, out);
    }

    /** Reads an item stack written by {@link #writeItemStack}; may return null. */
    public static ItemStack readItemStack(DataInput in) throws IOException {
        // Must read in the same order as writeItemStack: the flag, then the compressed tag.
        if (!in.readBoolean()) return null;
        return ItemStack.func_77949_a(CompressedStreamTools.func_74794_a(in));
    }
}
