// Stand-in for the game's Minecraft client (the game is not here); not the game's class.
// It opens the LWJGL Display, holds the player, world and screen, and switches screens.
package net.minecraft.client;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class Minecraft {

    private static Minecraft running;

    /** The open screen, or null. */
    public GuiScreen field_71462_r;
    /** The local player, null until joined. */
    public EntityClientPlayerMP field_71439_g;
    /** The world, null until joined. */
    public WorldClient field_71441_e;
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    /** Display width and height in pixels. */
    public int field_71443_c;
    public int field_71440_d;
    private final TextureManager textureManager = new TextureManager();

    /** Opens the LWJGL Display (once per JVM) and becomes the running game. */
    public Minecraft(int displayWidth, int displayHeight) {
        this.field_71443_c = displayWidth;
        this.field_71440_d = displayHeight;
        try {
            if (!Display.isCreated()) {
                Display.setDisplayMode(new DisplayMode(displayWidth, displayHeight));
                Display.setTitle("Minecraft (stand-in)");
                Display.create();
            }
        } catch (LWJGLException e) {
            throw new IllegalStateException("cannot open the display", e);
        }
        running = this;
    }

    public static Minecraft func_71410_x() {
        return running;
    }

    /** Closes the old screen and opens the new one (null: no screen). */
    public void func_71373_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_73874_b();
        }
        field_71462_r = screen;
        // Null always leaves no screen here; the game instead opens its main menu when no world is
        // loaded.
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(field_71474_y, field_71443_c, field_71440_d);
            screen.func_73872_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }
}
