/*
 * Callbacks a host gets when a card ad's load succeeds or fails.
 */
package com.telsara.boot.ad.adapter.digging;

public interface DiggingLoadListener {
    void onAdReady();

    void onAdFailed();
}
