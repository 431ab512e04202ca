// Stand-in for the game's player inventory (the game is not here); not the game's class.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {

    /** 36 stacks; 0-8 are the hotbar. */
    public ItemStack[] field_70462_a = new ItemStack[36];
}
