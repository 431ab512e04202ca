/*
 * Feeds hunting orders to the client and checks the world labels the marker renderer draws. In the
 * test world this is one label per target, with amounts summed per currency, and the longest
 * remaining time below it.
 */
package com.github.norlarel.hunter.client.render;

import static com.github.norlarel.hunter.HunterTestGame.FML;
import static com.github.norlarel.hunter.HunterTestGame.GAME;
import static com.github.norlarel.hunter.HunterTestGame.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.hunter.HunterTestGame;
import com.github.norlarel.hunter.example.HunterExample;
import com.github.norlarel.hunter.example.HunterExample.Order;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class HuntMarkerRendererTest {

    @Before
    public void reset() {
        HunterTestGame.reset();
    }

    /**
     * Builds the id from target, amount and currency so each order in one packet is distinct.
     */
    private static Order order(String target, int amount, String currency, int seconds) {
        Order order = new Order(target + amount + currency, "Notch", target, amount);
        order.currency = currency;
        order.seconds = seconds;
        return order;
    }

    @Test
    public void labelsEachTargetInTheWorldOnceWithSumsPerCurrencyAndTheLongestTime() {
        FML.deliver(HunterExample.orders(101, order("Alex", 150, "vault", 7200), order("Steve", 99, "vault", 60),
                order("Alex", 20, "lk", 3600), order("Ghost", 77, "vault", 60), order("alex", 30, "vault", 600)));

        // Alex's vault orders sum to 150+30 = 180, with lower-case alex counted as the same
        // target; 7200 seconds, the longest, reads 2ч 0м 0с; Steve and Ghost add no label here.
        assertEquals(Arrays.asList("☠ 180 монетки + 20 ЛК", "2ч 0м 0с"), frame());
        // Without a world nothing is drawn.
        GAME.field_71441_e = null;
        assertTrue(frame().isEmpty());
    }

    @Test
    public void leavesOutTotalsOfZeroOrLess() {
        FML.deliver(HunterExample.orders(101, order("Alex", 10, "vault", 60), order("Alex", -10, "vault", 60),
                order("Alex", 5, "lk", 60)));
        // 10 and -10 in vault total 0 and are left out, leaving only the 5 ЛК.
        assertEquals("☠ 5 ЛК", frame().get(0));

        FML.deliver(HunterExample.orders(101, order("Alex", -3, "lk", 60)));
        // A negative total leaves the bare skull, and 60 seconds show with no hours part.
        assertEquals(Arrays.asList("☠", "1м 0с"), frame());
    }
}
