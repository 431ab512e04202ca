// Stand-in for the game's text field (the game is not here); not the game's class.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

public class GuiTextField {

    private final FontRenderer font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;
    private int ticks;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String func_73781_b() {
        return text;
    }

    /** Sets the text, cut to the max length. */
    public void func_73782_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void func_73804_f(int maxLength) {
        this.maxLength = maxLength;
    }

    public void func_73796_b(boolean focused) {
        this.focused = focused;
    }

    public boolean func_73806_l() {
        return focused;
    }

    /** A click inside focuses the field, a click outside unfocuses it. */
    public void func_73793_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Only when focused: backspace deletes the last character, an allowed one is appended. */
    public boolean func_73802_a(char typedChar, int keyCode) {
        // No cursor here: unlike the game's field, arrows, delete and selection keys do nothing.
        if (!focused) {
            return false;
        }
        if (keyCode == Keyboard.KEY_BACK) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        if (typedChar != '\u00a7' && typedChar >= ' ' && typedChar != 127 && text.length() < maxLength) {
            text += typedChar;
            return true;
        }
        return false;
    }

    public void func_73795_f() {
        font.func_78261_a(text, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }

    public void func_73780_a() {
        ticks++;
    }
}
