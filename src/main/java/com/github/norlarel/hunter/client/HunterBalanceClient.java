/*
 * Holds the last vault and LK balances sent by the server in static volatile fields, with a flag
 * telling whether any values have arrived yet.
 */
package com.github.norlarel.hunter.client;

/**
 * Последние значения баланса, присланные сервером.
 */
public final class HunterBalanceClient {

    private static volatile boolean known;
    private static volatile int vaultBalance;
    private static volatile int lkBalance;

    private HunterBalanceClient() {
    }

    public static boolean isKnown() {
        return known;
    }

    public static int getVaultBalance() {
        return vaultBalance;
    }

    public static int getLkBalance() {
        return lkBalance;
    }

    /**
     * Negative amounts are stored as 0. The known flag is written only after both balances, so a
     * reader that sees it true also sees those balances.
     */
    public static void setBalances(int vaultBalance, int lkBalance) {
        HunterBalanceClient.vaultBalance = vaultBalance < 0 ? 0 : vaultBalance;
        HunterBalanceClient.lkBalance = lkBalance < 0 ? 0 : lkBalance;
        HunterBalanceClient.known = true;
    }
}
