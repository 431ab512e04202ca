// Stand-in for the game's settings (the game is not here); not the game's class.
package net.minecraft.client.settings;

public class GameSettings {

    /** Advanced tooltips. */
    public boolean field_82882_x;
    /** 0: automatic. */
    public int guiScale;
}
