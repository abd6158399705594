/*
 * Callbacks a host gets as a shown icon ad is exposed, clicked or closed.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconShowListener {
    void onAdClose();

    void onAdClick();

    void onAdShow();
}
