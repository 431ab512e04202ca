/*
 * Client entry point of the mod. On init it registers the hunt marker renderer on the Forge event
 * bus, and the network annotation binds the nested packet handler to the "hunter" channel. Every
 * incoming custom payload passes through that handler. It drops empty packets and packets for
 * other channels, and hands the rest to ClientPacketDispatcher.handleIncoming.
 */
package com.github.norlarel.hunter;

import com.github.norlarel.hunter.client.network.ClientPacketDispatcher;
import com.github.norlarel.hunter.client.render.HuntMarkerRenderer;
import com.github.norlarel.hunter.common.network.HunterPackets;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkMod;
import cpw.mods.fml.common.network.Player;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraftforge.common.MinecraftForge;

/**
 * Клиентская часть мода Hunter System.
 * Регистрирует {@link IPacketHandler} для канала "hunter" и передаёт пакеты в
 * {@link ClientPacketDispatcher}.
 */
@Mod(modid = "hunter", name = "HunterSystem", version = "1.0.0")
@NetworkMod(channels = "hunter",
        packetHandler = HunterClientMod.PacketHandler.class,
        clientSideRequired = true,
        serverSideRequired = true)
public class HunterClientMod {

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        // Иконки над головами разыскиваемых.
        MinecraftForge.EVENT_BUS.register(new HuntMarkerRenderer());
    }

    public static final class PacketHandler implements IPacketHandler {
        @Override
        public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
            // Packets with no payload bytes or a length of zero or less are discarded before any
            // parsing is attempted.
            if (packet == null || packet.field_73629_c == null || packet.field_73628_b <= 0) {
                return;
            }
            // Only payloads whose channel name equals HunterPackets.CHANNEL reach the dispatcher.
            if (!HunterPackets.CHANNEL.equals(packet.field_73630_a)) {
                return;
            }
            ClientPacketDispatcher.handleIncoming(packet);
        }
    }
}
