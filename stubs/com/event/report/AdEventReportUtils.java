/*
 * Stand-in for the ad event reporter (com.event.report): no report server; each event is one log
 * line under the tag AdEventReport that names the event, the ad id, where the ad came from and,
 * for a failure, its message.
 */
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {
    private static final String TAG = "AdEventReport";

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("request_start", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("request_success", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String msg) {
        report("request_fail", adId, adFrom, msg);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("ad_click", adId, adFrom, null);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("ad_exposed", adId, adFrom, null);
    }

    private static void report(String event, String adId, String adFrom, String msg) {
        Log.i(TAG, event + " adId=" + adId + " adFrom=" + adFrom + (msg == null ? "" : " msg=" + msg));
    }
}
