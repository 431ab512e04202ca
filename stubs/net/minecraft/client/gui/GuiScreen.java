// Stand-in for the game's GuiScreen (the game is not here); not the game's class.
// It routes LWJGL mouse and keyboard events to the click and key handlers.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen {

    public Minecraft field_73882_e;
    /** Scaled width and height. */
    public int field_73880_f;
    public int field_73881_g;
    public FontRenderer field_73886_k;

    /** Sets the game and size, then builds the screen. */
    public void func_73872_a(Minecraft mc, int width, int height) {
        this.field_73882_e = mc;
        this.field_73886_k = mc.field_71466_p;
        this.field_73880_f = width;
        this.field_73881_g = height;
        func_73866_w_();
    }

    /** Handles the pending input. */
    public void func_73862_m() {
        while (Mouse.next()) {
            func_73867_d();
        }
        while (Keyboard.next()) {
            func_73860_n();
        }
    }

    /** Handles one mouse event: a button press becomes a click in scaled coordinates. */
    public void func_73867_d() {
        if (Mouse.getEventButtonState()) {
            int x = Mouse.getEventX() * field_73880_f / field_73882_e.field_71443_c;
            int y = field_73881_g - Mouse.getEventY() * field_73881_g / field_73882_e.field_71440_d - 1;
            func_73864_a(x, y, Mouse.getEventButton());
        }
    }

    /** Handles one keyboard event: a key press is typed. */
    public void func_73860_n() {
        if (Keyboard.getEventKeyState()) {
            func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    /** Esc closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_73882_e.func_71373_a(null);
        }
    }

    /**
     * Empty here; the game's screen presses the button under a left click.
     */
    protected void func_73864_a(int mouseX, int mouseY, int button) {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    public void func_73866_w_() {
    }

    public void func_73873_v_() {
    }

    public void func_73874_b() {
    }

    public void func_73876_c() {
    }

    public boolean func_73868_f() {
        return true;
    }

    /** Draws text centred on x, with shadow. */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78261_a(text, x - font.func_78256_a(text) / 2, y, color);
    }
}
