// Stand-in for the game's custom payload packet (the game is not here); not the game's class.
package net.minecraft.network.packet;

public class Packet250CustomPayload {

    /** Channel. */
    public String field_73630_a;
    /** Length of the data. */
    public int field_73628_b;
    /** Data. */
    public byte[] field_73629_c;

    public Packet250CustomPayload(String channel, byte[] data) {
        this.field_73630_a = channel;
        this.field_73629_c = data;
        this.field_73628_b = data == null ? 0 : data.length;
    }
}
