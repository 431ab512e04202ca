package com.github.norlarel.hunter.client.gui;

import com.github.norlarel.hunter.client.DurationFormat;
import com.github.norlarel.hunter.client.HunterClientState;
import com.github.norlarel.hunter.client.HunterCurrencyClient;
import com.github.norlarel.hunter.client.HunterView;
import com.github.norlarel.hunter.client.network.ClientPacketDispatcher;
import com.github.norlarel.hunter.common.network.HunterPackets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;

/**
 * Экран просмотра информации о заказе: {@code [ Назад ]} и контекстная вторая кнопка — отмена своего заказа (с
 * авто-возвратом после серверного подтверждения) либо «Взять заказ» для чужого заказа, если игрок не является целью.
 */
public class GuiHunterOrderInfo extends GuiScreen {

    private static final ResourceLocation FRAME_TEX = new ResourceLocation("hunter",
            "textures/gui/info_frame.png");
    private static final int FRAME_W = 500;
    private static final int FRAME_H = 367;
    private static final int CONTENT_X = 32;
    private static final int CONTENT_Y = 14;
    private static final int SUMMARY_Y = 322;
    private static final ResourceLocation BTN_RED_DEFAULT = new ResourceLocation("hunter", "textures/gui/btn_red_default.png");
    private static final ResourceLocation BTN_RED_LIGHT = new ResourceLocation("hunter", "textures/gui/btn_red_light.png");
    private static final ResourceLocation BTN_GREEN_DEFAULT = new ResourceLocation("hunter", "textures/gui/btn_green_default.png");
    private static final ResourceLocation BTN_GREEN_LIGHT = new ResourceLocation("hunter", "textures/gui/btn_green_light.png");
    private static final int BTN_W = 165;
    private static final int BTN_H = 32;
    private static final int BTN_GAP = 10; // пауза между кнопками ряда
    private static final int BACK_BTN_GAP = 8;
    private static final int BACK_BTN_LIFT = 52;
    // Отступ строки статуса (успех/ошибка) над рядом кнопок.
    private static final int STATUS_GAP = 14;

    private static final String CURRENCY_LK = "lk";

    // Боковые списки (заявки и охотники) в правой половине фрейма.
    private static final int SIDE_X = 260;
    private static final int SIDE_ROW_H = 14;
    private static final int SIDE_MAX_ROWS = 6;

    private HunterView view; // при отрисовке заменяется свежим снимком из кэша
    private final boolean ownOrder;
    private final boolean isTarget;
    private final String myName;
    /**
     * Only cancelling one's own order sets this to true. Taking an order or giving a verdict
     * resets it to false.
     */
    private boolean closeOnSuccess;
    // Кнопки вердикта в правой полосе (только для своего заказа): {x, y, w, h, action}.
    private final List<int[]> sideButtons = new ArrayList<>();
    private final List<String> sideButtonNames = new ArrayList<>();
    private int panelX;
    private int panelY;
    private int backX;
    private int secondButtonX; // вторая кнопка справа: «Отменить заказ» (свой заказ) / «Взять заказ»
    private int buttonsY;
    private String statusMessage;
    private boolean statusSuccess;
    private long statusSetAtMillis;
    private static final long STATUS_DURATION_MS = 4000L;

    public GuiHunterOrderInfo(HunterView view) {
        this.view = view;
        // With no player the name is "", so ownOrder and isTarget match only an empty orderer or
        // target name.
        this.myName = Minecraft.func_71410_x().field_71439_g != null
                ? Minecraft.func_71410_x().field_71439_g.func_70005_c_() : "";
        this.ownOrder = view.ordererName.equalsIgnoreCase(myName);
        this.isTarget = view.targetName.equalsIgnoreCase(myName);
    }

    /** true, если последнее действие (отмена своего заказа) должно закрыть экран после успешного ответа сервера. */
    public boolean closesOnSuccess() {
        return closeOnSuccess;
    }

    /** Есть ли вторая кнопка: отмена своего заказа (всегда) или «Взять заказ» (если игрок не цель заказа). */
    private boolean hasSecondButton() {
        // A target cannot take an order on themselves, so a target viewing someone else's order
        // sees only "Назад".
        return ownOrder || !isTarget;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        final int buttonYOffset = 323;
        panelX = (this.field_73880_f - FRAME_W) / 2;
        // Фрейм центрируется по содержимому до ряда кнопок, но не выше 4px от верха экрана.
        panelY = Math.max(4, (this.field_73881_g - (buttonYOffset + BTN_H)) / 2);
        buttonsY = panelY + buttonYOffset;
        if (hasSecondButton()) {
            // Две кнопки — пара выравнивается по центру фрейма.
            int rowW = BTN_W * 2 + BTN_GAP;
            // rowW = 340, so backX = panelX + 80 and secondButtonX = panelX + 255.
            backX = panelX + (FRAME_W - rowW) / 2;
            secondButtonX = backX + BTN_W + BTN_GAP;
        } else {
            // Одна кнопка «Назад».
            backX = panelX + 167;
            // -1 marks that there is no second button. The click and draw paths gate on ownOrder
            // or hasSecondButton before using it.
            secondButtonX = -1;
        }
    }

