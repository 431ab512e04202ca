/*
 * Displays a client-side snapshot of stored item stacks in a scrollable six-column grid, with the
 * player's inventory drawn below it, back, close and refresh buttons, and a status line that fades
 * out after a few seconds. On init the screen centres the frame, reads the snapshot from
 * HunterStorageClient and sends a storage request; refresh() re-reads the snapshot and
 * showStatus() sets the message from outside. Drawing, wheel scrolling and click handling all
 * share items and scrollPixels and use the same slot geometry. Because of that, the slot a click
 * lands on is the slot that was drawn there, and a withdraw request goes out with that slot's list
 * index.
 */
package com.github.norlarel.hunter.client.gui;

import com.github.norlarel.hunter.client.HunterStorageClient;
import com.github.norlarel.hunter.client.network.ClientPacketDispatcher;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiHunterStorage extends GuiScreen {

    private static final ResourceLocation BG_TEX = new ResourceLocation("hunter", "textures/gui/storage_bg.png");
    private static final ResourceLocation SLOT_TEX = new ResourceLocation("hunter", "textures/gui/storage_slot.png");
    private static final ResourceLocation SCROLLBAR_TEX = new ResourceLocation("hunter", "textures/gui/storage_scrollbar.png");

    /**
     * Pixel regions on the 512x512 background sheet are divided by this to get UV coordinates.
     */
    private static final float SHEET_SIZE = 512F;

    private static final int FRAME_W = 512;
    private static final int FRAME_H = 380;

    private static final int PANEL_X = 18;
    private static final int PANEL_Y = 42;
    private static final int VIEWPORT_W = 212;
    private static final int VIEWPORT_H = 132;
    private static final int COLS = 6;
    /**
     * Slots are 32 px with a 4 px gap; the sixth column ends at 5*36+32 = 212, exactly VIEWPORT_W.
     */
    private static final int STEP = 36;
    private static final int SLOT_SIZE = 32;

    /**
     * Puts the scrollbar at viewX+218, just right of the 212-wide viewport.
     */
    private static final int SCROLLBAR_X_GAP = 218;
    private static final int SCROLLBAR_W = 16;
    private static final int SCROLLBAR_THUMB_H = 32;

    private static final int BACK_X = 26;
    private static final int BACK_Y = 14;
    private static final int BACK_W = 20;
    private static final int BACK_H = 20;
    private static final int BACK_TX = 0;
    /**
     * Hover sprites for the buttons sit on the sheet row just below the 380-high frame image, at x
     * 0, 20 and 88.
     */
    private static final int BACK_TY = FRAME_H;

    private static final int CLOSE_X = 466;
    private static final int CLOSE_Y = 14;
    private static final int CLOSE_W = 20;
    private static final int CLOSE_H = 20;
    private static final int CLOSE_TX = 20;
    private static final int CLOSE_TY = FRAME_H;

    private static final int REFRESH_X = 208;
    private static final int REFRESH_Y = 180;
    private static final int REFRESH_W = 96;
    private static final int REFRESH_H = 32;
    private static final int REFRESH_TX = 88;
    private static final int REFRESH_TY = FRAME_H;
    private static final int REFRESH_LABEL_X = 242;
    private static final int REFRESH_LABEL_Y = 192;

    private static final int INV_GRID_X = 96;
    private static final int INV_STEP = 36;
    private static final int INV_COLS = 9;
    private static final int MAIN_INV_Y = 232;
    private static final int MAIN_INV_ROWS = 3;
    /**
     * The main inventory rows sit at 232, 268 and 304, with the hotbar below them at 340.
     */
    private static final int HOTBAR_Y = 340;

    /**
     * Doubles the 16 px item icons to 32 px so they fill the 36 px inventory step.
     */
    private static final float INV_ICON_SCALE = 2.0F;
    private static final int STATUS_GAP = 14;
    private static final long STATUS_DURATION_MS = 4000L;

    /**
     * May hold null entries; drawing and clicking both skip them, but they keep their grid
     * position.
     */
    private List<ItemStack> items;
    /**
     * Vertical grid offset in GUI pixels, kept within 0..maxScroll().
     */
    private int scrollPixels;

    private int panelX;
    private int panelY;

    private String statusMessage;
    private boolean statusSuccess;
    /**
     * The status text is shown for STATUS_DURATION_MS after this time.
     */
    private long statusSetAtMillis;

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // panelY is clamped to at least 4 so the top of the frame stays visible on short screens;
        // panelX is not clamped.
        this.panelX = (this.field_73880_f - FRAME_W) / 2;
        this.panelY = Math.max(4, (this.field_73881_g - FRAME_H) / 2);
        // items must be non-null before the first draw, so the snapshot is read first; data asked
        // for by sendRequestStorage only appears here after refresh() runs again.
        refresh();
        ClientPacketDispatcher.sendRequestStorage();
    }

    public void refresh() {
        this.items = HunterStorageClient.snapshot();
        // The scroll offset is clamped again because a new snapshot may have fewer rows; 13 items
        // give 3 rows, 108 px < 132, so maxScroll is 0 and the offset resets to 0.
        this.scrollPixels = Math.max(0, Math.min(this.scrollPixels, maxScroll()));
    }

    public void showStatus(String message, boolean success) {
        this.statusMessage = message;
        this.statusSuccess = success;
        this.statusSetAtMillis = System.currentTimeMillis();
    }

    private int totalContentHeight() {
        // Ceiling division: 13 items give (13+5)/6 = 3 rows, 108 px.
        int rows = (this.items.size() + COLS - 1) / COLS;
        return rows * STEP;
    }

    private int maxScroll() {
        // 30 items give 5 rows, 180 px, so maxScroll = 180-132 = 48.
        return Math.max(0, totalContentHeight() - VIEWPORT_H);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73873_v_();

        // Two lines of title text, centred at double scale, 54 px above the frame.
        HunterGuiUtil.drawLargeCenteredText(this.field_73886_k,
                "\u041e\u0445\u043e\u0442\u0430\n\u0421\u043a\u043b\u0430\u0434",
                this.panelX + FRAME_W / 2, this.panelY - 54, 0xFFFFFF);

        HunterGuiUtil.drawTexturePixels(BG_TEX, this.panelX, this.panelY, FRAME_W, FRAME_H, 0, 0, FRAME_W, FRAME_H, SHEET_SIZE);

        int viewX = this.panelX + PANEL_X;
        int viewY = this.panelY + PANEL_Y;

        ItemStack hoveredTooltip = null;

        // An empty list shows a grey centred message instead of the grid and scrollbar.
        if (this.items.isEmpty()) {
            this.func_73732_a(this.field_73886_k,
                    "\u00a77\u0421\u043a\u043b\u0430\u0434 \u043f\u0443\u0441\u0442.",
                    viewX + VIEWPORT_W / 2, viewY + VIEWPORT_H / 2 - 4, 0xAAAAAA);
        } else {
            // The scissor clips slots that are only partly inside the viewport; the loop still
            // skips the ones fully out of view.
            HunterGuiUtil.scissor(viewX, viewY, VIEWPORT_W, VIEWPORT_H);
            int startY = viewY - this.scrollPixels;
            for (int i = 0; i < this.items.size(); i++) {
                ItemStack stack = this.items.get(i);
                if (stack == null) continue;
                int cx = viewX + (i % COLS) * STEP;
                // Index i maps to column i % 6 and row i / 6; for example, i = 8 gives cx =
                // viewX+72 and cy = startY+36.
                int cy = startY + (i / COLS) * STEP;
                // Skip slots scrolled completely out of the viewport
                if (cy + SLOT_SIZE < viewY || cy > viewY + VIEWPORT_H) continue;
                HunterGuiUtil.drawFullTexture(SLOT_TEX, cx, cy, SLOT_SIZE, SLOT_SIZE);
                // The 8 px offset centres the 16 px icon in the 32 px slot.
                int iconX = cx + 8;
                int iconY = cy + 8;
                if (HunterGuiUtil.drawItemStack(iconX, iconY, stack, mouseX, mouseY)) {
                    hoveredTooltip = stack;
                }
            }
            // Clipping must be turned off before the inventory, status line and tooltip are drawn,
            // or they would be cut to the viewport.
            HunterGuiUtil.scissorOff();

            int maxScroll = maxScroll();
            if (maxScroll > 0) {
                int trackX = viewX + SCROLLBAR_X_GAP;
                // The thumb moves over 132-32 = 100 px; with scrollPixels 24 of maxScroll 48 it
                // sits at viewY+50.
                int thumbY = viewY + (VIEWPORT_H - SCROLLBAR_THUMB_H) * this.scrollPixels / maxScroll;
                HunterGuiUtil.drawFullTexture(SCROLLBAR_TEX, trackX, thumbY, SCROLLBAR_W, SCROLLBAR_THUMB_H);
            }
        }

        // The hotbar uses inventory indices 0–8, and the main rows use 9–35 via INV_COLS + row*9 +
        // col.
        for (int col = 0; col < INV_COLS; col++) {
            ItemStack stack = inventorySlot(col);
            int iconX = this.panelX + INV_GRID_X + col * INV_STEP;
            int iconY = this.panelY + HOTBAR_Y;
            // Later hits overwrite hoveredTooltip, so at most one tooltip is drawn, for the last
            // stack found under the mouse.
            if (HunterGuiUtil.drawItemStack(iconX, iconY, stack, mouseX, mouseY, INV_ICON_SCALE)) {
                hoveredTooltip = stack;
            }
        }
        for (int row = 0; row < MAIN_INV_ROWS; row++) {
            for (int col = 0; col < INV_COLS; col++) {
                ItemStack stack = inventorySlot(INV_COLS + row * INV_COLS + col);
                int iconX = this.panelX + INV_GRID_X + col * INV_STEP;
                int iconY = this.panelY + MAIN_INV_Y + row * INV_STEP;
                if (HunterGuiUtil.drawItemStack(iconX, iconY, stack, mouseX, mouseY, INV_ICON_SCALE)) {
                    hoveredTooltip = stack;
                }
            }
        }

        // Shown only if the message is non-empty and less than 4000 ms old, in green for success
        // and red otherwise.
        if (this.statusMessage != null && !this.statusMessage.isEmpty()
                && System.currentTimeMillis() - this.statusSetAtMillis < STATUS_DURATION_MS) {
            this.func_73732_a(this.field_73886_k, this.statusMessage,
                    this.panelX + FRAME_W / 2, this.panelY + FRAME_H + STATUS_GAP,
                    this.statusSuccess ? 0x55FF55 : 0xFF5555);
        }

        // While the mouse is over a button, that button's highlighted sprite is copied from below
        // the frame on the sheet over the button area.
        if (inRect(mouseX, mouseY, this.panelX + BACK_X, this.panelY + BACK_Y, BACK_W, BACK_H)) {
            HunterGuiUtil.drawTexturePixels(BG_TEX, this.panelX + BACK_X, this.panelY + BACK_Y, BACK_W, BACK_H, BACK_TX, BACK_TY, BACK_W, BACK_H, SHEET_SIZE);
        }
        if (inRect(mouseX, mouseY, this.panelX + CLOSE_X, this.panelY + CLOSE_Y, CLOSE_W, CLOSE_H)) {
            HunterGuiUtil.drawTexturePixels(BG_TEX, this.panelX + CLOSE_X, this.panelY + CLOSE_Y, CLOSE_W, CLOSE_H, CLOSE_TX, CLOSE_TY, CLOSE_W, CLOSE_H, SHEET_SIZE);
        }
        if (inRect(mouseX, mouseY, this.panelX + REFRESH_X, this.panelY + REFRESH_Y, REFRESH_W, REFRESH_H)) {
            HunterGuiUtil.drawTexturePixels(BG_TEX, this.panelX + REFRESH_X, this.panelY + REFRESH_Y, REFRESH_W, REFRESH_H, REFRESH_TX, REFRESH_TY, REFRESH_W, REFRESH_H, SHEET_SIZE);
        }
        this.func_73732_a(this.field_73886_k, "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c",
                this.panelX + REFRESH_LABEL_X, this.panelY + REFRESH_LABEL_Y, 0xFFFFFF);

        // The superclass draw runs before the tooltip so the tooltip ends up on top.
        super.func_73863_a(mouseX, mouseY, partialTicks);

        if (hoveredTooltip != null) {
            HunterGuiUtil.drawItemTooltip(this.field_73886_k, hoveredTooltip, mouseX, mouseY, this.field_73880_f, this.field_73881_g);
        }
    }

    @Override
    public void func_73867_d() {
        super.func_73867_d();
        // The wheel delta is divided by 4 and subtracted, so a positive delta scrolls up; a delta
        // of 120 moves 30 px, clamped to 0..maxScroll.
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) return;
        int maxScroll = maxScroll();
        this.scrollPixels = Math.max(0, Math.min(maxScroll, this.scrollPixels - wheel / 4));
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);
        // Only button 0 is handled here.
        if (button != 0) return;

        // Buttons are tested before the grid; refresh only sends the request and does not re-read
        // the snapshot.
        if (inRect(mouseX, mouseY, this.panelX + BACK_X, this.panelY + BACK_Y, BACK_W, BACK_H)) {
            this.field_73882_e.func_71373_a(new GuiHunterMenu());
            return;
        }
        if (inRect(mouseX, mouseY, this.panelX + CLOSE_X, this.panelY + CLOSE_Y, CLOSE_W, CLOSE_H)) {
            this.field_73882_e.func_71373_a(null);
            return;
        }
        if (inRect(mouseX, mouseY, this.panelX + REFRESH_X, this.panelY + REFRESH_Y, REFRESH_W, REFRESH_H)) {
            ClientPacketDispatcher.sendRequestStorage();
            return;
        }

        int viewX = this.panelX + PANEL_X;
        int viewY = this.panelY + PANEL_Y;

        // Clicks outside the viewport are ignored, so a partly hidden slot responds only on its
        // visible part.
        if (!inRect(mouseX, mouseY, viewX, viewY, VIEWPORT_W, VIEWPORT_H)) return;

        int startY = viewY - this.scrollPixels;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) == null) continue;
            int cx = viewX + (i % COLS) * STEP;
            int cy = startY + (i / COLS) * STEP;
            // Same geometry as drawing; the raw list index i is sent because null entries keep
            // their places.
            if (mouseX >= cx && mouseX < cx + SLOT_SIZE && mouseY >= cy && mouseY < cy + SLOT_SIZE) {
                ClientPacketDispatcher.sendWithdrawStorage(i);
                return;
            }
        }
    }

    @Override
    protected void func_73869_a(char c, int keyCode) {
        // Escape returns to GuiHunterMenu; other keys are ignored and the superclass handler is
        // not called.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_73882_e.func_71373_a(new GuiHunterMenu());
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    private ItemStack inventorySlot(int index) {
        // Returns null when there is no player or the index is out of range; drawItemStack skips
        // null.
        if (this.field_73882_e.field_71439_g == null) return null;
        ItemStack[] inv = this.field_73882_e.field_71439_g.field_71071_by.field_70462_a;
        return (index >= 0 && index < inv.length) ? inv[index] : null;
    }

    private static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
        return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }
}
