/*
 * Holds hunter storage item stacks from the server. set() replaces the volatile list with a copy
 * (empty on null), and snapshot() returns a fresh list each time.
 */
package com.github.norlarel.hunter.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;

/** Предметы склада хантера, присланные сервером. */
public final class HunterStorageClient {

    private static volatile List<ItemStack> items = Collections.emptyList();

    private HunterStorageClient() {
    }

    public static void set(List<ItemStack> newItems) {
        // Only the list is copied; the ItemStack objects inside are the same instances the caller
        // passed.
        items = newItems == null ? Collections.<ItemStack>emptyList() : new ArrayList<ItemStack>(newItems);
    }

    public static List<ItemStack> snapshot() {
        return new ArrayList<ItemStack>(items);
    }
}
