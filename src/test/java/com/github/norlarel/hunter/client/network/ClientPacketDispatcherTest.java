/*
 * Checks how the client reacts to each incoming packet and what it writes for each outgoing one,
 * using the shared test game to deliver payloads, read drawn texts and collect sent packets.
 * Incoming ids 100 to 108 cover the order list (replace with or without opening the menu, update
 * or add, remove), order results, balances, storage contents, online names and currency names.
 * Outgoing calls are checked field by field, then against the payload size limit and with no local
 * player.
 */
package com.github.norlarel.hunter.client.network;

import static com.github.norlarel.hunter.HunterTestGame.FML;
import static com.github.norlarel.hunter.HunterTestGame.GAME;
import static com.github.norlarel.hunter.HunterTestGame.WARNINGS;
import static com.github.norlarel.hunter.HunterTestGame.deliver;
import static com.github.norlarel.hunter.HunterTestGame.frame;
import static com.github.norlarel.hunter.HunterTestGame.lastSent;
import static com.github.norlarel.hunter.HunterTestGame.result;
import static com.github.norlarel.hunter.HunterTestGame.screen;
import static com.github.norlarel.hunter.HunterTestGame.sentIds;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.readItemStack;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.readString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.hunter.HunterTestGame;
import com.github.norlarel.hunter.client.HunterBalanceClient;
import com.github.norlarel.hunter.client.HunterClientState;
import com.github.norlarel.hunter.client.HunterCurrencyClient;
import com.github.norlarel.hunter.client.HunterOnlinePlayersClient;
import com.github.norlarel.hunter.client.HunterStorageClient;
import com.github.norlarel.hunter.client.HunterView;
import com.github.norlarel.hunter.client.gui.GuiHunterMenu;
import com.github.norlarel.hunter.client.gui.GuiHunterOrder;
import com.github.norlarel.hunter.client.gui.GuiHunterStorage;
import com.github.norlarel.hunter.common.network.PacketBufferUtil;
import com.github.norlarel.hunter.example.HunterExample;
import com.github.norlarel.hunter.example.HunterExample.Order;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

import org.junit.Before;
import org.junit.Test;

public class ClientPacketDispatcherTest {

    private EntityClientPlayerMP player;

    @Before
    public void reset() {
        player = HunterTestGame.reset();
    }

    /**
     * Flattens the client's order snapshot to "id:amount" strings so list order and amounts can be
     * compared in one assertion.
     */
    private static List<String> ids() {
        List<String> ids = new ArrayList<String>();
        for (HunterView view : HunterClientState.snapshot()) {
            ids.add(view.id + ":" + view.amount);
        }
        return ids;
    }

    @Test
    public void openMenuReplacesTheOrdersAndOpensOrRefreshesTheMenu() {
        // Id 101 fills the list without opening a screen; the following 100 replaces the list, so
        // "old" is gone, and opens the menu.
        FML.deliver(HunterExample.orders(101, new Order("old", "Notch", "Bob", 1)));
        FML.deliver(HunterExample.orders(100, new Order("o1", "Notch", "Alex", 150)));
        GuiScreen menu = screen();
        assertTrue(menu instanceof GuiHunterMenu);
        assertEquals(Arrays.asList("o1:150"), ids());

        // A second 100 while the menu is open keeps the same screen object, and its next frame
        // shows only the new target.
        FML.deliver(HunterExample.orders(100, new Order("o2", "Notch", "Carl", 5)));
        assertSame(menu, screen());
        List<String> texts = frame();
        assertTrue(texts.contains("Заказ на убийство: Carl"));
        assertFalse(texts.contains("Заказ на убийство: Alex"));
    }

    @Test
    public void orderListIsReplacedExtendedAndShrunk() {
        FML.deliver(HunterExample.orders(101, new Order("a", "Notch", "Alex", 1), new Order("b", "Notch", "Bob", 2)));
        // Id 102 with a known id updates that order in place (a stays first, now 10); an unknown
        // id is added at the end.
        deliver(102, new Order("a", "Notch", "Alex", 10)::write);
        deliver(102, new Order("c", "Notch", "Carl", 3)::write);
        assertEquals(Arrays.asList("a:10", "b:2", "c:3"), ids());

        // Id 103 carries an id, a name, a byte and another name; here it removes order b, and none
        // of the 101, 102 or 103 packets opened a screen.
        deliver(103, out -> {
            PacketBufferUtil.writeString(out, "b");
            PacketBufferUtil.writeString(out, "Bob");
            out.writeByte(0);
            PacketBufferUtil.writeString(out, "Steve");
        });
        assertEquals(Arrays.asList("a:10", "c:3"), ids());
        assertNull(screen());
    }

    @Test
    public void orderResultGoesToChatAndTheOpenScreenAndSuccessClosesTheForm() {
        // Opens the menu so the first failure has a screen to appear on.
        FML.deliver(HunterExample.orders(100));
        result(false, "Нет такого игрока");
        assertTrue(frame().contains("Нет такого игрока"));
        GAME.func_71373_a(new GuiHunterStorage());
        result(false, "Склад занят");
        assertTrue(frame().contains("Склад занят"));

        // A failure leaves the order form open and shows its text there; the later success closes
        // it.
        GAME.func_71373_a(new GuiHunterOrder());
        result(false, "Мало денег");
        assertTrue(screen() instanceof GuiHunterOrder);
        assertTrue(frame().contains("Мало денег"));
        result(true, "");
        assertNull(screen());
        // Each failure text also goes to chat, in order; the empty success text is not added.
        assertEquals(Arrays.asList("Нет такого игрока", "Склад занят", "Мало денег"), player.chat);
    }

