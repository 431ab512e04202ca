// Stand-in for the game's client connection (the game and its server are not here); not the game's class.
// It keeps each packet sent, in order, where the game would send it to the server.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.packet.Packet250CustomPayload;

public class NetClientHandler {

    public final List<Packet250CustomPayload> sent = new ArrayList<Packet250CustomPayload>();

    public void func_72552_c(Packet250CustomPayload packet) {
        sent.add(packet);
    }
}
