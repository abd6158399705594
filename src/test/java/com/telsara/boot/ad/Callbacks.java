/*
 * One recorder serves as the load and show listener for both adapters. The four interfaces share
 * method names, so each method here answers both of them. Every callback goes through hear, which
 * prints it with the ad label and appends its short name to heard.
 */
package com.telsara.boot.ad;

import com.telsara.boot.ad.adapter.digging.DiggingLoadListener;
import com.telsara.boot.ad.adapter.digging.DiggingShowListener;
import com.telsara.boot.ad.adapter.icon.NativeIconLoadListener;
import com.telsara.boot.ad.adapter.icon.NativeIconShowListener;

import java.util.ArrayList;
import java.util.List;

/** The app's listeners for both adapters: records, and prints, each callback as it comes. */
public class Callbacks implements DiggingLoadListener, DiggingShowListener, NativeIconLoadListener, NativeIconShowListener {
    /**
     * Tests read, compare and clear this list directly; entries keep the order in which callbacks
     * arrived.
     */
    public final List<String> heard = new ArrayList<>();
    private final String ad;

    public Callbacks(String ad) {
        this.ad = ad;
    }

    private void hear(String callback) {
        System.out.println("app heard " + ad + " " + callback);
        heard.add(callback);
    }

    @Override
    public void onAdReady() {
        hear("ready");
    }

    @Override
    public void onAdFailed() {
        hear("failed");
    }

    @Override
    public void onAdClose() {
        hear("close");
    }

    @Override
    public void onAdClick() {
        hear("click");
    }

    @Override
    public void onAdShow() {
        hear("show");
    }
}
