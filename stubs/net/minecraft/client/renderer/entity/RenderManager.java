// Stand-in for the game's RenderManager (the game's renderer is not rebuilt); not the game's class.
package net.minecraft.client.renderer.entity;

public class RenderManager {

    public static final RenderManager field_78727_a = new RenderManager();

    /** Camera yaw and pitch. */
    public float field_78735_i;
    public float field_78732_j;
}
