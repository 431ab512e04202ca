/*
 * Turns a count of seconds into a compact day/hour/minute/second string, leaving out leading units
 * that are zero.
 */
package com.github.norlarel.hunter.client;

/**
 * Отображение секунд в виде: 23с / 40м 2с / 1ч 0м 56с / 2д 1ч 1м 1с.
 */
public final class DurationFormat {

    private DurationFormat() {
    }

    public static String format(int secondsRemaining) {
        // Negative input is clamped, so it prints as "0с".
        if (secondsRemaining < 0) {
            secondsRemaining = 0;
        }
        int days = secondsRemaining / 86400;
        int hours = secondsRemaining % 86400 / 3600;
        int minutes = secondsRemaining % 3600 / 60;
        int seconds = secondsRemaining % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("д ");
        }
        // Once a larger unit is shown, every smaller unit is printed even when it is zero. For
        // example, 3656 s gives 1 h, 56 s left over, so the result is "1ч 0м 56с".
        if (hours > 0 || days > 0) {
            sb.append(hours).append("ч ");
        }
        if (minutes > 0 || hours > 0 || days > 0) {
            sb.append(minutes).append("м ");
        }
        sb.append(seconds).append("с");
        return sb.toString();
    }
}
