package com.telsara.boot.ad.utils;

public class CommUtils {
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when at least CLICK_INTERVAL ms have passed since the last call; false for a quick
     * repeat.
     */
    public static boolean isClickValid() {
        long now = System.currentTimeMillis();
        boolean valid = now - lastClickTime >= CLICK_INTERVAL;
        lastClickTime = now;
        return valid;
    }
}
