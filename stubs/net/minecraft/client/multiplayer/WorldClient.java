// Stand-in for the game's client world (the game is not here); not the game's class. Holds only players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

public class WorldClient {

    public final List<EntityPlayer> players = new ArrayList<EntityPlayer>();

    /** The player of that name in the world, or null. */
    public EntityPlayer func_72924_a(String name) {
        for (EntityPlayer player : players) {
            if (player.func_70005_c_().equals(name)) {
                return player;
            }
        }
        return null;
    }
}
