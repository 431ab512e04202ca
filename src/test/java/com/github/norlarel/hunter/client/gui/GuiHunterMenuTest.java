/*
 * Drives the order menu by delivering menu payloads with id 100, then clicking at fixed pixel
 * spots, turning the real mouse wheel or pressing real keys. It checks which screen results and
 * which rows are drawn. rows() picks row texts out of a frame by their prefix, so it lists target
 * names in drawing order. Positions assume the 1024x768 window at guiScale 1 that openGame sets
 * up.
 */
package com.github.norlarel.hunter.client.gui;

import static com.github.norlarel.hunter.HunterTestGame.FML;
import static com.github.norlarel.hunter.HunterTestGame.frame;
import static com.github.norlarel.hunter.HunterTestGame.key;
import static com.github.norlarel.hunter.HunterTestGame.screen;
import static com.github.norlarel.hunter.HunterTestGame.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.hunter.HunterTestGame;
import com.github.norlarel.hunter.example.HunterExample;
import com.github.norlarel.hunter.example.HunterExample.Order;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GuiHunterMenuTest {

    /** At 1024x768 the panel sits at 352,222: rows from 416,346 every 40, buttons below it. */
    private static final int ROW_X = 420;
    /**
     * 420,350 lies inside the first row, which starts at 416,346; the second row is 40 lower.
     */
    private static final int ROW0_Y = 350;
    private static final int ORDER_X = 320;
    private static final int MY_ORDERS_X = 650;
    /**
     * The order and my-orders buttons share this footer y; the storage button sits lower, at 600.
     */
    private static final int FOOTER_Y = 560;
    private static final int STORAGE_X = 420;
    private static final int STORAGE_Y = 600;

    @Before
    public void reset() {
        HunterTestGame.reset();
    }

    private static void openMenu(Order... orders) {
        FML.deliver(HunterExample.orders(100, orders));
    }

    private static Order[] orders(int count) {
        Order[] orders = new Order[count];
        for (int i = 0; i < count; i++) {
            // Targets t0, t1 and so on make the visible rows show the scroll offset; Notch orders
            // them all, not the player.
            orders[i] = new Order("o" + i, "Notch", "t" + i, 10);
        }
        return orders;
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (String text : frame()) {
            // Rows are found by this prefix, which is then stripped to leave the target name.
            if (text.startsWith("Заказ на убийство: ")) {
                rows.add(text.substring("Заказ на убийство: ".length()));
            }
        }
        return rows;
    }

    private static void click(int x, int y) {
        ((GuiHunterMenu) screen()).func_73864_a(x, y, 0);
    }

    @Test
    public void listsOrdersAndOpensTheScreensOfItsButtons() throws Exception {
        openMenu();
        assertTrue(frame().contains("Активных заказов нет."));

        // Rows keep payload order, Alex then Bob, so a click 40 below row 0 opens Bob's info.
        openMenu(new Order("o1", "Notch", "Alex", 150), new Order("o2", "Notch", "Bob", 5));
        assertEquals(Arrays.asList("Alex", "Bob"), rows());
        click(ROW_X, ROW0_Y + 40);
        assertTrue(screen() instanceof GuiHunterOrderInfo);
        assertTrue(frame().contains("Заказ на убийство: Bob"));

        // Each button check reopens the menu first, because the previous click replaced the
        // screen.
        openMenu();
        click(ORDER_X, FOOTER_Y);
        assertTrue(screen() instanceof GuiHunterOrder);
        openMenu();
        click(STORAGE_X, STORAGE_Y);
        assertTrue(screen() instanceof GuiHunterStorage);
        openMenu();
        // A real Escape press closes the menu and leaves no screen open.
        key(KeyEvent.VK_ESCAPE);
        assertNull(screen());
    }

    @Test
    public void wheelScrollsOneRowWithinRangeAndARefreshClampsIt() throws Exception {
        // With 6 orders and 4 rows visible, the offset runs from 0 to 2. One notch moves one row,
        // five notches stop at 2 (t2 to t5), and a click on row 0 then opens t2, so clicks follow
        // the scroll.
        openMenu(orders(6));
        wheel(1);
        assertEquals(Arrays.asList("t1", "t2", "t3", "t4"), rows());
        wheel(5);
        assertEquals(Arrays.asList("t2", "t3", "t4", "t5"), rows());
        click(ROW_X, ROW0_Y);
        assertTrue(frame().contains("Заказ на убийство: t2"));

        // A refresh with 5 orders lowers the highest offset to 1, so the earlier offset of 2 is
        // clamped to t1 to t4, and five notches back stop at 0.
        openMenu(orders(6));
        wheel(5);
        openMenu(orders(5));
        assertEquals(Arrays.asList("t1", "t2", "t3", "t4"), rows());
        wheel(-5);
        assertEquals(Arrays.asList("t0", "t1", "t2", "t3"), rows());

        // Four orders fit without scrolling, so the wheel has no effect.
        openMenu(orders(4));
        wheel(1);
        assertEquals(Arrays.asList("t0", "t1", "t2", "t3"), rows());
    }

    @Test
    public void myOrdersListsOnlyThePlayersOwnWithoutItsButtons() {
        // sTEVE counts as the player Steve, so the ownership check ignores case; Notch's order is
        // left out.
        openMenu(new Order("o1", "sTEVE", "Alex", 1), new Order("o2", "Notch", "Bob", 2),
                new Order("o3", "Steve", "Carl", 3));
        click(MY_ORDERS_X, FOOTER_Y);
        Object mine = screen();
        assertEquals(Arrays.asList("Alex", "Carl"), rows());
        // The storage button is not drawn on this screen.
        assertFalse(frame().contains("Склад"));

        // Neither my orders nor the storage spot changes the screen here, while 420 on the footer
        // row opens the order form.
        click(MY_ORDERS_X, FOOTER_Y);
        click(STORAGE_X, STORAGE_Y);
        assertSame(mine, screen());
        click(STORAGE_X, FOOTER_Y);
        assertTrue(screen() instanceof GuiHunterOrder);
    }
}
