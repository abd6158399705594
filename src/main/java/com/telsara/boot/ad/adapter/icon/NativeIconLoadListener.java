/*
 * Callbacks a host gets when an icon ad's load succeeds or fails.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconLoadListener {
    void onAdReady();

    void onAdFailed();
}
