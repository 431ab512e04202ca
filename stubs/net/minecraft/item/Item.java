// Stand-in for the game's Item (the game is not here); not the game's class. An id and a name, found by id.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

public class Item {

    private static final Map<Integer, Item> BY_ID = new HashMap<Integer, Item>();

    public final int id;
    public final String name;

    public Item(int id, String name) {
        this.id = id;
        this.name = name;
        BY_ID.put(id, this);
    }

    /** The item of that id, or null. */
    public static Item byId(int id) {
        return BY_ID.get(id);
    }
}
