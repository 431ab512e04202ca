// Stand-in for the game's ItemStack (the game is not here); not the game's class.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {

    /** Count. */
    public int field_77994_a;
    private final Item item;
    private final int damage;
    /** Tag, or null. */
    public NBTTagCompound tag;

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.field_77994_a = count;
        this.damage = damage;
    }

    public Item func_77973_b() {
        return item;
    }

    public int func_77960_j() {
        return damage;
    }

    public NBTTagCompound func_77978_p() {
        return tag;
    }

    /** Copy, with a copy of the tag. */
    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, field_77994_a, damage);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** Display name. */
    public String func_82833_r() {
        return item.name;
    }

    /** Tooltip lines. */
    @SuppressWarnings("rawtypes")
    public List func_82840_a(EntityPlayer player, boolean advanced) {
        List<String> lines = new ArrayList<String>();
        lines.add(func_82833_r());
        if (advanced) {
            lines.add("#" + item.id + "/" + damage);
        }
        return lines;
    }

    /** Writes id, count, damage and tag into the compound. */
    public NBTTagCompound func_77955_b(NBTTagCompound out) {
        out.set("id", item.id);
        out.set("Count", field_77994_a);
        out.set("Damage", damage);
        if (tag != null) {
            out.set("tag", tag);
        }
        return out;
    }

    /** Reads a stack written by {@link #func_77955_b}; null for an unknown id. */
    public static ItemStack func_77949_a(NBTTagCompound in) {
        Item item = Item.byId((Integer) in.get("id"));
        if (item == null) {
            return null;
        }
        ItemStack stack = new ItemStack(item, (Integer) in.get("Count"), (Integer) in.get("Damage"));
        stack.tag = (NBTTagCompound) in.get("tag");
        return stack;
    }
}
