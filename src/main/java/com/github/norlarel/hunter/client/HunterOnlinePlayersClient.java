/*
 * Keeps the latest list of online player names from the server, swapping the whole list through
 * one volatile field.
 */
package com.github.norlarel.hunter.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Список имён онлайн-игроков, пришедший с сервера. */
public final class HunterOnlinePlayersClient {

    private static volatile List<String> names = Collections.emptyList();

    private HunterOnlinePlayersClient() {
    }

    public static void set(List<String> newNames) {
        // The incoming list is copied, and null becomes an empty list. Because snapshot() also
        // returns a copy, neither the sender nor readers share the stored list.
        names = newNames == null ? Collections.<String>emptyList() : new ArrayList<String>(newNames);
    }

    public static List<String> snapshot() {
        return new ArrayList<String>(names);
    }
}
