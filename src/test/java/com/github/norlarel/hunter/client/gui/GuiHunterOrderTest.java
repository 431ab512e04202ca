/*
 * Fills the order form with typed characters, key codes and clicks at fixed pixel spots, then
 * reads the create-order payload, id 1. The form sends id 6 when it opens and again when the
 * picker button is clicked, asking for a fresh online list. The tests cover the field layout and
 * defaults, picking reward stacks from the hotbar, the submit checks, and the name picker, which
 * filters online players by the typed text.
 */
package com.github.norlarel.hunter.client.gui;

import static com.github.norlarel.hunter.HunterTestGame.GAME;
import static com.github.norlarel.hunter.HunterTestGame.deliver;
import static com.github.norlarel.hunter.HunterTestGame.frame;
import static com.github.norlarel.hunter.HunterTestGame.lastSent;
import static com.github.norlarel.hunter.HunterTestGame.screen;
import static com.github.norlarel.hunter.HunterTestGame.sentIds;
import static com.github.norlarel.hunter.HunterTestGame.wheel;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.readItemStack;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.readString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.hunter.HunterTestGame;
import com.github.norlarel.hunter.example.HunterExample;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class GuiHunterOrderTest {

    /** At 1024x768 the frame sits at 262,145. */
    private static final int FIELD_X = 300;
    /**
     * The target field has focus when the form opens; the other fields are reached by clicking at
     * FIELD_X on their rows.
     */
    private static final int TARGET_Y = 210;
    private static final int AMOUNT_Y = 240;
    private static final int DURATION_Y = 266;
    private static final int DESCRIPTION_Y = 395;
    /**
     * Clicked on the amount row, this switches the currency from the default to lk.
     */
    private static final int CURRENCY_X = 530;
    private static final int PICKER_X = 525;
    /**
     * Back and submit share one row.
     */
    private static final int BUTTONS_Y = 480;
    private static final int BACK_X = 350;
    private static final int SUBMIT_X = 520;
    /** The list of names: rows of 12 from 224, its names in white at x 299. */
    private static final int LIST_Y = 224;
    /** Inventory cells of 26x28 from 391,516; the hotbar is the last row. */
    private static final int HOTBAR_Y = 516 + 3 * 28 + 5;
    /** Reward icons every 18 from 299,331. */
    private static final int REWARD_Y = 335;

    private GuiHunterOrder form;

    @Before
    public void open() {
        HunterTestGame.reset();
        GAME.func_71373_a(new GuiHunterOrder());
        form = (GuiHunterOrder) screen();
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // KEY_NONE makes each char arrive as typed text rather than as a key action.
            form.func_73869_a(c, Keyboard.KEY_NONE);
        }
    }

    private void key(int keyCode) {
        form.func_73869_a('\0', keyCode);
    }

    private void click(int x, int y) {
        form.func_73864_a(x, y, 0);
    }

    private static int hotbar(int slot) {
        // Five pixels into a 26-wide cell; slot 1 gives 391 + 26 + 5 = 422.
        return 391 + 26 * slot + 5;
    }

    private static void onlinePlayers(final String... names) {
        deliver(107, out -> HunterExample.writeNames(out, Arrays.asList(names)));
    }

    private static List<String> listRows() {
        frame();
        List<String> rows = new ArrayList<String>();
        for (FontRenderer.Drawn drawn : GAME.field_71466_p.drawn) {
            // Only white text at x 299 counts as a picker row; other text is skipped.
            if (drawn.x == 299 && drawn.color == 0xFFFFFF) {
                rows.add(drawn.text);
            }
        }
        return rows;
    }

    @Test
    public void sendsTheFilledFormAsCreateOrder() throws Exception {
        // Opening the form has already sent id 6.
        assertEquals(Arrays.asList(6), sentIds());
        type("Alex");
        click(FIELD_X, AMOUNT_Y);
        type("250");
        click(CURRENCY_X, AMOUNT_Y);
        click(FIELD_X, DESCRIPTION_Y);
        // Leading and trailing spaces are trimmed before sending.
        type("  за спавн  ");
        click(hotbar(1), HOTBAR_Y);
        click(SUBMIT_X, BUTTONS_Y);

        // The payload holds the target, the amount, the duration text (30m by default), the reward
        // count with its stacks, the currency and the description; the clicked hotbar stack is
        // sent whole.
        DataInputStream in = lastSent(1);
        assertEquals("Alex", readString(in));
        assertEquals(250, in.readInt());
        assertEquals("30m", readString(in));
        assertEquals(1, in.readInt());
        ItemStack reward = readItemStack(in);
        assertSame(HunterExample.DIAMOND, reward.func_77973_b());
        assertEquals(64, reward.field_77994_a);
        assertEquals("lk", readString(in));
        assertEquals("за спавн", readString(in));

        // Back, like Escape below, returns to the menu instead of closing.
        click(BACK_X, BUTTONS_Y);
        assertTrue(screen() instanceof GuiHunterMenu);
        GAME.func_71373_a(form = new GuiHunterOrder());
        key(Keyboard.KEY_ESCAPE);
        assertTrue(screen() instanceof GuiHunterMenu);
    }

    @Test
    public void rewardTakesWholeStacksUpToFiveEntriesAndNoMoreThanCarried() throws Exception {
        ItemStack[] inventory = GAME.field_71439_g.field_71071_by.field_70462_a;
        Arrays.fill(inventory, null);
        inventory[0] = new ItemStack(HunterExample.DIAMOND, 64, 0);
        inventory[1] = new ItemStack(HunterExample.DIAMOND, 64, 0);
        inventory[2] = new ItemStack(HunterExample.DIAMOND, 64, 0);
        inventory[2].tag = new NBTTagCompound();
        inventory[2].tag.set("name", "Именной");
        inventory[3] = new ItemStack(HunterExample.IRON, 1, 0);
        inventory[4] = new ItemStack(HunterExample.IRON, 1, 0);

        // Whole stacks are taken up to what is carried: two clicks take both plain 64-diamond
        // stacks and the third finds none left, while the named stack counts on its own. Three and
        // then four more picks reach the limit of five, so the sixth is refused.
        click(hotbar(0), HOTBAR_Y);
        click(hotbar(0), HOTBAR_Y);
        click(hotbar(1), HOTBAR_Y);
        assertTrue(frame().contains("В инвентаре больше нет Алмаз."));
        click(hotbar(2), HOTBAR_Y);
        click(hotbar(3), HOTBAR_Y);
        click(hotbar(4), HOTBAR_Y);
        click(hotbar(3), HOTBAR_Y);
        assertTrue(frame().contains("Максимум 5 предметов в награду."));
        // The fourth reward icon, at x 299 + 54, is removed, leaving four entries.
        click(299 + 18 * 3, REWARD_Y);

        click(FIELD_X, TARGET_Y);
        type("Alex");
        // This Escape only closes the picker that typing opened, so Return then submits the form.
        key(Keyboard.KEY_ESCAPE);
        key(Keyboard.KEY_RETURN);
        DataInputStream in = lastSent(1);
        readString(in);
        in.readInt();
        readString(in);
        assertEquals(4, in.readInt());
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            ItemStack stack = readItemStack(in);
            counts[i] = stack.field_77994_a;
            // Only the third stack carries a tag, so the named diamonds stay apart from the plain
            // ones.
            assertEquals(i == 2, stack.func_77978_p() != null);
        }
        assertEquals("[64, 64, 64, 1]", Arrays.toString(counts));
    }

    @Test
    public void submitNeedsTargetDurationAndAnAmountWithinInt() throws Exception {
        // Return with an empty target sends nothing.
        key(Keyboard.KEY_RETURN);
        type("Alex");
        key(Keyboard.KEY_ESCAPE);
        // Three backspaces clear the default 30m, so submit is refused again.
        click(FIELD_X, DURATION_Y);
        for (int i = 0; i < 3; i++) {
            key(Keyboard.KEY_BACK);
        }
        key(Keyboard.KEY_RETURN);
        assertEquals(Arrays.asList(6), sentIds());

        type("1h");
        click(FIELD_X, AMOUNT_Y);
        // The letter is rejected, leaving 9999999999, which is above the int maximum of
        // 2147483647, so submit is refused; one backspace leaves 999999999, which is sent.
        type("9a999999999");
        key(Keyboard.KEY_RETURN);
        assertEquals("digits only, 9999999999 is past int", Arrays.asList(6), sentIds());
        key(Keyboard.KEY_BACK);
        key(Keyboard.KEY_RETURN);
        DataInputStream in = lastSent(1);
        assertEquals("Alex", readString(in));
        assertEquals(999999999, in.readInt());
        assertEquals("1h", readString(in));
    }

    @Test
    public void pickerFiltersByTypedTextPicksAndClosesBeforeTheForm() throws Exception {
        onlinePlayers("Alexander", "Bob", "alexis", "Malex", "p1", "p2", "p3", "p4");
        // Matching ignores case and finds the text anywhere in a name: ALE matches Alexander,
        // alexis and Malex but not Bob.
        type("ALE");
        assertEquals(Arrays.asList("Alexander", "alexis", "Malex"), listRows());
        // Return with the list open picks its first row and closes the list, without submitting.
        key(Keyboard.KEY_RETURN);
        assertTrue(listRows().isEmpty());
        assertTrue(frame().contains("Alexander"));

        // Nine backspaces clear Alexander; alexis typed in full is sent as typed, and the empty
        // amount goes as 0.
        for (int i = 0; i < 9; i++) {
            key(Keyboard.KEY_BACK);
        }
        type("alexis");
        key(Keyboard.KEY_RETURN);
        DataInputStream in = lastSent(1);
        assertEquals("a name typed in full is kept", "alexis", readString(in));
        assertEquals("an empty amount is 0", 0, in.readInt());

        // Clearing the name leaves a list of all 8 players, of which 6 rows are shown.
        for (int i = 0; i < 6; i++) {
            key(Keyboard.KEY_BACK);
        }
        key(Keyboard.KEY_ESCAPE);
        click(PICKER_X, TARGET_Y);
        // The picker button asks for a fresh list: a second id 6 after the id 1 submit.
        assertEquals("a fresh list is asked for", Arrays.asList(6, 1, 6), sentIds());
        assertEquals(6, listRows().size());
        // Five notches stop at the highest offset of 2, showing the last six names.
        wheel(5);
        assertEquals(Arrays.asList("alexis", "Malex", "p1", "p2", "p3", "p4"), listRows());
        // LIST_Y + 12 + 5 falls inside the second row, which is Malex after the scroll.
        click(FIELD_X, LIST_Y + 12 + 5);
        assertTrue(listRows().isEmpty());
        assertTrue(frame().contains("Malex"));

        // With the picker open, Escape closes only the picker; the second Escape leaves the form
        // for the menu.
        type("x");
        key(Keyboard.KEY_ESCAPE);
        assertSame(form, screen());
        assertTrue(listRows().isEmpty());
        key(Keyboard.KEY_ESCAPE);
        assertTrue(screen() instanceof GuiHunterMenu);
    }
}
