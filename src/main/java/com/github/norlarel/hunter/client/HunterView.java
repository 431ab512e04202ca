/*
 * Immutable client-side view of one order, built by read() from the packet stream. Fields are read
 * in a fixed order: id, orderer, target, amount, currency, seconds left, items, description,
 * request names, hunter names. The constructor stamps the receive time, so secondsRemainingNow()
 * can keep counting down without new packets. containsIgnoreCase lets callers look up a player in
 * the request or hunter lists.
 */
package com.github.norlarel.hunter.client;

import com.github.norlarel.hunter.common.network.PacketBufferUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

/** Клиентская неизменяемая копия ордера (то, что прислал сервер). */
public final class HunterView {

    public final String id;
    public final String ordererName;
    public final String targetName;
    public final int amount;
    public final String currency;
    /** Сколько секунд жизни оставалось в момент получения этого пакета. */
    public final int secondsRemainingAtReceive;
    public final long receivedAtMillis;
    /** Предметы награды в ордере. */
    public final List<ItemStack> rewardItems;
    public final String description;
    /** Имена из списка запросов ордера. */
    public final List<String> requests;
    /** Игроки, которые взяли цель. */
    public final List<String> hunters;

    private HunterView(String id, String ordererName, String targetName, int amount, String currency,
            int secondsRemainingAtReceive, List<ItemStack> rewardItems, String description,
            List<String> requests, List<String> hunters) {
        this.id = id;
        this.ordererName = ordererName;
        this.targetName = targetName;
        this.amount = amount;
        this.currency = currency;
        this.secondsRemainingAtReceive = secondsRemainingAtReceive;
        // The stamp is taken when read() builds the view, so it marks when the packet was parsed
        // rather than when it was sent.
        this.receivedAtMillis = System.currentTimeMillis();
        this.rewardItems = rewardItems;
        this.description = description;
        this.requests = requests;
        this.hunters = hunters;
    }

    /**
     * Linear scan comparing names case-insensitively; a null name never matches.
     */
    public static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** Читает список имён: сначала количество, затем сами строки. */
    private static List<String> readNames(DataInputStream in) throws IOException {
        int count = in.readInt();
        // The initial capacity is capped to 0..64, so a large or negative count does not
        // preallocate a huge array. The loop still reads count entries, and a negative count reads
        // none.
        List<String> names = new ArrayList<String>(Math.max(0, Math.min(count, 64)));
        for (int i = 0; i < count; i++) {
            names.add(PacketBufferUtil.readString(in));
        }
        return names;
    }

    public int secondsRemainingNow() {
        // Elapsed time is truncated to whole seconds. For example, 120 s at receive and 45.9 s
        // elapsed gives 45, so 75 s are left; the result never drops below 0.
        long elapsed = (System.currentTimeMillis() - receivedAtMillis) / 1000L;
        long left = secondsRemainingAtReceive - elapsed;
        return left < 0 ? 0 : (int) left;
    }

    public static HunterView read(DataInputStream in) throws IOException {
        String id = PacketBufferUtil.readString(in);
        String orderer = PacketBufferUtil.readString(in);
        String target = PacketBufferUtil.readString(in);
        int amount = in.readInt();
        String currency = PacketBufferUtil.readString(in);
        int secondsRemaining = in.readInt();
        int itemCount = in.readInt();
        // Same capacity cap as in readNames; itemCount alone decides how many stacks are read.
        List<ItemStack> items = new ArrayList<ItemStack>(Math.max(0, Math.min(itemCount, 64)));
        for (int i = 0; i < itemCount; i++) {
            ItemStack stack = PacketBufferUtil.readItemStack(in);
            // Null stacks are skipped, so the list can be shorter than itemCount even though every
            // entry is consumed from the stream.
            if (stack != null) {
                items.add(stack);
            }
        }
        String description = PacketBufferUtil.readString(in);
        // Requests are read before hunters, matching the field order the stream is parsed in.
        List<String> requests = readNames(in);
        List<String> hunters = readNames(in);
        return new HunterView(id, orderer, target, amount, currency, secondsRemaining, items, description,
                requests, hunters);
    }
}
