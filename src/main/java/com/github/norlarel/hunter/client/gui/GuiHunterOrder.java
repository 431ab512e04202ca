/*
 * Builds the screen where a player places a kill order: target name, optional amount, duration,
 * currency, optional description, and reward stacks taken from their own inventory. The init
 * method works out every screen coordinate from the screen size and asks the server for a fresh
 * online-player list. The draw method paints the frame, fields, buttons, reward strip and a
 * scaled-down inventory grid, then the name dropdown on top. The key and mouse handlers change the
 * shared dropdownOpen, dropdownScroll, currency and selected state that drawing reads back. Enter
 * or the green button reaches trySubmit, which sends the order through
 * ClientPacketDispatcher.sendCreateOrder.
 */
package com.github.norlarel.hunter.client.gui;

import com.github.norlarel.hunter.client.HunterCurrencyClient;
import com.github.norlarel.hunter.client.HunterOnlinePlayersClient;
import com.github.norlarel.hunter.client.network.ClientPacketDispatcher;
import com.github.norlarel.hunter.common.network.HunterPackets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * "Заказ на убийство" screen: target, bounty, duration, currency (vault/lk),
 * an optional description and an optional reward picked from the player's
 * inventory.
 */
public class GuiHunterOrder extends GuiScreen {

    private static final ResourceLocation FRAME_TEX =
            new ResourceLocation("hunter", "textures/gui/order_frame.png");
    private static final ResourceLocation REWARD_PANEL_TEX =
            new ResourceLocation("hunter", "textures/gui/reward_panel.png");
    private static final ResourceLocation BTN_RED_DEFAULT =
            new ResourceLocation("hunter", "textures/gui/btn_red_default.png");
    private static final ResourceLocation BTN_RED_LIGHT =
            new ResourceLocation("hunter", "textures/gui/btn_red_light.png");
    private static final ResourceLocation BTN_GREEN_DEFAULT =
            new ResourceLocation("hunter", "textures/gui/btn_green_default.png");
    private static final ResourceLocation BTN_GREEN_LIGHT =
            new ResourceLocation("hunter", "textures/gui/btn_green_light.png");

    /**
     * Atlas for the inventory panel; sampled at its real 1024px sheet size and
     * downscaled into the drawn GRID_DISPLAY_W x GRID_DISPLAY_H area.
     */
    private static final ResourceLocation ATLAS_TEX =
            new ResourceLocation("hunter", "textures/gui/hunter_main.png");
    /**
     * The source rectangle INV_X, INV_Y, INV_W, INV_H is given in pixels of this 1024-pixel sheet
     * and passed with it to drawTexturePixels.
     */
    private static final float ATLAS_SHEET_SIZE = 1024F;

    private static final String CURRENCY_VAULT = "vault";
    private static final String CURRENCY_LK = "lk";

    /* frame */
    private static final int FRAME_W = 500;
    private static final int FRAME_H = 368;

    /* inputs — top to bottom */
    private static final int FIELD_X = 24;
    private static final int INPUT_FIELD_X = FIELD_X + 10;
    private static final int FIELD_W = 220;
    private static final int FIELD_H = 18;
    private static final int TARGET_FIELD_Y = 60;
    private static final int AMOUNT_FIELD_Y = 88;   // опциональная сумма
    private static final int DURATION_FIELD_Y = 116;
    /* «Награда:» — под полем «Время» (подпись, без поля ввода) */
    private static final int REWARD_X = 27;
    private static final int REWARD_LABEL_Y = 146;
    private static final int REWARD_PANEL_Y = 158;
    private static final int REWARD_PANEL_W = 286;
    private static final int REWARD_PANEL_H = 72;
    /* поле описания — под выдачей награды */
    private static final int DESCRIPTION_FIELD_Y = 244;
    private static final int CURRENCY_X = 264;
    private static final int CURRENCY_W = 130;
    private static final int CURRENCY_H = 18;

    /* buttons — две на одной линии */
    private static final int BTN_W = 165;
    private static final int BTN_H = 32;
    private static final int BTN_GAP = 10;
    private static final int BTN_ROW_GAP = 8;
    private static final int BTN_LIFT = 52;
    private static final int STATUS_GAP = 14;

