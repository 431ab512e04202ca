/*
 * Drives the storage screen through the shared test game. A storage packet (id 106) is delivered
 * with one empty entry first, then iron stacks. Clicks on the slot grid are read back as the
 * withdraw request (id 5) and the index it carries. The tests cover refreshing an already open
 * screen, the request ids it sends and the texts shown on hover. They also cover the back, close
 * and Escape paths, and wheel scrolling that a smaller refresh brings back into range.
 */
package com.github.norlarel.hunter.client.gui;

import static com.github.norlarel.hunter.HunterTestGame.GAME;
import static com.github.norlarel.hunter.HunterTestGame.deliver;
import static com.github.norlarel.hunter.HunterTestGame.frame;
import static com.github.norlarel.hunter.HunterTestGame.lastSent;
import static com.github.norlarel.hunter.HunterTestGame.screen;
import static com.github.norlarel.hunter.HunterTestGame.sentIds;
import static com.github.norlarel.hunter.HunterTestGame.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.hunter.HunterTestGame;
import com.github.norlarel.hunter.common.network.PacketBufferUtil;
import com.github.norlarel.hunter.example.HunterExample;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class GuiHunterStorageTest {

    /** At 1024x768 the frame sits at 256,194: slots of 32 every 36 from 274,236 in a 212x132 view. */
    private static final int SLOT_X = 276;
    private static final int BUTTONS_Y = 215;
    private static final int BACK_X = 290;
    private static final int CLOSE_X = 730;

    private GuiHunterStorage storage;

    @Before
    public void reset() {
        HunterTestGame.reset();
    }

    /**
     * Delivers count+1 entries with the first one empty; the grid is expected to show only the
     * count iron stacks, sized 1 up to count.
     */
    private static void storage(final int count) {
        deliver(106, out -> {
            out.writeInt(count + 1);
            PacketBufferUtil.writeItemStack(out, null);
            for (int i = 0; i < count; i++) {
                PacketBufferUtil.writeItemStack(out, new ItemStack(HunterExample.IRON, i + 1, 0));
            }
        });
    }

    private void open() {
        GAME.func_71373_a(storage = new GuiHunterStorage());
    }

    private void click(int x, int y) {
        storage.func_73864_a(x, y, 0);
    }

    /**
     * Clicks the slot column at height y and returns the int that follows the id of the last sent
     * withdraw request (id 5).
     */
    private int withdrawnAt(int y) throws Exception {
        click(SLOT_X, y);
        return lastSent(5).readInt();
    }

    @Test
    public void listsTheStorageWithdrawsRefreshesAndLeaves() throws Exception {
        open();
        assertTrue(frame().contains("Склад пуст."));
        storage(8);
        // y = 277 lies in the second row (272 to 304), so its first slot is index 6; the leading
        // empty entry takes no slot.
        assertEquals("the open screen refreshes, six to a row", 6, withdrawnAt(236 + 36 + 5));
        click(500, 385);
        // Opening sends a storage request (4), the slot click a withdraw (5), and the click at
        // 500,385 another storage request.
        assertEquals(Arrays.asList(4, 5, 4), sentIds());
        assertTrue(frame(SLOT_X + 10, 250).contains("Железный слиток"));
        assertTrue(frame(352 + 5, 534 + 5).contains("Алмазный меч"));

        click(BACK_X, BUTTONS_Y);
        assertTrue(screen() instanceof GuiHunterMenu);
        open();
        click(CLOSE_X, BUTTONS_Y);
        assertNull(screen());
        open();
        // Escape goes back to the menu here, not to no screen as the base screen's key handler
        // would.
        storage.func_73869_a('\0', Keyboard.KEY_ESCAPE);
        assertTrue(screen() instanceof GuiHunterMenu);
    }

    @Test
    public void wheelScrollsWithinRangeAndARefreshClampsIt() throws Exception {
        storage(30);
        open();
        wheel(5);
        // Thirty stacks make five rows; after wheel(5) the slot at y=360 (fourth visible row)
        // withdraws 24 instead of 18, so the grid has moved one row of six.
        assertEquals(24, withdrawnAt(360));
        wheel(-5);
        assertEquals(18, withdrawnAt(360));
        wheel(5);
        // Eight stacks fit in two rows, so this refresh brings the scroll back to the top and the
        // first row's first slot is index 0 again.
        storage(8);
        assertEquals(0, withdrawnAt(240));
    }
}
