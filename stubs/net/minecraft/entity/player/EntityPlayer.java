// Stand-in for the game's player entity (the game is not here); not the game's class.
package net.minecraft.entity.player;

import cpw.mods.fml.common.network.Player;

import java.util.ArrayList;
import java.util.List;

public class EntityPlayer implements Player {

    private final String name;
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    /** Position. */
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    /** Position at the last tick. */
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    /** Height. */
    public float field_70131_O = 1.8F;
    /** Chat lines shown to this player. */
    public final List<String> chat = new ArrayList<String>();

    public EntityPlayer(String name) {
        this.name = name;
    }

    public String func_70005_c_() {
        return name;
    }

    /** Adds a chat line. */
    public void func_71035_c(String message) {
        chat.add(message);
        System.out.println("[chat] " + message);
    }
}
