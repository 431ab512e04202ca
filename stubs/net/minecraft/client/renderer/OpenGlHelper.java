// Stand-in for the game's OpenGlHelper (the game's renderer is not rebuilt); not the game's class. Does nothing.
package net.minecraft.client.renderer;

public final class OpenGlHelper {

    /** Lightmap texture unit. */
    public static int field_77476_b = 1;

    private OpenGlHelper() {
    }

    public static void func_77475_a(int unit, float u, float v) {
    }
}
