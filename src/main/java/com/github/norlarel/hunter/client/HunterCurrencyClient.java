/*
 * Stores the display names of the two currencies, with color-coded defaults until the server sends
 * its own.
 */
package com.github.norlarel.hunter.client;

/**
 * Отображаемые названия валют, присланные сервером.
 */
public final class HunterCurrencyClient {

    private static volatile String vaultName = "§9монетки";
    private static volatile String lkName = "§bЛ§7.§bК§7.";

    private HunterCurrencyClient() {
    }

    public static void set(String vaultName, String lkName) {
        HunterCurrencyClient.vaultName = vaultName;
        HunterCurrencyClient.lkName = lkName;
    }

    /**
     * Any currency code other than "lk", including null, maps to the vault name.
     */
    public static String name(String currency) {
        return "lk".equals(currency) ? lkName : vaultName;
    }
}
