/*
 * Stand-in for the Zucks Ad Network SDK (net.zucks, not served here): its log switch.
 */
package net.zucks.util;

public final class ZucksLog {
    private ZucksLog() {
    }

    public static void show() {
    }
}
