package com.telsara.boot.ad.utils;

public class CommUtils {
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when called again within CLICK_INTERVAL ms of the last call, that is a quick repeat;
     * false after a pause.
     */
    public static boolean isClickValid() {
        long now = System.currentTimeMillis();
        boolean repeat = now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return repeat;
    }
}