    @Test
    public void balancesStorageOnlinePlayersAndCurrencyNamesAreKept() {
        // A negative vault balance is kept as 0 while the other value is kept as sent: -5 gives 0,
        // 7 gives 7.
        deliver(105, out -> {
            out.writeInt(-5);
            out.writeInt(7);
        });
        assertTrue(HunterBalanceClient.isKnown());
        assertEquals(0, HunterBalanceClient.getVaultBalance());
        assertEquals(7, HunterBalanceClient.getLkBalance());

        GAME.func_71373_a(new GuiHunterStorage());
        // Three entries with an empty one in the middle leave two stacks, so the diamond takes the
        // second slot, hovered at 318,250.
        deliver(106, out -> {
            out.writeInt(3);
            PacketBufferUtil.writeItemStack(out, new ItemStack(HunterExample.IRON, 4, 0));
            PacketBufferUtil.writeItemStack(out, null);
            PacketBufferUtil.writeItemStack(out, new ItemStack(HunterExample.DIAMOND, 2, 0));
        });
        assertEquals(2, HunterStorageClient.snapshot().size());
        assertTrue(frame(282 + 36, 250).contains("Алмаз"));

        deliver(107, out -> HunterExample.writeNames(out, Arrays.asList("Alex", "Bob")));
        assertEquals(Arrays.asList("Alex", "Bob"), HunterOnlinePlayersClient.snapshot());

        deliver(108, out -> {
            PacketBufferUtil.writeString(out, "золото");
            PacketBufferUtil.writeString(out, "кристаллы");
        });
        // Only the exact key "lk" maps to the second name; "LK" and null fall back to the first.
        assertEquals("кристаллы", HunterCurrencyClient.name("lk"));
        assertEquals("золото", HunterCurrencyClient.name("LK"));
        assertEquals("золото", HunterCurrencyClient.name(null));
    }

    @Test
    public void everySendWritesItsIdAndFieldsOnTheHunterChannel() throws Exception {
        ClientPacketDispatcher.sendRequestMenu();
        ClientPacketDispatcher.sendCancelOrder();
        ClientPacketDispatcher.sendRequestStorage();
        ClientPacketDispatcher.sendRequestOnlinePlayers();
        // Requests without fields carry only their id, so the length checked below is 4 for each.
        assertEquals(Arrays.asList(0, 2, 4, 6), sentIds());
        for (int i = 0; i < 4; i++) {
            assertEquals(4, player.field_71174_a.sent.get(i).field_73628_b);
        }
        ClientPacketDispatcher.sendWithdrawStorage(12);
        assertEquals(12, lastSent(5).readInt());
        ClientPacketDispatcher.sendTakeOrder("o1");
        assertEquals("o1", readString(lastSent(7)));
        ClientPacketDispatcher.sendReviewHunter("o1", "Bob", (byte) 2);
        DataInputStream in = lastSent(8);
        assertEquals("o1 Bob 2", readString(in) + " " + readString(in) + " " + in.readByte());
        ClientPacketDispatcher.sendCancelOrderById("o2");
        assertEquals("o2", readString(lastSent(3)));
        // A new order is written as target, amount, duration, item count, each stack, currency and
        // comment; read() returning -1 shows nothing follows.
        ClientPacketDispatcher.sendCreateOrder("Alex", 5, "1d",
                Collections.singletonList(new ItemStack(HunterExample.IRON, 3, 0)), "vault", "за дело");
        in = lastSent(1);
        assertEquals("Alex 5 1d 1", readString(in) + " " + in.readInt() + " " + readString(in) + " " + in.readInt());
        assertEquals(3, readItemStack(in).field_77994_a);
        assertEquals("vault за дело", readString(in) + " " + readString(in));
        assertEquals(-1, in.read());
    }

    @Test
    public void nothingGoesOutWithoutAPlayerOrPastTheSizeLimit() throws Exception {
        char[] text = new char[32735];
        Arrays.fill(text, 'x');
        List<ItemStack> none = Collections.emptyList();
        // With these other fields a 32735-character comment makes a payload of exactly 32767
        // bytes, which still goes out with no warning; one more character is refused and logs one
        // warning.
        ClientPacketDispatcher.sendCreateOrder("Alex", 5, "30m", none, "vault", new String(text));
        assertEquals(32767, player.field_71174_a.sent.get(0).field_73628_b);
        assertTrue(WARNINGS.isEmpty());

        ClientPacketDispatcher.sendCreateOrder("Alex", 5, "30m", none, "vault", new String(text) + "x");
        assertEquals(1, player.field_71174_a.sent.size());
        assertEquals(1, WARNINGS.size());

        // With no local player nothing is sent; the old connection still holds only the first
        // packet.
        GAME.field_71439_g = null;
        ClientPacketDispatcher.sendRequestMenu();
        assertEquals(1, player.field_71174_a.sent.size());
    }
}
