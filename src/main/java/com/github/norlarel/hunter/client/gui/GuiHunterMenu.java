package com.github.norlarel.hunter.client.gui;

import com.github.norlarel.hunter.client.HunterClientState;
import com.github.norlarel.hunter.client.HunterView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;

/**
 * Меню хантера на текстуре {@code hunter_main.png}: список активных заказов с прокруткой
 * и кнопки под окном.
 * <p>
 * {@code onlyMine == false} — общая страница со всеми ордерами и кнопками
 * «заказать охоту», «мои заказы» и «склад». {@code onlyMine == true} — только заказы
 * игрока и кнопка «заказать охоту».
 */
public class GuiHunterMenu extends GuiScreen {

    private static final ResourceLocation MAIN_TEX =
            new ResourceLocation("hunter", "textures/gui/hunter_main.png");
    /**
     * Texture coordinates are in pixels of a 1024×1024 sheet. Button sprites sit below the
     * 324-pixel-tall panel.
     */
    private static final float SHEET_SIZE = 1024f;

    private static final int MAIN_W = 320;
    private static final int MAIN_H = 324;

    /** Тёмный спрайт кнопки (без наведения). */
    private static final int BTN_DEFAULT_X = 0;
    private static final int BTN_DEFAULT_Y = 324;
    /** Светлый спрайт кнопки (при наведении). */
    private static final int BTN_LIGHT_X = 0;
    private static final int BTN_LIGHT_Y = 356;
    private static final int BTN_W = 192;
    private static final int BTN_H = 32;

    private static final int ROW_X = 64;
    /**
     * Four visible row slots. Their length sets the page size for scrolling and the scrollbar.
     */
    private static final int[] ROW_Y = {124, 164, 204, 244};
    /** Отступ плашки «заказать охоту» под главным окном. */
    private static final int FOOTER_GAP = 8;
    private static final int FOOTER_W = 192;
    private static final int FOOTER_H = 32;
    private static final int SCROLLBAR_W = 4;
    /** Только на общей странице (!onlyMine): отступы между кнопками под главным окном. */
    private static final int MY_ORDERS_GAP = 8;
    private static final int STORAGE_GAP = 8;

    private final boolean onlyMine;

    private List<HunterView> rows;
    private int scroll;
    private int panelX;
    private int panelY;
    private int footerX;
    private int footerY;
    private int myOrdersX;
    private int myOrdersY;
    private int storageX;
    private int storageY;
    private String statusMessage;
    private boolean statusSuccess;
    private long statusSetAtMillis;
    /** Сколько миллисекунд сообщение о статусе остаётся видимым. */
    private static final long STATUS_DURATION_MS = 4000L;

    /** Общая страница, все ордера, с видимыми «мои заказы» и «склад». */
    public GuiHunterMenu() {
        this(false);
    }

    /** {@code onlyMine == true}: только ордера, заказчик которых — сам игрок. */
    public GuiHunterMenu(boolean onlyMine) {
        this.onlyMine = onlyMine;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Layout is recalculated on every init, so a screen resize repositions everything.
        panelX = (field_73880_f - MAIN_W) / 2;
        panelY = (field_73881_g - MAIN_H) / 2;
        footerY = panelY + MAIN_H + FOOTER_GAP;
        int centeredX = panelX + ROW_X;
        if (onlyMine) {
            // Под-меню показывает ТОЛЬКО «заказать охоту», центрированную под главным окном.
            footerX = centeredX;
        } else {
            // Общая страница: «заказать охоту» слева, «мои заказы» справа в одном ряду под
            // окном, «склад» — под этим рядом по центру (тот же ROW_X).
            int rowW = FOOTER_W + MY_ORDERS_GAP + FOOTER_W;
            int rowX = panelX + (MAIN_W - rowW) / 2;
            footerX = rowX;
            myOrdersX = rowX + FOOTER_W + MY_ORDERS_GAP;
            myOrdersY = footerY;
            storageX = centeredX;
            storageY = footerY + FOOTER_H + FOOTER_GAP;
        }
        // Runs after the layout is set, so the scroll is clamped against the current order list.
        refresh();
    }

    /** Показать результат последней операции над плашкой «заказать охоту». */
    public void showStatus(String message, boolean success) {
        this.statusMessage = message;
        this.statusSuccess = success;
        this.statusSetAtMillis = System.currentTimeMillis();
    }

