// Stand-in for the game's ScaledResolution (the game is not here); not the game's class.
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

public class ScaledResolution {

    private final int factor;
    private final double scaledWidth;
    private final double scaledHeight;

    /** The factor grows from 1 while under guiScale (0: no bound) and the scaled size stays 320x240 or more. */
    public ScaledResolution(GameSettings settings, int width, int height) {
        int limit = settings.guiScale == 0 ? Integer.MAX_VALUE : settings.guiScale;
        int f = 1;
        while (f < limit && width / (f + 1) >= 320 && height / (f + 1) >= 240) {
            f++;
        }
        this.factor = f;
        this.scaledWidth = (double) width / f;
        this.scaledHeight = (double) height / f;
    }

    public int func_78325_e() {
        return factor;
    }

    public int func_78326_a() {
        return (int) Math.ceil(scaledWidth);
    }

    public int func_78328_b() {
        return (int) Math.ceil(scaledHeight);
    }

    public double func_78327_c() {
        return scaledWidth;
    }

    public double func_78324_d() {
        return scaledHeight;
    }
}
