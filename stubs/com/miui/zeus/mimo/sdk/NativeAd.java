/*
 * Stand-in for the ad service SDK's NativeAd (com.miui.zeus.mimo.sdk). There is no ad server: ads
 * come from an inventory, the properties file stubs/mimo-ads.properties or the file that the
 * system property mimo.ads names, with "<adId>.images" (image URLs, comma-separated, may be empty)
 * and "<adId>.mark" (the ad mark) for each ad. Load results are called back on the main thread.
 * A registered view reports clicks, and its exposure once it is attached to a window.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NativeAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Each registered view with its pending exposure listener, null once the exposure is reported. */
    private final Map<View, View.OnAttachStateChangeListener> registeredViews = new HashMap<>();

    public void load(final String adId, final NativeAdLoadListener listener) {
        final Properties inventory = new Properties();
        String path = System.getProperty("mimo.ads", "stubs/mimo-ads.properties");
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            inventory.load(in);
        } catch (Exception e) {
            fail(listener, -1, "ad inventory not readable: " + path);
            return;
        }
        String images = inventory.getProperty(adId + ".images");
        if (images == null) {
            fail(listener, 404, "no ad with id " + adId);
            return;
        }
        List<String> imageList = new ArrayList<>();
        for (String url : images.split(",")) {
            if (!url.trim().isEmpty()) {
                imageList.add(url.trim());
            }
        }
        final NativeAdData data = new NativeAdData(imageList, inventory.getProperty(adId + ".mark", ""));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadSuccess(data);
            }
        });
    }

    private void fail(final NativeAdLoadListener listener, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(code, msg);
            }
        });
    }

    public void registerAdView(final View view, final NativeAdInteractionListener listener) {
        unregister(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        if (view.isAttachedToWindow()) {
            registeredViews.put(view, null);
            listener.onAdShow();
            return;
        }
        View.OnAttachStateChangeListener exposure = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                registeredViews.put(v, null);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        registeredViews.put(view, exposure);
        view.addOnAttachStateChangeListener(exposure);
    }

    private void unregister(View view) {
        View.OnAttachStateChangeListener exposure = registeredViews.remove(view);
        if (exposure != null) {
            view.removeOnAttachStateChangeListener(exposure);
        }
        view.setOnClickListener(null);
    }

    public void destroy() {
        for (View view : new ArrayList<>(registeredViews.keySet())) {
            unregister(view);
        }
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int code, String msg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
