/*
 * Stand-in for the ad service SDK's NativeAdData (com.miui.zeus.mimo.sdk): one ad's image URLs
 * and ad mark, as NativeAd reads them from its inventory.
 */
package com.miui.zeus.mimo.sdk;

import java.util.List;

public class NativeAdData {
    private final List<String> imageList;
    private final String adMark;

    NativeAdData(List<String> imageList, String adMark) {
        this.imageList = imageList;
        this.adMark = adMark;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getAdMark() {
        return adMark;
    }
}
