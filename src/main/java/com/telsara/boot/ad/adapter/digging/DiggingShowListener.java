/*
 * Callbacks a host gets as a shown card ad is exposed, clicked or closed.
 */
package com.telsara.boot.ad.adapter.digging;

public interface DiggingShowListener {
    void onAdClose();

    void onAdClick();

    void onAdShow();
}