    /* inventory panel (hotbar + inventory) */
    private static final int INV_X = 0;
    private static final int INV_Y = 512;
    private static final int INV_W = 336;
    private static final int INV_H = 156;
    private static final int GRID_COLS = 9;
    private static final int GRID_ROWS = 4;
    /**
     * The 336x156 panel is drawn scaled down by this factor.
     */
    private static final float GRID_DISPLAY_SCALE = 0.72F;
    /**
     * These are 336 and 156 times about 0.72, truncated (241.92 to 241, 112.32 to 112).
     */
    private static final int GRID_DISPLAY_W = 241;
    private static final int GRID_DISPLAY_H = 112;
    /**
     * The cells are in screen pixels: 9 columns of 26 give 234, inside the 241 width, and 4 rows
     * of 28 give exactly the 112 height.
     */
    private static final int GRID_CELL_W = 26;
    private static final int GRID_CELL_H = 28;
    private static final int GRID_GAP = 10;
    private static final int GRID_LOWER = 5;

    /**
     * 16x16 item sprite offset inside a 26x28 grid cell. The hotbar row sits
     * higher than the rest for a visual split between hotbar and main inventory.
     */
    private static final int ICON_OFFSET_X = 8;
    private static final int ICON_OFFSET_Y = 3;
    private static final int HOTBAR_ICON_OFFSET_Y = -5;

    /**
     * These positions are set in the init method from the screen size, and every draw call and hit
     * test reads them, so init must run before either.
     */
    private int panelX, panelY;
    private int backX, submitX, buttonsY;
    private int gridX, gridY;
    private int currencyX, currencyY;

    private GuiTextField targetField;
    private GuiTextField amountField;
    private GuiTextField durationField;
    private GuiTextField descriptionField;

    /** Items currently placed in the reward slot (stack size is the claimed amount). */
    private final List<ItemStack> selected = new ArrayList<>();
    /**
     * Toggled between the two codes by clicking the currency box; the code string goes as-is to
     * HunterCurrencyClient.name and to sendCreateOrder.
     */
    private String currency = CURRENCY_VAULT;

    /**
     * A null or empty message means no status line; statusSetAtMillis starts the display window
     * that the draw method checks.
     */
    private String statusMessage;
    private boolean statusSuccess;
    private long statusSetAtMillis;

    /** Сколько показывается строка статуса. */
    private static final long STATUS_DURATION_MS = 4000L;

    /* дропдаун выбора ника — под полем «Кому» */
    private static final int PICKER_BTN_W = 18;
    private static final int DROPDOWN_ROW_H = 12;
    private static final int DROPDOWN_ROWS = 6;
    private int pickerX;
    private int pickerY;
    /**
     * dropdownOpen is shared by drawing, the wheel handler and both input handlers; dropdownScroll
     * is the index of the first visible name in the filtered list.
     */
    private boolean dropdownOpen;
    private int dropdownScroll;

    /**
     * Lays out the screen: the frame is centered, and the button row, inventory grid, fields,
     * currency box and name picker are all placed from panelX and panelY.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);

        /* смещение ряда кнопок от верха рамки */
        int buttonsYOffset = 324;
        // Worked sum: 324 + 32 + 10 + 112 = 478, the frame down to the buttons plus the grid below
        // them, used to center the whole block vertically.
        int totalHeight = buttonsYOffset + BTN_H + BTN_GAP + GRID_DISPLAY_H;   // 478

        panelX = (this.field_73880_f - FRAME_W) / 2;
        // On a 480-pixel-high screen (480 - 478) / 2 = 1, which is raised to 4; taller screens get
        // the block centered.
        panelY = Math.max(4, (this.field_73881_g - totalHeight) / 2);

        /* кнопки на одной линии */
        int buttonsRowW = BTN_W * 2 + BTN_GAP;
        // Row width is 165 * 2 + 10 = 340, so the row starts (500 - 340) / 2 = 80 pixels in from
        // the frame's left edge and submit sits 175 pixels right of back.
        int btnRowX = panelX + (FRAME_W - buttonsRowW) / 2;
        backX = btnRowX;
        submitX = btnRowX + BTN_W + BTN_GAP;
        buttonsY = panelY + buttonsYOffset;
        gridX = (this.field_73880_f - GRID_DISPLAY_W) / 2;
        // The grid starts 47 pixels below the top of the buttons (32 + 10 + 5) and is centered on
        // the screen width.
        gridY = buttonsY + BTN_H + BTN_GAP + GRID_LOWER;

