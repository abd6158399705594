/*
 * The host app's part, run under Robolectric as the Android host: it opens an Activity, loads a
 * card ad and an icon ad from the ad inventory, shows each once it is ready, clicks it and
 * its close button, destroys it, and then asks for an ad id that the inventory lacks. Each callback
 * and each reported event is printed as it comes. Run it with: mvn -B test -Pexample
 */
package com.telsara.boot.example;

import android.app.Activity;
import android.view.View;

import com.telsara.boot.R;
import com.telsara.boot.ad.Callbacks;
import com.telsara.boot.ad.MainThread;
import com.telsara.boot.ad.adapter.digging.DiggingAdapter;
import com.telsara.boot.ad.adapter.icon.NativeIconAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HostApp {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DiggingAdapter card = new DiggingAdapter();
        Callbacks cardListener = new Callbacks("card");
        card.load("digging_card", "home", cardListener);
        MainThread.await(() -> card.getmNativeAdData() != null);
        card.showAd(activity, "digging_card", "home", 0.9f, 1, cardListener);
        activity.findViewById(R.id.native_ad_container).performClick();
        activity.findViewById(R.id.ad_close).performClick();
        card.destroy();

        Thread.sleep(600); // a person's pause before the next ad's close button
        NativeIconAdapter icon = new NativeIconAdapter();
        Callbacks iconListener = new Callbacks("icon");
        icon.load("native_icon", "game", iconListener);
        MainThread.await(() -> icon.getmNativeAdData() != null);
        icon.showAd(activity, "native_icon", "game", 3, 0.9f, iconListener);
        ((View) activity.findViewById(R.id.im_ad_des_photo).getParent()).performClick();
        activity.findViewById(R.id.im_native_close).performClick();
        icon.destroy();

        Callbacks missing = new Callbacks("missing_ad");
        new DiggingAdapter().load("missing_ad", "home", missing);
        MainThread.await(() -> !missing.heard.isEmpty());
    }
}
