/*
 * Covers the order info screen as each viewer sees it: the owner, another player and the target.
 * open() reaches it as a player does, by clicking the first menu row. click() presses a button by
 * finding where its label was drawn. Actions are checked by reading the last payload the player
 * sent (ids 3, 7 and 8 appear here). Server answers come back through result(), and order updates
 * through id 102.
 */
package com.github.norlarel.hunter.client.gui;

import static com.github.norlarel.hunter.HunterTestGame.FML;
import static com.github.norlarel.hunter.HunterTestGame.GAME;
import static com.github.norlarel.hunter.HunterTestGame.deliver;
import static com.github.norlarel.hunter.HunterTestGame.frame;
import static com.github.norlarel.hunter.HunterTestGame.lastSent;
import static com.github.norlarel.hunter.HunterTestGame.result;
import static com.github.norlarel.hunter.HunterTestGame.screen;
import static com.github.norlarel.hunter.HunterTestGame.sentIds;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.readString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.hunter.HunterTestGame;
import com.github.norlarel.hunter.example.HunterExample;
import com.github.norlarel.hunter.example.HunterExample.Order;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class GuiHunterOrderInfoTest {

    private GuiHunterOrderInfo info;

    @Before
    public void reset() {
        HunterTestGame.reset();
    }

    /** Opens the order's info as the player does: from its row in the menu. */
    private void open(Order order) {
        // The menu holds only this order, and the click at 420,350 lands on its first row.
        FML.deliver(HunterExample.orders(100, order));
        ((GuiHunterMenu) screen()).func_73864_a(420, 350, 0);
        info = (GuiHunterOrderInfo) screen();
    }

    private static FontRenderer.Drawn drawn(String text) {
        frame();
        for (FontRenderer.Drawn drawn : GAME.field_71466_p.drawn) {
            // Formatting codes are stripped before comparing, as texts() does.
            if (drawn.text.replaceAll("\u00a7.", "").equals(text)) {
                return drawn;
            }
        }
        throw new AssertionError(text + " is not drawn");
    }

    /** Clicks where the label is drawn, which is inside its button. */
    private void click(String label) {
        FontRenderer.Drawn drawn = drawn(label);
        // One pixel inside the label's top-left corner, which lies within its button.
        info.func_73864_a(drawn.x + 1, drawn.y + 1, 0);
    }

    private static void update(Order order) {
        // Id 102 carries one order in Order.write's layout; the open screen shows the new copy.
        deliver(102, order::write);
    }

    private static void assertReview(String hunter, int action) throws Exception {
        // Review payloads are id 8: the order id, the hunter's name, then a byte action.
        DataInputStream in = lastSent(8);
        assertEquals("o1", readString(in));
        assertEquals(hunter, readString(in));
        assertEquals(action, in.readByte());
    }

    @Test
    public void showsTheNewestCopyOfTheOrder() {
        Order order = new Order("o1", "Notch", "Alex", 150);
        // 90061 s is 1 d, 1 h, 1 m and 1 s, matching the expected remaining-time line.
        order.seconds = 90061;
        order.description = "Украл алмазы из общего сундука у спавна и сбежал в пустошь за рекой";
        order.items.add(new ItemStack(HunterExample.DIAMOND, 3, 0));
        open(order);

        List<String> texts = frame();
        assertTrue(texts.containsAll(Arrays.asList("Заказ на убийство: Alex", "Заказчик: Notch",
                "Осталось времени: 1д 1ч 1м 1с", "Награда на личный баланс: 150 монетки")));
        // The long description wraps: the first drawn line carries the label and the rest follow
        // as separate draws.
        int first = texts.indexOf("Описание: Украл алмазы из общего");
        assertEquals(Arrays.asList("сундука у спавна и сбежал в пустошь", "за рекой"),
                texts.subList(first + 1, first + 3));
        FontRenderer.Drawn label = drawn("Награда предметами:");
        // Hovering 16 pixels below the reward label shows the item's name.
        assertTrue(frame(label.x + 4, label.y + 16).contains("Алмаз"));

        // A new copy with another amount and currency changes the shown reward without reopening
        // the screen.
        order = new Order("o1", "Notch", "Alex", 300);
        order.currency = "lk";
        update(order);
        assertTrue(frame().contains("Награда на личный баланс: 300 ЛК"));
    }

    @Test
    public void ownerReviewsRequestsAndHuntersAndGoesBackOnlyAfterCancelling() throws Exception {
        // Lowercase steve is still the player, so the owner's buttons appear.
        Order order = new Order("o1", "steve", "Alex", 150);
        order.requests.add("Herobrine");
        order.hunters.add("Bob");
        open(order);

        click("Принять");
        // The three review buttons send actions 0, 1 and 2, each with the requester or hunter it
        // applies to.
        assertReview("Herobrine", 0);
        click("Отказ");
        assertReview("Herobrine", 1);
        click("Снять");
        assertReview("Bob", 2);
        // A successful answer to a review keeps the info screen open.
        result(true, "Охотник снят");
        assertSame(info, screen());

        // Cancelling sends id 3 with the order id; a failed answer keeps the screen and shows its
        // message, and a successful one returns to the menu.
        click("Отменить заказ");
        assertEquals("o1", readString(lastSent(3)));
        result(false, "Не вышло");
        assertSame(info, screen());
        assertTrue(frame().contains("Не вышло"));
        result(true, "Заказ отменён");
        assertTrue(screen() instanceof GuiHunterMenu);
    }

    @Test
    public void otherPlayerTakesOnceAndTheTargetOnlyGoesBack() throws Exception {
        Order order = new Order("o1", "Notch", "Alex", 150);
        open(order);
        // A player who is not the owner sees no review buttons.
        assertFalse(frame().contains("Принять"));
        // Taking the order sends id 7 with the order id; the server's success keeps the screen
        // open.
        click("Взять заказ");
        assertEquals("o1", readString(lastSent(7)));
        result(true, "Заявка принята сервером");
        assertSame(info, screen());

        // Once the player is among the requests, in any case, and later among the hunters, the
        // button's label changes and clicking it sends nothing, so only one id 7 is ever sent.
        order.requests.add("STEVE");
        update(order);
        click("Заявка отправлена");
        order.requests.clear();
        order.hunters.add("steve");
        update(order);
        click("Ты охотник");
        assertEquals(Arrays.asList(7), sentIds());

        // When the player is the target there is no take button, and a click at 600,540 neither
        // changes the screen nor sends anything.
        open(new Order("o2", "Notch", "Steve", 150));
        assertFalse(frame().contains("Взять заказ"));
        info.func_73864_a(600, 540, 0);
        assertSame(info, screen());
        assertEquals(Arrays.asList(7), sentIds());
        // The back button and Escape both return to the menu.
        click("Назад");
        assertTrue(screen() instanceof GuiHunterMenu);
        open(order);
        info.func_73869_a('\0', Keyboard.KEY_ESCAPE);
        assertTrue(screen() instanceof GuiHunterMenu);
    }
}
