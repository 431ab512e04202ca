// Stand-in for the game's RenderHelper (the game's renderer is not rebuilt); not the game's class. Does nothing.
package net.minecraft.client.renderer;

public final class RenderHelper {

    private RenderHelper() {
    }

    public static void func_74520_c() {
    }
}