    /** Перечитывает список ордеров и ограничивает прокрутку. */
    public void refresh() {
        List<HunterView> all = HunterClientState.snapshot();
        if (!onlyMine) {
            rows = all;
        } else {
            // Without a player, myName is empty, and the filter then matches only orders with an
            // empty orderer name.
            String myName = field_73882_e.field_71439_g != null ? field_73882_e.field_71439_g.func_70005_c_() : "";
            List<HunterView> mine = new ArrayList<HunterView>();
            for (HunterView view : all) {
                if (view.ordererName.equalsIgnoreCase(myName)) {
                    mine.add(view);
                }
            }
            rows = mine;
        }
        // Worked example: with 6 rows, maxScroll is 2. When the list shrinks, scroll is pulled
        // back into range.
        int maxScroll = Math.max(0, rows.size() - ROW_Y.length);
        if (scroll > maxScroll) {
            scroll = maxScroll;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73873_v_();
        HunterGuiUtil.drawTexturePixels(MAIN_TEX, panelX, panelY, MAIN_W, MAIN_H,
                0, 0, MAIN_W, MAIN_H, SHEET_SIZE);

        // Заголовок крупным шрифтом, сдвинутый вниз на две строки.
        int titleLineShift = (field_73886_k.field_78288_b + 2) * 2;
        HunterGuiUtil.drawLargeCenteredText(field_73886_k,
                onlyMine
                        ? "Охота\nМои заказы"
                        : "Охота\nОбъявление заказов",
                panelX + MAIN_W / 2, panelY + 25 + titleLineShift, 0xFFFFFF);

        for (int i = 0; i < ROW_Y.length; i++) {
            int index = scroll + i;
            int rowScreenX = panelX + ROW_X;
            int rowScreenY = panelY + ROW_Y[i];
            boolean occupied = index < rows.size();
            boolean hovered = inRect(mouseX, mouseY, rowScreenX, rowScreenY, BTN_W, BTN_H);
            // The first slot has no dark sprite drawn, unlike the other slots.
            if (i == 0) {
                // Первая строка рисуется только светлой и только при наведении на занятую строку.
                if (occupied && hovered) {
                    HunterGuiUtil.drawTexturePixels(MAIN_TEX, rowScreenX, rowScreenY, BTN_W, BTN_H,
                            BTN_LIGHT_X, BTN_LIGHT_Y, BTN_W, BTN_H, SHEET_SIZE);
                }
            } else if (occupied) {
                // Остальные занятые строки: светлый спрайт при наведении, иначе тёмный.
                HunterGuiUtil.drawTexturePixels(MAIN_TEX, rowScreenX, rowScreenY, BTN_W, BTN_H,
                        hovered ? BTN_LIGHT_X : BTN_DEFAULT_X, hovered ? BTN_LIGHT_Y : BTN_DEFAULT_Y,
                        BTN_W, BTN_H, SHEET_SIZE);
            }
            if (occupied) {
                HunterView view = rows.get(index);
                String line = "§cЗаказ на убийство§f: " + view.targetName;
                field_73886_k.func_78276_b(line, rowScreenX + 8, rowScreenY + 12, 0xFFFFFF);
            } else if (i == 0 && rows.isEmpty()) {
                func_73732_a(field_73886_k, "§fАктивных заказов нет.", rowScreenX + BTN_W / 2, rowScreenY + 12, 0xFFFFFF);
            }
        }

        // The scrollbar is drawn only when there are more rows than slots, so maxScroll is at
        // least 1 inside this block.
        if (rows.size() > ROW_Y.length) {
            int trackX = panelX + ROW_X + BTN_W + 8;
            int trackY = panelY + ROW_Y[0];
            int trackH = ROW_Y[ROW_Y.length - 1] + BTN_H - ROW_Y[0];
            int maxScroll = rows.size() - ROW_Y.length;
            HunterGuiUtil.drawSolidRect(trackX, trackY, SCROLLBAR_W, trackH, 0x55E7E7E7);
            // Worked example: trackH is 244+32-124=152. With 8 rows the thumb is 76 pixels tall;
            // it is never shorter than 10.
            int thumbH = Math.max(10, trackH * ROW_Y.length / rows.size());
            int thumbY = trackY + (maxScroll > 0 ? (trackH - thumbH) * scroll / maxScroll : 0);
            HunterGuiUtil.drawSolidRect(trackX, thumbY, SCROLLBAR_W, thumbH, 0xFFE7E7E7);
        }

        // The status hides itself once 4 seconds have passed since showStatus; nothing clears the
        // message itself.
        if (statusMessage != null && !statusMessage.isEmpty()
                && System.currentTimeMillis() - statusSetAtMillis < STATUS_DURATION_MS) {
            func_73732_a(field_73886_k, statusMessage, panelX + MAIN_W / 2, footerY - 12,
                    statusSuccess ? 0x55FF55 : 0xFF5555);
        }

        // Плашка «заказать охоту»: светлый спрайт при наведении.
        boolean footerHovered = inRect(mouseX, mouseY, footerX, footerY, FOOTER_W, FOOTER_H);
        HunterGuiUtil.drawTexturePixels(MAIN_TEX, footerX, footerY, FOOTER_W, FOOTER_H,
                footerHovered ? BTN_LIGHT_X : BTN_DEFAULT_X, footerHovered ? BTN_LIGHT_Y : BTN_DEFAULT_Y,
                FOOTER_W, FOOTER_H, SHEET_SIZE);
        HunterGuiUtil.drawLargeCenteredText(field_73886_k, "§fЗаказать охоту",
                footerX + FOOTER_W / 2, footerY + 8, 0xFFFFFF);

        // Под-кнопки ряда под окном; только на общей странице ({@code !onlyMine}).
        if (!onlyMine) {
            // «мои заказы»: светлый спрайт при наведении.
            boolean myOrdersHovered = inRect(mouseX, mouseY, myOrdersX, myOrdersY, FOOTER_W, FOOTER_H);
            HunterGuiUtil.drawTexturePixels(MAIN_TEX, myOrdersX, myOrdersY, FOOTER_W, FOOTER_H,
                    myOrdersHovered ? BTN_LIGHT_X : BTN_DEFAULT_X, myOrdersHovered ? BTN_LIGHT_Y : BTN_DEFAULT_Y,
                    FOOTER_W, FOOTER_H, SHEET_SIZE);
            HunterGuiUtil.drawLargeCenteredText(field_73886_k, "§fМои заказы",
                    myOrdersX + FOOTER_W / 2, myOrdersY + 8, 0xFFFFFF);

            // «склад»: светлый спрайт при наведении.
            boolean storageHovered = inRect(mouseX, mouseY, storageX, storageY, FOOTER_W, FOOTER_H);
            HunterGuiUtil.drawTexturePixels(MAIN_TEX, storageX, storageY, FOOTER_W, FOOTER_H,
                    storageHovered ? BTN_LIGHT_X : BTN_DEFAULT_X, storageHovered ? BTN_LIGHT_Y : BTN_DEFAULT_Y,
                    FOOTER_W, FOOTER_H, SHEET_SIZE);
            HunterGuiUtil.drawLargeCenteredText(field_73886_k, "§fСклад",
                    storageX + FOOTER_W / 2, storageY + 8, 0xFFFFFF);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);
        if (button != 0) {
            return;
        }
        // The order button is checked first. Hit-tests return after the first match, so only one
        // action runs per click.
        if (inRect(mouseX, mouseY, footerX, footerY, FOOTER_W, FOOTER_H)) {
            field_73882_e.func_71373_a(new GuiHunterOrder());
            return;
        }
        // «мои заказы» / «склад» есть ТОЛЬКО на общей странице; на под-экране
        // (onlyMine == true) они скрыты и клики не принимают.
        if (!onlyMine) {
            if (inRect(mouseX, mouseY, myOrdersX, myOrdersY, FOOTER_W, FOOTER_H)) {
                field_73882_e.func_71373_a(new GuiHunterMenu(true));
                return;
            }
            if (inRect(mouseX, mouseY, storageX, storageY, FOOTER_W, FOOTER_H)) {
                field_73882_e.func_71373_a(new GuiHunterStorage());
                return;
            }
        }
        for (int i = 0; i < ROW_Y.length; i++) {
            int rowScreenX = panelX + ROW_X;
            int rowScreenY = panelY + ROW_Y[i];
            // A click on an empty slot is swallowed: it returns without opening anything.
            if (inRect(mouseX, mouseY, rowScreenX, rowScreenY, BTN_W, BTN_H)) {
                int index = scroll + i;
                if (index < rows.size()) {
                    field_73882_e.func_71373_a(new GuiHunterOrderInfo(rows.get(index)));
                }
                return;
            }
        }
    }

    @Override
    public void func_73867_d() {
        super.func_73867_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) {
            return;
        }
        int maxScroll = Math.max(0, rows.size() - ROW_Y.length);
        // Wheel up (a positive delta) scrolls up by one row, whatever the size of the delta. The
        // result is clamped to 0..maxScroll.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (wheel > 0 ? 1 : -1)));
    }

    private static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
        return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