        // Поля ввода один под одним; «Назад/Заказать» — под полем «Описание».
        // «Описание:» — под выдачей награды, под ним поле.
        int inputFieldX = panelX + INPUT_FIELD_X;
        currencyX = panelX + CURRENCY_X;
        // The currency box shares the amount row; the field ends at 34 + 220 = 254 from the frame
        // edge and the box starts at 264.
        currencyY = panelY + AMOUNT_FIELD_Y;

        targetField = new GuiTextField(
                this.field_73886_k, inputFieldX, panelY + TARGET_FIELD_Y, FIELD_W, FIELD_H);
        targetField.func_73804_f(HunterPackets.MAX_NAME_LENGTH);

        amountField = new GuiTextField(
                this.field_73886_k, inputFieldX, panelY + AMOUNT_FIELD_Y, FIELD_W, FIELD_H);
        amountField.func_73804_f(10);   // только цифры, опционально

        durationField = new GuiTextField(
                this.field_73886_k, inputFieldX, panelY + DURATION_FIELD_Y, FIELD_W, FIELD_H);
        durationField.func_73804_f(HunterPackets.MAX_DURATION_LENGTH);
        // The duration is preset, so the duration check used by canSubmit and trySubmit passes
        // without typing.
        durationField.func_73782_a("30m");

        /* поле описания — под выдачей награды, выше кнопок */
        descriptionField = new GuiTextField(
                this.field_73886_k, inputFieldX, panelY + DESCRIPTION_FIELD_Y, FIELD_W, FIELD_H);
        descriptionField.func_73804_f(HunterPackets.MAX_DESCRIPTION_LENGTH);

        // The target field starts with focus so typing goes straight to the name.
        targetField.func_73796_b(true);

        /* кнопка выбора ника — справа от поля «Кому» */
        pickerX = inputFieldX + FIELD_W + 4;
        // The picker button sits 4 pixels right of the target field, at 34 + 220 + 4 = 258 from
        // the frame edge, on the same row.
        pickerY = panelY + TARGET_FIELD_Y;

