// Stand-in for the game's local player (the game is not here); not the game's class.
package net.minecraft.client.entity;

import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.entity.player.EntityPlayer;

public class EntityClientPlayerMP extends EntityPlayer {

    /** The connection to the server. */
    public NetClientHandler field_71174_a;

    public EntityClientPlayerMP(String name, NetClientHandler connection) {
        super(name);
        this.field_71174_a = connection;
    }
}
