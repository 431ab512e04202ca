/*
 * Keeps the client's copy of active orders in a static map keyed by order id. The map keeps
 * insertion order, so listings follow the order the views were added. All access is synchronized
 * on the class, and readers get snapshot() copies, so they can iterate while packets replace or
 * edit the map.
 */
package com.github.norlarel.hunter.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Клиентская копия активных ордеров на убийство (заполняется пакетами с сервера). */
public final class HunterClientState {

    private static final Map<String, HunterView> ACTIVE = new LinkedHashMap<String, HunterView>();

    private HunterClientState() {
    }

    /**
     * Clears the map before inserting, so orders missing from the new list disappear. If an id
     * appears twice, the later view wins but keeps the first one's position.
     */
    public static synchronized void replaceAll(List<HunterView> views) {
        ACTIVE.clear();
        for (HunterView v : views) {
            ACTIVE.put(v.id, v);
        }
    }

    public static synchronized void put(HunterView view) {
        ACTIVE.put(view.id, view);
    }

    public static synchronized void remove(String id) {
        ACTIVE.remove(id);
    }

    public static synchronized HunterView get(String id) {
        return ACTIVE.get(id);
    }

    public static synchronized List<HunterView> snapshot() {
        return new ArrayList<HunterView>(ACTIVE.values());
    }
}