        /* свежий список онлайн-игроков для дропдауна */
        ClientPacketDispatcher.sendRequestOnlinePlayers();
    }

    /** Ники онлайн-игроков, содержащие введённый в поле «Кому» текст. */
    private List<String> filteredPlayers() {
        // Rebuilt from HunterOnlinePlayersClient.snapshot() on every call; an empty or blank entry
        // keeps every name, otherwise it keeps names that contain the typed text ignoring case.
        String typed = targetField.func_73781_b().trim().toLowerCase();
        List<String> result = new ArrayList<String>();
        for (String name : HunterOnlinePlayersClient.snapshot()) {
            if (typed.isEmpty() || name.toLowerCase().contains(typed)) {
                result.add(name);
            }
        }
        return result;
    }

    /** Левый край дропдауна — под полем «Кому», начиная с его левого края. */
    private int dropdownX() {
        return panelX + INPUT_FIELD_X;
    }

    private int dropdownY() {
        // One pixel below the target field's bottom edge: 60 + 18 + 1 = 79 from the frame top.
        return panelY + TARGET_FIELD_Y + FIELD_H + 1;
    }

    /** Рисует список подсказок ников под полем «Кому» с прокруткой. */
    private void drawDropdown(int mouseX, int mouseY) {
        List<String> names = filteredPlayers();
        // If the list has shrunk since the last scroll, the offset is pulled back so the rows read
        // below stay in range; with 7 names and scroll 4, maxScroll is 1 and scroll becomes 1.
        int maxScroll = Math.max(0, names.size() - DROPDOWN_ROWS);
        if (dropdownScroll > maxScroll) {
            dropdownScroll = maxScroll;
        }
        // At least one row is kept so the empty-list message has a background.
        int rows = Math.max(1, Math.min(DROPDOWN_ROWS, names.size()));
        int x = dropdownX();
        int y = dropdownY();
        /* дропдаун рисуется поверх всего остального */
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glTranslatef(0.0F, 0.0F, 300.0F);
            HunterGuiUtil.drawSolidRect(x - 1, y - 1, FIELD_W + 2, rows * DROPDOWN_ROW_H + 2, 0xFFA0A0A0);
            HunterGuiUtil.drawSolidRect(x, y, FIELD_W, rows * DROPDOWN_ROW_H, 0xF0101010);
            if (names.isEmpty()) {
                this.field_73886_k.func_78276_b("§7Нет игроков онлайн", x + 3, y + 2, 0xAAAAAA);
            } else {
                for (int i = 0; i < rows; i++) {
                    // dropdownScroll is at most size - 6 and rows is at most size, so
                    // dropdownScroll + i stays inside the list.
                    String name = names.get(dropdownScroll + i);
                    int rowY = y + i * DROPDOWN_ROW_H;
                    if (inRect(mouseX, mouseY, x, rowY, FIELD_W, DROPDOWN_ROW_H)) {
                        HunterGuiUtil.drawSolidRect(x, rowY, FIELD_W, DROPDOWN_ROW_H, 0xFF3A3A3A);
                    }
                    this.field_73886_k.func_78276_b(name, x + 3, rowY + 2, 0xFFFFFF);
                }
            }
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    private boolean inDropdown(int mouseX, int mouseY) {
        // Uses the same row count as drawDropdown so the clickable area matches the drawn box.
        int rows = Math.max(1, Math.min(DROPDOWN_ROWS, filteredPlayers().size()));
        return inRect(mouseX, mouseY, dropdownX(), dropdownY(), FIELD_W, rows * DROPDOWN_ROW_H);
    }

    /**
     * Mouse wheel input scrolls the name list, and only while the dropdown is open.
     */
    @Override
    public void func_73867_d() {
        super.func_73867_d();
        /* Колёсико прокручивает список подсказок только пока он открыт. */
        if (!dropdownOpen) {
            return;
        }
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) {
            return;
        }
        int maxScroll = Math.max(0, filteredPlayers().size() - DROPDOWN_ROWS);
        // A positive wheel value moves one name up, a negative one moves one down, clamped between
        // 0 and maxScroll.
        dropdownScroll = Math.max(0, Math.min(maxScroll, dropdownScroll - (wheel > 0 ? 1 : -1)));
    }

    @Override
    public void func_73874_b() {
        // Turns key repeat back off, pairing with the enable call in init.
        Keyboard.enableRepeatEvents(false);
        super.func_73874_b();
    }

    @Override
    public void func_73876_c() {
        // Called every tick on all four fields so each one's cursor keeps updating.
        targetField.func_73780_a();
        amountField.func_73780_a();
        durationField.func_73780_a();
        descriptionField.func_73780_a();
    }

    /** Shows a status line above the buttons for STATUS_DURATION_MS. */
    public void showStatus(String message, boolean success) {
        this.statusMessage = message;
        this.statusSuccess = success;
        this.statusSetAtMillis = System.currentTimeMillis();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Paint order matters: frame and fields first, then reward strip, buttons and grid, then
        // the parent draw, then the dropdown and tooltip last so they sit on top.
        this.func_73873_v_();

        /* frame */
        HunterGuiUtil.drawFullTexture(FRAME_TEX, this.panelX, this.panelY, FRAME_W, FRAME_H);
        HunterGuiUtil.drawLargeCenteredText(this.field_73886_k, "§fЗаказ на убийство",
                this.panelX + FRAME_W / 2, this.panelY + 18, 0xFFFFFF);

        /* inputs with placeholder hints */
        int inputFieldX = this.panelX + INPUT_FIELD_X;
        this.targetField.func_73795_f();
        drawPlaceholder(this.targetField, inputFieldX, this.panelY + TARGET_FIELD_Y, "Ник цели...");
        /* кнопка выбора ника — отдельное поле справа от «Кому» */
        boolean hoveredPicker = inRect(mouseX, mouseY, pickerX, pickerY, PICKER_BTN_W, FIELD_H);
        HunterGuiUtil.drawSolidRect(pickerX, pickerY, PICKER_BTN_W, FIELD_H,
                hoveredPicker || dropdownOpen ? 0xFF3A3A3A : 0xFF262626);
        this.func_73732_a(this.field_73886_k, dropdownOpen ? "▲" : "▼",
                pickerX + PICKER_BTN_W / 2, pickerY + 5, 0xFFFFFF);
        this.amountField.func_73795_f();
        drawPlaceholder(this.amountField, inputFieldX, this.panelY + AMOUNT_FIELD_Y, "Сумма...");
        this.durationField.func_73795_f();
        drawPlaceholder(this.durationField, inputFieldX, this.panelY + DURATION_FIELD_Y, "Время (30m, 2h, 1d)...");
        /* валюта — переключаемое поле (нажатие меняет валюту), не выпадающий список */
        boolean hoveredCurrency = inRect(mouseX, mouseY, currencyX, currencyY, CURRENCY_W, CURRENCY_H);
        HunterGuiUtil.drawSolidRect(currencyX, currencyY, CURRENCY_W, CURRENCY_H,
                hoveredCurrency ? 0xFF3A3A3A : 0xFF262626);
        /* иконка выбранной валюты */
        boolean isLk = CURRENCY_LK.equals(this.currency);
        HunterGuiUtil.drawFullTexture(isLk ? HunterGuiUtil.MONEY_ICON : HunterGuiUtil.VAULT_ICON,
                currencyX + 3, currencyY + 1, HunterGuiUtil.MONEY_ICON_SIZE, HunterGuiUtil.MONEY_ICON_SIZE);
        this.field_73886_k.func_78276_b(HunterCurrencyClient.name(this.currency), currencyX + 22, currencyY + 5, 0xFFFFFF);
        /* подпись «Награда:» над панелью награды */
        this.field_73886_k.func_78276_b("§7Награда:", panelX + REWARD_X, panelY + REWARD_LABEL_Y, 0xCCCCCC);
        {
            int rewardPanelX = this.panelX + REWARD_X;
            int rewardPanelY = this.panelY + REWARD_PANEL_Y;
            /* panel background covering the 286x72 display rect */
            HunterGuiUtil.drawFullTexture(REWARD_PANEL_TEX,
                    rewardPanelX, rewardPanelY, REWARD_PANEL_W, REWARD_PANEL_H);
            /* items — clicking one (below) removes it from the reward */
            int rewardX = rewardPanelX + 10;
            // Rewards are laid out 10 and 28 pixels inside the panel at an 18-pixel step; the
            // removal hit test in the click handler uses the same numbers, so change both
            // together.
            int rewardY = rewardPanelY + 28;
            for (int i = 0; i < selected.size(); i++) {
                HunterGuiUtil.drawItemStack(rewardX + i * 18, rewardY, selected.get(i), mouseX, mouseY);
            }
        }

        /* поле описания — под выдачей награды, выше кнопок */
        this.descriptionField.func_73795_f();
        drawPlaceholder(this.descriptionField, inputFieldX, this.panelY + DESCRIPTION_FIELD_Y,
                "Описание заказа (необязательно)...");

        // The same three checks as trySubmit, so the button looks disabled exactly when a submit
        // would be refused; an empty amount counts as valid.
        boolean targetOk = !this.targetField.func_73781_b().trim().isEmpty();
        boolean amountOk = isNonNegativeInt(this.amountField.func_73781_b());
        boolean durationOk = !this.durationField.func_73781_b().trim().isEmpty();
        boolean canSubmit = targetOk && amountOk && durationOk;

        // Статус над кнопками, пока не истёк
        if (this.statusMessage != null && !this.statusMessage.isEmpty()
                && System.currentTimeMillis() - this.statusSetAtMillis < STATUS_DURATION_MS) {
            // Shown only within the 4000 ms window; green for success, red otherwise.
            func_73732_a(this.field_73886_k, this.statusMessage,
                    this.panelX + FRAME_W / 2, this.buttonsY - STATUS_GAP,
                    this.statusSuccess ? 0x55FF55 : 0xFF5555);
        }

        /* back button (red) — слева */
        boolean hoveredBack = inRect(mouseX, mouseY, this.backX, this.buttonsY, BTN_W, BTN_H);
        HunterGuiUtil.drawFullTexture(hoveredBack ? BTN_RED_LIGHT : BTN_RED_DEFAULT,
                this.backX, this.buttonsY, BTN_W, BTN_H);
        func_73732_a(this.field_73886_k, "Назад", this.backX + BTN_W / 2, this.buttonsY + 12, 0xFFFFFF);

        /* submit button (green) — справа, неактивен при пустых полях */
        boolean hoveredSubmit = canSubmit && inRect(mouseX, mouseY, this.submitX, this.buttonsY, BTN_W, BTN_H);
        HunterGuiUtil.drawFullTexture(hoveredSubmit ? BTN_GREEN_LIGHT : BTN_GREEN_DEFAULT,
                this.submitX, this.buttonsY, BTN_W, BTN_H);
        func_73732_a(this.field_73886_k, canSubmit ? "Заказать" : "§8Заказать",
                this.submitX + BTN_W / 2, this.buttonsY + 12, canSubmit ? 0xFFFFFF : 0xAAAAAA);

        /* inventory panel: hotbar + inventory, downscaled into its display area,
         * all texture samples taken from the atlas's real 1024px sheet */
        HunterGuiUtil.drawTexturePixels(ATLAS_TEX, this.gridX, this.gridY,
                GRID_DISPLAY_W, GRID_DISPLAY_H,
                INV_X, INV_Y, INV_W, INV_H, ATLAS_SHEET_SIZE);

        /* предметы слотов поверх уменьшенной панели */
        ItemStack hoveredTooltip = null;
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < GRID_COLS; col++) {
                ItemStack stack = inventorySlot(row, col);
                if (stack == null) {
                    continue;
                }
                int cellX = this.gridX + col * GRID_CELL_W;
                int cellY = this.gridY + row * GRID_CELL_H;
                /* 16x16 item inside each cell;
                 * the hotbar row (row 3) sits higher for a visual break */
                boolean isHotbarRow = (row == GRID_ROWS - 1);
                // Icons sit 13 pixels in and 9 pixels down in main rows, but only 1 pixel down on
                // the hotbar row (6 - 5), giving the visual gap.
                int iconX = cellX + 5 + ICON_OFFSET_X;
                int iconY = cellY + 6 + (isHotbarRow ? HOTBAR_ICON_OFFSET_Y : ICON_OFFSET_Y);
                boolean hovered = HunterGuiUtil.drawItemStack(
                        iconX, iconY, stack, mouseX, mouseY);
                if (hovered) {
                    // Only the last hovered stack is kept, and its tooltip is drawn after the
                    // dropdown check below.
                    hoveredTooltip = stack;
                }
            }
        }

        // Parent drawing runs after the grid and before the dropdown, so the dropdown covers
        // anything the parent draws.
        super.func_73863_a(mouseX, mouseY, partialTicks);

        /* дропдаун рисуется поверх кнопок/инвентаря; при открытом дропдауне ховер-тултип слотов не рисуем */
        if (this.dropdownOpen) {
            drawDropdown(mouseX, mouseY);
            // A slot tooltip would be drawn over the open list, so it is dropped.
            hoveredTooltip = null;
        }

        if (hoveredTooltip != null) {
            HunterGuiUtil.drawItemTooltip(this.field_73886_k, hoveredTooltip,
                    mouseX, mouseY, this.field_73880_f, this.field_73881_g);
        }
    }

    private void drawPlaceholder(GuiTextField field, int x, int y, String hint) {
        // The hint appears only while the field is unfocused and empty, drawn 3 pixels in and 4
        // down so it lines up with typed text.
        if (!field.func_73806_l() && field.func_73781_b().length() == 0) {
            this.field_73886_k.func_78276_b(hint, x + 3, y + 4, 0x777777);
        }
    }

    /**
     * Visual grid (hotbar on the last row) → player inventory slot number:
     * the hotbar row maps straight to slots 0-8, main rows to 9-35.
     */
    private ItemStack inventorySlot(int row, int col) {
        if (this.field_73882_e.field_71439_g == null) {
            return null;
        }
        // Main rows map to 9 + row * 9 + col and the bottom row to col: row 0 col 2 is slot 11,
        // row 2 col 8 is slot 35, row 3 col 4 is slot 4.
        int index = (row < GRID_ROWS - 1) ? (GRID_COLS + row * GRID_COLS + col) : col;
        ItemStack[] inv = this.field_73882_e.field_71439_g.field_71071_by.field_70462_a;
        // Out-of-range indexes give null, which callers treat as an empty slot.
        return (index >= 0 && index < inv.length) ? inv[index] : null;
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // Esc first closes an open dropdown; only a second Esc leaves for GuiHunterMenu.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            /* Esc закрывает дропдаун прежде, чем вернуть в меню */
            if (this.dropdownOpen) {
                this.dropdownOpen = false;
                return;
            }
            this.field_73882_e.func_71373_a(new GuiHunterMenu());
            return;
        }
        if (keyCode == Keyboard.KEY_RETURN) {
            /* При открытом дропдауне Enter выбирает верхнюю подсказку, если введённого ника нет в списке */
            if (this.dropdownOpen) {
                List<String> names = filteredPlayers();
                this.dropdownOpen = false;
                // With names matching "ab" being "Abby" and "Gabe" and "ab" typed, Enter fills
                // "Abby" and stops; if the text already equals a listed name ignoring case, or
                // nothing matches, Enter submits.
                if (!names.isEmpty() && !containsName(names, this.targetField.func_73781_b().trim())) {
                    this.targetField.func_73782_a(names.get(0));
                    return;
                }
            }
            trySubmit();
            return;
        }
        if (this.targetField.func_73806_l()) {
            // Cursor-only keys leave the text unchanged and so do not reopen the dropdown; any
            // real edit opens it and scrolls it to the top.
            String before = this.targetField.func_73781_b();
            this.targetField.func_73802_a(typedChar, keyCode);
            /* при каждом изменении текста «Кому» открываем автокомплит и сброс прокрутки на топ */
            if (!before.equals(this.targetField.func_73781_b())) {
                this.dropdownOpen = true;
                this.dropdownScroll = 0;
            }
        }
        /* сумма — только цифры */
        if (this.amountField.func_73806_l()
                && typedChar != '\0' && !Character.isDigit(typedChar)
                && keyCode != Keyboard.KEY_BACK && keyCode != Keyboard.KEY_DELETE
                && keyCode != Keyboard.KEY_LEFT && keyCode != Keyboard.KEY_RIGHT) {
            // Swallows any printable non-digit while the amount field has focus, so none of the
            // remaining fields get that key.
            return;
        }
        // Every key not swallowed above goes to all three remaining fields.
        this.amountField.func_73802_a(typedChar, keyCode);
        this.durationField.func_73802_a(typedChar, keyCode);
        this.descriptionField.func_73802_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        // Click order: dropdown rows, then the picker, then the text fields, then left-click
        // targets (currency, back, submit, reward strip, grid), each consuming the click with an
        // early return.
        super.func_73864_a(mouseX, mouseY, button);
        /* при открытом дропдауне ЛКМ внутри списка выбирает ник; клик вне списка закрывает его и обрабатывается дальше */
        if (button == 0 && this.dropdownOpen && inDropdown(mouseX, mouseY)) {
            List<String> names = filteredPlayers();
            // Row from the click height: 30 pixels below the list top gives 30 / 12 = 2, so the
            // third visible name, plus dropdownScroll.
            int index = this.dropdownScroll + (mouseY - dropdownY()) / DROPDOWN_ROW_H;
            if (index >= 0 && index < names.size()) {
                this.targetField.func_73782_a(names.get(index));
                this.dropdownOpen = false;
            }
            return;
        }
        if (button == 0 && inRect(mouseX, mouseY, pickerX, pickerY, PICKER_BTN_W, FIELD_H)) {
            // Each open resets the scroll and asks for a fresh player list; the list shown comes
            // from the snapshot at draw time.
            this.dropdownOpen = !this.dropdownOpen;
            this.dropdownScroll = 0;
            if (this.dropdownOpen) {
                ClientPacketDispatcher.sendRequestOnlinePlayers();
            }
            return;
        }
        // Any click that reaches here closes the dropdown, including one that then lands on a text
        // field.
        this.dropdownOpen = false;
        this.targetField.func_73793_a(mouseX, mouseY, button);
        this.amountField.func_73793_a(mouseX, mouseY, button);
        this.durationField.func_73793_a(mouseX, mouseY, button);
        this.descriptionField.func_73793_a(mouseX, mouseY, button);
        // Right and middle clicks stop after field focus handling.
        if (button != 0) {
            return;
        }
        /* валюта переключается по клику мыши на поле */
        if (inRect(mouseX, mouseY, currencyX, currencyY, CURRENCY_W, CURRENCY_H)) {
            // Each click flips between the two codes.
            this.currency = CURRENCY_VAULT.equals(this.currency) ? CURRENCY_LK : CURRENCY_VAULT;
            return;
        }
        if (inRect(mouseX, mouseY, backX, buttonsY, BTN_W, BTN_H)) {
            this.field_73882_e.func_71373_a(new GuiHunterMenu());
            return;
        }
        if (inRect(mouseX, mouseY, submitX, buttonsY, BTN_W, BTN_H)) {
            trySubmit();
            return;
        }
        /* клик по добавленному предмету в «Награда:» убирает его */
        {
            int rewardX = this.panelX + REWARD_X + 10;
            int rewardY = this.panelY + REWARD_PANEL_Y + 28;
            // Hit box is the 16-pixel icon at an 18-pixel step, so the 2-pixel gaps between
            // rewards do nothing.
            for (int i = 0; i < selected.size(); i++) {
                if (mouseX >= rewardX + i * 18 && mouseX < rewardX + i * 18 + 16
                        && mouseY >= rewardY && mouseY < rewardY + 16) {
                    this.selected.remove(i);
                    return;
                }
            }
        }
        // Hit test uses the full 26 by 28 cells, not just the icon, so a click anywhere in a cell
        // picks that slot.
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < GRID_COLS; col++) {
                int cellX = this.gridX + col * GRID_CELL_W;
                int cellY = this.gridY + row * GRID_CELL_H;
                if (mouseX >= cellX && mouseX < cellX + GRID_CELL_W
                        && mouseY >= cellY && mouseY < cellY + GRID_CELL_H) {
                    onGridClick(row, col);
                    return;
                }
            }
        }
    }

    /** Left click on a slot picks items from that slot (one click = whole stack). */
    private void onGridClick(int row, int col) {
        ItemStack stack = inventorySlot(row, col);
        if (stack == null) {
            return;
        }
        // Checked before the amount test, so a full strip refuses even a valid stack.
        if (selected.size() >= HunterPackets.MAX_REWARD_ITEMS) {
            showStatus("§cМаксимум 5 предметов в награду.", false);
            return;
        }
        /* claiming the slot's whole stack must not exceed what the player carries */
        int available = countMatching(stack);
        int alreadyClaimed = countSelectedMatching(stack);
        if (alreadyClaimed + stack.field_77994_a > available) {
            showStatus("§cВ инвентаре больше нет " + stack.func_82833_r() + ".", false);
            return;
        }
        // The whole stack size of the slot is added as one reward entry.
        this.selected.add(stack.func_77946_l());
    }

    /** How many items matching {@code like} (item, damage and NBT) the player carries. */
    private int countMatching(ItemStack like) {
        if (this.field_73882_e.field_71439_g == null) {
            return 0;
        }
        int total = 0;
        // Sums every non-null stack in the player's main inventory array that matches item, damage
        // and tag.
        for (ItemStack s : this.field_73882_e.field_71439_g.field_71071_by.field_70462_a) {
            if (s != null && sameItem(like, s)) {
                total += s.field_77994_a;
            }
        }
        return total;
    }

    /** How many items matching {@code like} are already claimed in the reward slot. */
    private int countSelectedMatching(ItemStack like) {
        int total = 0;
        for (ItemStack s : this.selected) {
            if (sameItem(like, s)) {
                total += s.field_77994_a;
            }
        }
        return total;
    }

    /**
     * Null stacks never match; two stacks with no tag match if item and damage agree, and a tag on
     * only one side means no match.
     */
    private static boolean sameItem(ItemStack a, ItemStack b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.func_77973_b() != b.func_77973_b() || a.func_77960_j() != b.func_77960_j()) {
            return false;
        }
        NBTTagCompound aTag = a.func_77978_p();
        NBTTagCompound bTag = b.func_77978_p();
        if (aTag == null && bTag == null) {
            return true;
        }
        if (aTag == null || bTag == null) {
            return false;
        }
        return aTag.equals(bTag);
    }

    private void trySubmit() {
        String target = this.targetField.func_73781_b().trim();
        String amountText = this.amountField.func_73781_b().trim();
        String duration = this.durationField.func_73781_b().trim();
        // The same rule as canSubmit; an empty amount passes here and becomes 0 below.
        if (target.isEmpty() || !isNonNegativeInt(amountText) || duration.isEmpty()) {
            return;
        }
        int amount;
        try {
            // Digits can still overflow int (ten nines is over 2147483647), and the catch returns
            // then without sending.
            amount = amountText.isEmpty() ? 0 : Integer.parseInt(amountText);
        } catch (NumberFormatException e) {
            return;
        }
        // Clears any old status so a reply shown through showStatus is not confused with it.
        this.statusMessage = null;
        String description = this.descriptionField.func_73781_b().trim();
        ClientPacketDispatcher.sendCreateOrder(
                target, amount, duration, new ArrayList<>(selected), currency, description);
    }

    private static boolean isNonNegativeInt(String s) {
        if (s == null) {
            return false;
        }
        // Only ASCII and other Unicode digits pass the loop below, so signs and spaces make the
        // amount invalid.
        if (s.isEmpty()) {
            /* пустая сумма допустима и отправляется как 0 */
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Case-insensitive, matching the case-insensitive filter in filteredPlayers.
     */
    private static boolean containsName(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Half-open bounds: a rectangle at x 10 with width 5 covers x 10 to 14, so edge pixels of
     * adjacent boxes never both hit.
     */
    private static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
        return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