    /** Показывает сообщение-статус над рядом кнопок (автоскрытие через STATUS_DURATION_MS). */
    public void showStatus(String message, boolean success) {
        this.statusMessage = message;
        this.statusSuccess = success;
        // Each call restarts the 4-second display window.
        this.statusSetAtMillis = System.currentTimeMillis();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Снимок мог устареть — берём свежий из кэша.
        HunterView fresh = HunterClientState.get(view.id);
        // If the order has left the cache, the last known snapshot keeps being shown.
        if (fresh != null) view = fresh;
        func_73873_v_();
        HunterGuiUtil.drawFullTexture(FRAME_TEX, panelX, panelY, FRAME_W, FRAME_H);

        final int x = panelX + CONTENT_X;
        int y = panelY + CONTENT_Y + 4; // воздух между верхней границей фрейма и заголовком

        HunterGuiUtil.drawLargeCenteredText(field_73886_k, "\u00A7fИнформация об заказе",
                panelX + FRAME_W / 2, y, 0xFFFFFF);
        y += 34;

        field_73886_k.func_78276_b("\u00A7cЗаказ на убийство\u00A7f: " + view.targetName, x, y, 0xFFFFFF);
        y += 16;
        field_73886_k.func_78276_b("\u00A77Заказчик: \u00A7f" + view.ordererName, x, y, 0xCCCCCC);
        y += 12;
        field_73886_k.func_78276_b("\u00A77Осталось времени: \u00A7f" + DurationFormat.format(view.secondsRemainingNow()), x, y, 0xCCCCCC);
        y += 12;
        if (view.description != null && !view.description.isEmpty()) {
            // Описание переносится по ширине левой колонки.
            final int maxDescRowW = 218;
            @SuppressWarnings("unchecked")
            List<String> descLines = field_73886_k.func_78271_c("\u00A77Описание: \u00A7f" + view.description,
                    maxDescRowW);
            for (int i = 0; i < descLines.size(); i++) {
                field_73886_k.func_78276_b(descLines.get(i), x, y, 0xCCCCCC);
                y += 10;
            }
            y += 6;
        } else {
            y += 4;
        }

        // Списки заявок и охотников в правой полосе.
        drawSide(panelY + CONTENT_Y + 4 + 34, mouseX, mouseY);

        if (!view.rewardItems.isEmpty()) {
            field_73886_k.func_78276_b("\u00A77\u041d\u0430\u0433\u0440\u0430\u0434\u0430 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u0430\u043c\u0438:", x, y, 0xCCCCCC);
            int iconY = y + 12;
            // The tooltip is drawn once after the loop, so later slots cannot paint over it.
            ItemStack hoveredReward = null; // подсказка рисуется после всех слотов, поверх них
            for (int i = 0; i < view.rewardItems.size(); i++) {
                // Slots are 18px apart in one row with no wrapping. A long reward list can run
                // past the left column.
                int rx = x + i * 18;
                ItemStack s = view.rewardItems.get(i);
                if (HunterGuiUtil.drawItemStack(rx, iconY, s, mouseX, mouseY)) hoveredReward = s;
            }
            if (hoveredReward != null) {
                HunterGuiUtil.drawItemTooltip(field_73886_k, hoveredReward, mouseX, mouseY, field_73880_f, field_73881_g);
            }
        }

        // Сумма вознаграждения — строка с иконкой валюты справа.
        String moneyStr = "\u00A7fНаграда на личный баланс: " + view.amount + " " + HunterCurrencyClient.name(view.currency);
        // The reward line sits 5px right of the left column.
        int moneyX = x + 5;
        int moneyY = panelY + SUMMARY_Y - 20 - 7;
        field_73886_k.func_78276_b(moneyStr, moneyX, moneyY, 0xFFFFFF);
        int iconX = moneyX + field_73886_k.func_78256_a(moneyStr) + 4; // сразу после строки
        // Only the "lk" currency gets MONEY_ICON. Every other currency code falls back to
        // VAULT_ICON.
        boolean rewardCurrencyLk = CURRENCY_LK.equals(view.currency);
        HunterGuiUtil.drawFullTexture(rewardCurrencyLk ? HunterGuiUtil.MONEY_ICON : HunterGuiUtil.VAULT_ICON,
                iconX, moneyY - 4, HunterGuiUtil.MONEY_ICON_SIZE, HunterGuiUtil.MONEY_ICON_SIZE);

        // Строка статуса над рядом кнопок, видна STATUS_DURATION_MS.
        if (statusMessage != null && !statusMessage.isEmpty()
                && System.currentTimeMillis() - statusSetAtMillis < STATUS_DURATION_MS) {
            func_73732_a(field_73886_k, statusMessage, panelX + FRAME_W / 2, buttonsY - STATUS_GAP,
                    statusSuccess ? 0x55FF55 : 0xFF5555);
        }

        // Кнопка «Назад» — красная.
        boolean hoverBack = inRect(mouseX, mouseY, backX, buttonsY, BTN_W, BTN_H);
        HunterGuiUtil.drawFullTexture(hoverBack ? BTN_RED_LIGHT : BTN_RED_DEFAULT, backX, buttonsY, BTN_W, BTN_H);
        func_73732_a(field_73886_k, "Назад", backX + BTN_W / 2, buttonsY + 12, 0xFFFFFF);

        // Вторая кнопка — зелёная: отмена своего заказа либо «Взять заказ».
        if (ownOrder) {
            boolean hoverCancel = inRect(mouseX, mouseY, secondButtonX, buttonsY, BTN_W, BTN_H);
            HunterGuiUtil.drawFullTexture(hoverCancel ? BTN_GREEN_LIGHT : BTN_GREEN_DEFAULT,
                    secondButtonX, buttonsY, BTN_W, BTN_H);
            func_73732_a(field_73886_k, "Отменить заказ", secondButtonX + BTN_W / 2,
                    buttonsY + 12, 0xFFFFFF);
        } else if (hasSecondButton()) {
            boolean alreadyHunter = HunterView.containsIgnoreCase(view.hunters, myName);
            boolean alreadyRequested = HunterView.containsIgnoreCase(view.requests, myName);
            boolean canTake = !alreadyHunter && !alreadyRequested;
            boolean takeHover = canTake && inRect(mouseX, mouseY, secondButtonX, buttonsY, BTN_W, BTN_H);
            HunterGuiUtil.drawFullTexture(takeHover ? BTN_GREEN_LIGHT : BTN_GREEN_DEFAULT,
                    secondButtonX, buttonsY, BTN_W, BTN_H);
            String takeLabel = alreadyHunter ? "\u00A78Ты охотник"
                    : alreadyRequested ? "\u00A78Заявка отправлена" : "Взять заказ";
            func_73732_a(field_73886_k, takeLabel, secondButtonX + BTN_W / 2,
                    buttonsY + 12, canTake ? 0xFFFFFF : 0xAAAAAA);
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        // Super runs first for every button. Only the left button (0) triggers the actions below.
        super.func_73864_a(mouseX, mouseY, mouseButton);
        if (mouseButton != 0) return;
        // «Назад» — только возврат в меню, заказ не трогаем.
        if (inRect(mouseX, mouseY, backX, buttonsY, BTN_W, BTN_H)) {
            field_73882_e.func_71373_a(new GuiHunterMenu());
            return;
        }
        // Отмена своего заказа — авто-возврат после серверного успеха.
        if (ownOrder && inRect(mouseX, mouseY, secondButtonX, buttonsY, BTN_W, BTN_H)) {
            // Set before sending so the handler of the server reply knows to close this screen on
            // success.
            closeOnSuccess = true;
            ClientPacketDispatcher.sendCancelOrderById(view.id);
            return;
        }
        // «Взять заказ» — экран не закрывается автоматически.
        if (!ownOrder && hasSecondButton()
                && inRect(mouseX, mouseY, secondButtonX, buttonsY, BTN_W, BTN_H)) {
            // Уже охотник или заявка отправлена — кнопка неактивна, ничего не посылаем.
            if (HunterView.containsIgnoreCase(view.hunters, myName)
                    || HunterView.containsIgnoreCase(view.requests, myName)) return;
            // Taking an order waits for the server status on this screen rather than closing it.
            closeOnSuccess = false;
            ClientPacketDispatcher.sendTakeOrder(view.id);
            return;
        }
        // Вердикты в правой полосе (только для своего заказа).
        if (ownOrder) {
            for (int i = 0; i < sideButtons.size(); i++) {
                int[] b = sideButtons.get(i);
                if (inRect(mouseX, mouseY, b[0], b[1], b[2], b[3])) {
                    // A verdict keeps the screen open, so the list updates in place from the
                    // refreshed snapshot.
                    closeOnSuccess = false;
                    // b[4] is the action code set in drawSide: 0 accepts a request, 1 rejects it,
                    // 2 removes a hunter.
                    ClientPacketDispatcher.sendReviewHunter(view.id, sideButtonNames.get(i), (byte) b[4]);
                    return;
                }
            }
        }
    }

    /** Боковые списки в правой полосе: для своего заказа — заявки с кнопками «Принять»/«Отказ»; затем охотники
     *  (для своего заказа — с кнопкой «Снять»). y — верх полосы. */
    private void drawSide(int y, int mouseX, int mouseY) {
        // The hitboxes are rebuilt on every frame. Clicks use the hitboxes from the last drawn
        // frame, so a row that is not drawn cannot be clicked.
        sideButtons.clear();
        sideButtonNames.clear();
        final int x = panelX + SIDE_X;
        final int rightPad = CONTENT_X; // отступ у правого края фрейма равен левому отступу содержимого
        final int right = panelX + FRAME_W - rightPad;
        if (ownOrder) {
            field_73886_k.func_78276_b("\u00A77Заявки охотников:", x, y, 0xCCCCCC);
            y += 12;
            if (view.requests.isEmpty()) {
                field_73886_k.func_78276_b("\u00A78Пока никого", x, y, 0x888888);
                y += SIDE_ROW_H;
            }
            // At most SIDE_MAX_ROWS requests are shown. Any extra requests get no row and no
            // buttons.
            for (int i = 0; i < Math.min(SIDE_MAX_ROWS, view.requests.size()); i++) {
                String name = view.requests.get(i);
                field_73886_k.func_78276_b("\u00A7f" + name, x, y + 2, 0xFFFFFF);
                // "Отказ" is pinned to the right edge first. "Принять" is then placed 3px to the
                // left of its returned left edge.
                int r = drawSideButton(right, y, "\u00A7cОтказ", mouseX, mouseY, name, HunterPackets.REVIEW_REJECT);
                drawSideButton(r - 3, y, "\u00A7aПринять", mouseX, mouseY, name, HunterPackets.REVIEW_APPROVE);
                y += SIDE_ROW_H;
            }
            y += 6;
        }
        field_73886_k.func_78276_b("\u00A77Охотники:", x, y, 0xCCCCCC);
        y += 12;
        if (view.hunters.isEmpty()) {
            field_73886_k.func_78276_b("\u00A78Пока никого", x, y, 0x888888);
            // Returns early because nothing is drawn below the hunters list.
            return;
        }
        // Hunters are capped at SIDE_MAX_ROWS like the requests. Only the owner gets the "Снять"
        // button (action 2).
        for (int i = 0; i < Math.min(SIDE_MAX_ROWS, view.hunters.size()); i++) {
            String name = view.hunters.get(i);
            field_73886_k.func_78276_b("\u00A7f" + name, x, y + 2, 0xFFFFFF);
            if (ownOrder) {
                drawSideButton(right, y, "\u00A7cСнять", mouseX, mouseY, name, HunterPackets.REVIEW_REVOKE);
            }
            y += SIDE_ROW_H;
        }
    }

    /** Кнопка, прижатая правым краем к {@code right}; возвращает x её левого края (для следующей кнопки левее). */
    private int drawSideButton(int right, int y, String label, int mouseX, int mouseY, String name, int action) {
        // 3px of padding on each side of the label text.
        int w = field_73886_k.func_78256_a(label) + 6;
        int h = 12;
        int bx = right - w;
        boolean hover = inRect(mouseX, mouseY, bx, y, w, h);
        HunterGuiUtil.drawSolidRect(bx, y, w, h, hover ? 0xFF3A3A3A : 0xFF262626);
        field_73886_k.func_78276_b(label, bx + 3, y + 2, 0xFFFFFF);
        // sideButtons and sideButtonNames are parallel lists. Index i in one must match index i in
        // the other, because the click handler pairs them by position.
        sideButtons.add(new int[]{bx, y, w, h, action});
        sideButtonNames.add(name);
        return bx;
    }

    private static boolean inRect(int mx, int my, int x, int y, int w, int h) {
        // The bounds are half-open, so the pixel at x + w or y + h is outside the rectangle.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    protected void func_73869_a(char c, int keyCode) {
        // Super is not called, so Esc returns to the hunter menu instead of closing the GUI. Other
        // keys are ignored.
        if (keyCode == Keyboard.KEY_ESCAPE) { // Esc — возврат в меню, заказ не трогаем.
            field_73882_e.func_71373_a(new GuiHunterMenu());
        }
    }

    @Override
    public boolean func_73868_f() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
