/*
 * Drives DiggingAdapter on a 360 by 640 dp screen at density 3, which is 1080 by 1920 pixels, and
 * checks what a host would see. That covers the callbacks recorded in the shared Callbacks, the
 * card found in the Activity by id, its layout for each style, and the lines AdEventReportUtils
 * logs under AdEventReport. Loads answer on the main looper, so each load waits in
 * MainThread.await before any assertion. Here showAd takes alpha before style.
 */
package com.telsara.boot.ad.adapter.digging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsara.boot.R;
import com.telsara.boot.ad.Callbacks;
import com.telsara.boot.ad.MainThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DiggingAdapterTest {
    /**
     * JUnit builds fresh fields for each test, so calls starts empty; calls is the same list as
     * callbacks.heard, so clearing it drops earlier callbacks.
     */
    private final Callbacks callbacks = new Callbacks("card");
    private final List<String> calls = callbacks.heard;
    private final DiggingAdapter adapter = new DiggingAdapter();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns once any callback, ready or failed, is recorded; a load that never answers fails the
     * await's assertion after about 5 s.
     */
    private void load(String adId) throws InterruptedException {
        adapter.load(adId, "home", callbacks);
        MainThread.await(() -> !calls.isEmpty());
    }

    /**
     * Null when no card is in the Activity's view tree, which tests use to check that nothing was
     * shown or that destroy removed it.
     */
    private View card() {
        return activity.findViewById(R.id.native_ad_container);
    }

    /**
     * Joins every AdEventReport line logged so far; tests also pass it as the assertion message,
     * so a failure prints the whole event log.
     */
    private String events() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventReport")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void loadStoresTheAdAndReportsIt() throws InterruptedException {
        load("digging_card");

        assertEquals(List.of("ready"), calls);
        assertEquals("广告", adapter.getmNativeAdData().getAdMark());
        assertTrue(events(), events().contains("request_start adId=digging_card adFrom=home"));
        assertTrue(events(), events().contains("request_success adId=digging_card adFrom=home"));
    }

    @Test
    public void showAdPlacesTheCardAndForwardsItsEvents() throws InterruptedException {
        load("digging_card");
        calls.clear();
        Thread.sleep(600); // past CommUtils' repeat guard, which would leave the close button unwired
        adapter.showAd(activity, "digging_card", "home", 0.5f, 1, callbacks);

        View card = card();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
        assertEquals(367, params.width);
        assertEquals(Gravity.CENTER, params.gravity);
        // Alpha is expected on the subject image inside the card, not on the card view itself.
        assertEquals(0.5f, card.findViewById(R.id.iv_ad_subject).getAlpha(), 0f);
        assertEquals("广告", ((TextView) card.findViewById(R.id.iv_ad_label)).getText().toString());
        // The expected order puts show, from the exposure, ahead of the click on the card and the
        // close from its close button.
        card.performClick();
        card.findViewById(R.id.ad_close).performClick();
        assertEquals(List.of("show", "click", "close"), calls);
        assertTrue(events(), events().contains("ad_exposed adId=digging_card"));
        assertTrue(events(), events().contains("ad_click adId=digging_card"));
    }

    @Test
    public void destroyDetachesTheCardAndReleasesTheAd() throws InterruptedException {
        load("digging_card");
        adapter.showAd(activity, "digging_card", "home", 1f, 4, callbacks);

        adapter.destroy();

        assertNull(card());
        assertNull(adapter.getmNativeAdData());
        // With the ad data released, a further showAd is expected to add no card.
        adapter.showAd(activity, "digging_card", "home", 1f, 4, callbacks);
        assertNull(card());
    }

    @Test
    public void loadFailsForAnEmptyOrUnknownId() throws InterruptedException {
        // No await here: an empty id is expected to fail at once, without a trip through the main
        // looper.
        adapter.load("", "home", callbacks);
        assertEquals(List.of("failed"), calls);

        calls.clear();
        // An id absent from the inventory fails on the main looper, so this one goes through load
        // and its await.
        load("missing");
        assertEquals(List.of("failed"), calls);
        assertNull(adapter.getmNativeAdData());
        assertTrue(events(), events().contains("request_fail adId=missing adFrom=home msg=no ad with id missing"));
    }

    @Test
    public void showAdBeforeLoadAddsNothing() {
        // With no load, the adapter holds no ad data, so showAd is expected to place no card and
        // call no listener.
        adapter.showAd(activity, "digging_card", "home", 1f, 1, callbacks);

        assertNull(card());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void eachStylePlacesTheCardByScreenSize() throws InterruptedException {
        load("digging_card");
        // Rows give style, width, height and gravity in pixels on the 1080 by 1920 screen; style
        // 2's width of 1080 is the full screen width.
        int[][] expected = {
                {1, 367, 367, Gravity.CENTER},
                {2, 1080, 576, Gravity.CENTER},
                {3, 378, 576, Gravity.TOP | Gravity.CENTER_HORIZONTAL},
                {4, 378, 378, Gravity.BOTTOM | Gravity.RIGHT},
                {5, 378, 378, Gravity.CENTER_VERTICAL | Gravity.RIGHT},
                {6, 378, 378, Gravity.CENTER_VERTICAL | Gravity.LEFT},
        };
        // card() is read afresh after each call, so each row checks the card the latest showAd
        // placed.
        for (int[] style : expected) {
            adapter.showAd(activity, "digging_card", "home", 1f, style[0], callbacks);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card().getLayoutParams();
            assertEquals("style " + style[0], List.of(style[1], style[2], style[3]), List.of(params.width, params.height, params.gravity));
        }
        // Style 7 has no row and is expected to leave no card, which also means each showAd
        // removes the card an earlier call placed.
        adapter.showAd(activity, "digging_card", "home", 1f, 7, callbacks);
        assertNull(card());
    }

    @Test
    public void theCardShowsTheFirstImageUrlOrTheDefault() throws InterruptedException {
        load("digging_card");
        adapter.showAd(activity, "digging_card", "home", 1f, 1, callbacks);
        ImageView image = card().findViewById(R.id.iv_ad_subject);
        // The image is fetched off the main thread and posted back, so this waits until the bitmap
        // shown is 70 px wide.
        MainThread.await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 70);

        // destroy removes the first card, so card() below finds the one for no_image.
        adapter.destroy();
        calls.clear();
        load("no_image");
        adapter.showAd(activity, "no_image", "home", 1f, 1, callbacks);
        ImageView fallback = card().findViewById(R.id.iv_ad_subject);
        // The no_image ad is expected to have no image URL, so the view keeps the default drawable
        // it was given at once.
        assertEquals(R.drawable.aap_ad_default, shadowOf(fallback.getDrawable()).getCreatedFromResId());
    }
}
