package com.github.norlarel.hunter.common.network;

/**
 * Shared protocol constants for the Hunter custom-packet channel: packet ids, string limits
 * and code values.
 */
public final class HunterPackets {

    /** Channel name. */
    public static final String CHANNEL = "hunter";

    /**
     * Holds only constants, so it is never instantiated.
     */
    private HunterPackets() {}

    // ===== Client -> server =====

    /** Ask for the menu. */
    public static final int C2S_REQUEST_MENU = 0;
    /** Place a new order. */
    public static final int C2S_CREATE_ORDER = 1;
    /** Cancel the order currently known to the client. */
    public static final int C2S_CANCEL_ORDER = 2;
    /** Cancel an order by its id. */
    public static final int C2S_CANCEL_ORDER_BY_ID = 3;
    /** Ask for the storage contents. */
    public static final int C2S_REQUEST_STORAGE = 4;
    /** Withdraw from storage. */
    public static final int C2S_WITHDRAW_STORAGE = 5;
    /** Refresh the online player list. */
    public static final int C2S_REQUEST_ONLINE_PLAYERS = 6;
    /** Take an available order. */
    public static final int C2S_TAKE_ORDER = 7;
    /** Send a hunter review. */
    public static final int C2S_REVIEW_HUNTER = 8;

    // ===== Server -> client =====

    /** Open the menu. */
    public static final int S2C_OPEN_MENU = 100;
    /** Replace the list of active bounties. */
    public static final int S2C_ACTIVE_BOUNTIES_UPDATE = 101;
    /** A hunt has started for the recipient. */
    public static final int S2C_HUNT_STARTED = 102;
    /** A hunt has ended for the recipient. */
    public static final int S2C_HUNT_ENDED = 103;
    /** The result of an order action. */
    public static final int S2C_ORDER_RESULT = 104;
    /** Replace the currency balances. */
    public static final int S2C_BALANCE_UPDATE = 105;
    /** Replace the storage contents. */
    public static final int S2C_STORAGE_UPDATE = 106;
    /** Replace the online player list. */
    public static final int S2C_ONLINE_PLAYERS = 107;
    /** Replace the currency names. */
    public static final int S2C_CURRENCY_NAMES = 108;

    // ===== Shared limits =====

    public static final int MAX_NAME_LENGTH = 32;
    /**
     * Duration is carried as a string, so this bounds its character count rather than a time span.
     */
    public static final int MAX_DURATION_LENGTH = 16;
    /**
     * Upper bound on the number of reward item stacks one order may carry.
     */
    public static final int MAX_REWARD_ITEMS = 5;
    public static final int MAX_DESCRIPTION_LENGTH = 100;

    // ===== HuntEnded reason codes =====

    public static final byte END_COMPLETED = 0;
    public static final byte END_EXPIRED = 1;
    public static final byte END_CANCELLED = 2;

    // ===== C2S_REVIEW_HUNTER action codes =====

    public static final byte REVIEW_APPROVE = 0;
    public static final byte REVIEW_REJECT = 1;
    public static final byte REVIEW_REVOKE = 2;
}
