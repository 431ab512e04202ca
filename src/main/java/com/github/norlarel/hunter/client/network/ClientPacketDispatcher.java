/*
 * Client side of the mod's custom payload channel. handleIncoming reads a leading int message id
 * and hands the rest of the stream to a branch or helper for that id. Those update the client
 * stores (HunterClientState, balances, storage, online players, currency names) and then refresh,
 * open or close Hunter screens. The send methods each build a packet from a C2S id and a writer
 * callback through PacketBufferUtil.createPacket and pass it to send, which forwards it on the
 * player's connection. Each reader must consume fields in exactly the order the server writes
 * them, and each writer defines the order the server must read.
 */
package com.github.norlarel.hunter.client.network;

import com.github.norlarel.hunter.client.HunterBalanceClient;
import com.github.norlarel.hunter.client.HunterClientState;
import com.github.norlarel.hunter.client.HunterCurrencyClient;
import com.github.norlarel.hunter.client.HunterOnlinePlayersClient;
import com.github.norlarel.hunter.client.HunterStorageClient;
import com.github.norlarel.hunter.client.HunterView;
import com.github.norlarel.hunter.client.gui.GuiHunterMenu;
import com.github.norlarel.hunter.client.gui.GuiHunterOrder;
import com.github.norlarel.hunter.client.gui.GuiHunterOrderInfo;
import com.github.norlarel.hunter.client.gui.GuiHunterStorage;
import com.github.norlarel.hunter.common.network.HunterPackets;
import com.github.norlarel.hunter.common.network.PacketBufferUtil;

import cpw.mods.fml.common.FMLLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.network.packet.Packet250CustomPayload;

public final class ClientPacketDispatcher {

    /**
     * Private constructor, because the class only holds static methods.
     */
    private ClientPacketDispatcher() {
    }

    /**
     * A payload that ends early makes a DataInputStream read throw EOFException, an IOException,
     * so it is logged and dropped rather than passed to the caller. Exceptions of other types are
     * not caught here.
     */
    public static void handleIncoming(Packet250CustomPayload packet) {
        // Only the first field_73628_b bytes of field_73629_c are read, so any bytes after that
        // length in the array are never parsed.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c, 0, packet.field_73628_b));
        try {
            switch (in.readInt()) {
                case HunterPackets.S2C_OPEN_MENU:
                    handleOpenMenu(readList(in));
                    break;
                case HunterPackets.S2C_ACTIVE_BOUNTIES_UPDATE:
                    // Replaces the whole client list but leaves the screen alone, unlike
                    // S2C_OPEN_MENU, which also shows the menu.
                    HunterClientState.replaceAll(readList(in));
                    break;
                case HunterPackets.S2C_HUNT_STARTED:
                    // A started hunt adds one view instead of resending the full list.
                    HunterClientState.put(HunterView.read(in));
                    break;
                case HunterPackets.S2C_HUNT_ENDED:
                    handleHuntEnded(in);
                    break;
                case HunterPackets.S2C_ORDER_RESULT:
                    handleOrderResult(in);
                    break;
                case HunterPackets.S2C_BALANCE_UPDATE: {
                    // Two ints in fixed order, vault first and lk second.
                    int vault = in.readInt();
                    int lk = in.readInt();
                    HunterBalanceClient.setBalances(vault, lk);
                    break;
                }
                case HunterPackets.S2C_STORAGE_UPDATE:
                    handleStorageUpdate(in);
                    break;
                case HunterPackets.S2C_ONLINE_PLAYERS:
                    handleOnlinePlayers(in);
                    break;
                case HunterPackets.S2C_CURRENCY_NAMES:
                    // Two strings in the same order as the balances, vault name then lk name.
                    String vaultName = PacketBufferUtil.readString(in);
                    String lkName = PacketBufferUtil.readString(in);
                    HunterCurrencyClient.set(vaultName, lkName);
                    break;
                default:
                    // Unknown ids are ignored and their remaining bytes are never read.
                    break;
            }
        } catch (IOException exception) {
            FMLLog.log(Level.WARNING, exception, "[Hunter] malformed packet from the server");
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads a count followed by that many views back to back, so a count of 3 consumes three
     * HunterView records. A negative count builds an empty list, because Math.max keeps the
     * capacity at zero and the loop never runs.
     */
    private static List<HunterView> readList(DataInputStream in) throws IOException {
        int count = in.readInt();
        List<HunterView> list = new ArrayList<HunterView>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            list.add(HunterView.read(in));
        }
        return list;
    }

    private static void handleOpenMenu(List<HunterView> orders) {
        // The state is replaced before the screen is touched, so both refresh and a newly built
        // menu see the new orders.
        HunterClientState.replaceAll(orders);
        Minecraft minecraft = Minecraft.func_71410_x();
        GuiScreen current = minecraft.field_71462_r;
        // An open menu is refreshed in place rather than replaced, so that screen instance is
        // kept.
        if (current instanceof GuiHunterMenu) {
            ((GuiHunterMenu) current).refresh();
            return;
        }
        minecraft.func_71373_a(new GuiHunterMenu());
    }

    private static void handleHuntEnded(DataInputStream in) throws IOException {
        String orderId = PacketBufferUtil.readString(in);
        // the remaining fields are read but not used by the client
        PacketBufferUtil.readString(in);
        in.readByte();
        PacketBufferUtil.readString(in);
        // Removal uses only the order id, and the other fields were read just to consume them.
        HunterClientState.remove(orderId);
    }

    /**
     * The message goes to chat when a player exists and to the status line of whichever of four
     * screens is open. A success then closes an order screen, or swaps an order-info screen for a
     * fresh menu when it asks for that. For example, success on GuiHunterOrder shows the status
     * and then sets the screen to null.
     */
    private static void handleOrderResult(DataInputStream in) throws IOException {
        boolean success = in.readBoolean();
        String message = PacketBufferUtil.readString(in);
        Minecraft minecraft = Minecraft.func_71410_x();
        if (message != null && !message.isEmpty() && minecraft.field_71439_g != null) {
            minecraft.field_71439_g.func_71035_c(message);
        }
        // The screen is read once here, so the success branch below tests the same screen that
        // received the status.
        GuiScreen current = minecraft.field_71462_r;
        if (!message.isEmpty() && current instanceof GuiHunterOrder) {
            ((GuiHunterOrder) current).showStatus(message, success);
        } else if (!message.isEmpty() && current instanceof GuiHunterOrderInfo) {
            ((GuiHunterOrderInfo) current).showStatus(message, success);
        } else if (!message.isEmpty() && current instanceof GuiHunterMenu) {
            ((GuiHunterMenu) current).showStatus(message, success);
        } else if (!message.isEmpty() && current instanceof GuiHunterStorage) {
            ((GuiHunterStorage) current).showStatus(message, success);
        }
        if (success && current instanceof GuiHunterOrder) {
            minecraft.func_71373_a(null);
        } else if (success && current instanceof GuiHunterOrderInfo && ((GuiHunterOrderInfo) current).closesOnSuccess()) {
            minecraft.func_71373_a(new GuiHunterMenu());
        }
    }

    /**
     * Stacks that readItemStack returns as null are skipped. With a count of 4 and one null stack,
     * the stored list therefore holds 3 stacks.
     */
    private static void handleStorageUpdate(DataInputStream in) throws IOException {
        int count = in.readInt();
        List<ItemStack> stacks = new ArrayList<ItemStack>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            ItemStack stack = PacketBufferUtil.readItemStack(in);
            if (stack != null) {
                stacks.add(stack);
            }
        }
        HunterStorageClient.set(stacks);
        Minecraft minecraft = Minecraft.func_71410_x();
        // The storage screen is refreshed only if it is open. Otherwise the new stacks wait in
        // HunterStorageClient until that screen reads them.
        if (minecraft.field_71462_r instanceof GuiHunterStorage) {
            ((GuiHunterStorage) minecraft.field_71462_r).refresh();
        }
    }

    private static void handleOnlinePlayers(DataInputStream in) throws IOException {
        int count = in.readInt();
        // The 1024 cap limits only the starting capacity, and the loop still reads all count
        // names.
        List<String> names = new ArrayList<String>(Math.max(0, Math.min(count, 1024)));
        for (int i = 0; i < count; i++) {
            names.add(PacketBufferUtil.readString(in));
        }
        HunterOnlinePlayersClient.set(names);
    }

    /**
     * With an empty writer the packet carries only the id, and the server reacts to the id alone.
     */
    public static void sendRequestOnlinePlayers() {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_REQUEST_ONLINE_PLAYERS, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                // No payload needed
            }
        }));
    }

    public static void sendTakeOrder(final String orderId) {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_TAKE_ORDER, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                PacketBufferUtil.writeString(out, orderId);
            }
        }));
    }

    public static void sendReviewHunter(final String orderId, final String hunterName, final byte action) {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_REVIEW_HUNTER, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                PacketBufferUtil.writeString(out, orderId);
                PacketBufferUtil.writeString(out, hunterName);
                // The action byte is written as given, so its meaning is whatever the server
                // assigns to it.
                out.writeByte(action);
            }
        }));
    }

    public static void sendRequestMenu() {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_REQUEST_MENU, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                // No payload needed.
            }
        }));
    }

    public static void sendCancelOrder() {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_CANCEL_ORDER, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                // No payload needed.
            }
        }));
    }

    public static void sendRequestStorage() {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_REQUEST_STORAGE, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                // No payload needed.
            }
        }));
    }

    public static void sendWithdrawStorage(final int index) {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_WITHDRAW_STORAGE, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                // The index is sent as a plain int and not checked here against the stack list
                // held in HunterStorageClient.
                out.writeInt(index);
            }
        }));
    }

    public static void sendCancelOrderById(final String orderId) {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_CANCEL_ORDER_BY_ID, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                PacketBufferUtil.writeString(out, orderId);
            }
        }));
    }

    /**
     * Field order is target, amount, duration, item count, each item, currency, description. items
     * must be non-null because size() is called on it.
     */
    public static void sendCreateOrder(final String target, final int amount, final String duration, final List<ItemStack> items, final String currency, final String description) {
        send(PacketBufferUtil.createPacket(HunterPackets.C2S_CREATE_ORDER, new PacketBufferUtil.PacketWriter() {
            @Override
            public void write(DataOutputStream out) throws IOException {
                PacketBufferUtil.writeString(out, target);
                out.writeInt(amount);
                PacketBufferUtil.writeString(out, duration);
                out.writeInt(items.size());
                for (ItemStack item : items) {
                    PacketBufferUtil.writeItemStack(out, item);
                }
                PacketBufferUtil.writeString(out, currency);
                PacketBufferUtil.writeString(out, description);
            }
        }));
    }

    /**
     * A packet that is null, or a call made with no multiplayer client player present, is dropped
     * without error, so these senders do nothing when no connection exists.
     */
    private static void send(Packet250CustomPayload packet) {
        if (packet == null) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || !(minecraft.field_71439_g instanceof EntityClientPlayerMP)) {
            return;
        }
        // The packet is queued on the connection held by the client player.
        minecraft.field_71439_g.field_71174_a.func_72552_c(packet);
    }
}
