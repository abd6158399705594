/*
 * Drives NativeIconAdapter on a 360 by 640 dp screen at density 3 (1080 by 1920 pixels) and checks
 * the two overlays it places, an icon and a tips strip. Each overlay is found as the parent of a
 * view id inside it. placement reads an overlay's layout as width, height, gravity and four
 * margins, and exposures counts the exposure lines that AdEventReportUtils logs. Unlike
 * DiggingAdapter, showAd here takes style before alpha.
 */
package com.telsara.boot.ad.adapter.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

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
public class NativeIconAdapterTest {
    private final Callbacks callbacks = new Callbacks("icon");
    private final List<String> calls = callbacks.heard;
    private final NativeIconAdapter adapter = new NativeIconAdapter();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits for the first recorded callback, ready or failed; every load here uses the source
     * game.
     */
    private void load(String adId) throws InterruptedException {
        adapter.load(adId, "game", callbacks);
        MainThread.await(() -> !calls.isEmpty());
    }

    /**
     * The icon overlay is the parent of im_ad_des_photo; null when that view is not in the
     * Activity.
     */
    private View icon() {
        View photo = activity.findViewById(R.id.im_ad_des_photo);
        return photo == null ? null : (View) photo.getParent();
    }

    /**
     * The tips strip is found the same way, as the parent of iv_speed.
     */
    private View strip() {
        View speed = activity.findViewById(R.id.iv_speed);
        return speed == null ? null : (View) speed.getParent();
    }

    /**
     * Order is width, height, gravity, then left, top, right and bottom margins, matching the
     * expected rows below.
     */
    private static List<Integer> placement(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return List.of(params.width, params.height, params.gravity, params.leftMargin, params.topMargin,
                params.rightMargin, params.bottomMargin);
    }

    /**
     * Counts only lines whose start names native_icon shown from game.
     */
    private int exposures() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventReport")) {
            count += item.msg.startsWith("ad_exposed adId=native_icon adFrom=game") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void loadStoresTheAd() throws InterruptedException {
        load("native_icon");

        assertEquals(List.of("ready"), calls);
        // Two image URLs are expected for native_icon.
        assertEquals(2, adapter.getmNativeAdData().getImageList().size());
    }

    @Test
    public void showAdPlacesTheIconAndTipsAndForwardsTheirEvents() throws InterruptedException {
        load("native_icon");
        calls.clear();
        Thread.sleep(600); // past CommUtils' repeat guard, which would leave the close button unwired
        adapter.showAd(activity, "native_icon", "game", 1, 0.5f, callbacks);

        // 216 and 384 are one fifth of the 1080 and 1920 px screen sides; the icon also sits 216
        // px from the left.
        assertEquals(List.of(216, 384, Gravity.LEFT | Gravity.TOP, 216, 0, 0, 0), placement(icon()));
        assertEquals(0.5f, activity.findViewById(R.id.im_ad_des_photo).getAlpha(), 0f);
        assertEquals(View.VISIBLE, strip().getVisibility());
        // Both overlays forward clicks, and the close button gives the single close.
        icon().performClick();
        strip().performClick();
        activity.findViewById(R.id.im_native_close).performClick();
        assertEquals(List.of("show", "show", "click", "click", "close"), calls);
        // The event log is expected to hold three exposure lines for this ad.
        assertEquals(3, exposures());
    }

    @Test
    public void destroyDetachesBothOverlays() throws InterruptedException {
        load("native_icon");
        adapter.showAd(activity, "native_icon", "game", 2, 1f, callbacks);

        adapter.destroy();

        assertNull(icon());
        assertNull(strip());
        assertNull(adapter.getmNativeAdData());
        // With the ad data released, showing again is expected to place neither overlay.
        adapter.showAd(activity, "native_icon", "game", 2, 1f, callbacks);
        assertNull(icon());
        assertNull(strip());
    }

    @Test
    public void loadFailsForAnEmptyOrUnknownId() throws InterruptedException {
        // No await: a null id is expected to fail at once, like the empty id in the card test.
        adapter.load(null, "game", callbacks);
        assertEquals(List.of("failed"), calls);

        calls.clear();
        // An unknown id fails on the main looper, so this one goes through load and its await.
        load("missing");
        assertEquals(List.of("failed"), calls);
        assertNull(adapter.getmNativeAdData());
    }

    @Test
    public void showAdBeforeLoadAddsNothing() {
        // With no ad data yet, neither overlay is expected.
        adapter.showAd(activity, "native_icon", "game", 1, 1f, callbacks);

        assertNull(icon());
        assertNull(strip());
    }

    @Test
    public void eachStylePlacesTheIconAndTipsByScreenSize() throws InterruptedException {
        load("native_icon");
        int left = Gravity.LEFT | Gravity.TOP;
        // For styles 1 to 6: width, height, gravity, left and top margin; right and bottom margins
        // are expected to be 0.
        int[][] iconByStyle = {
                {216, 384, left, 216, 0},
                {324, 324, left, 0, 0},
                {216, 216, left, 0, 0},
                {270, 270, Gravity.RIGHT | Gravity.TOP, 0, 0},
                {162, 162, left, 270, 192},
                {270, 270, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0},
        };
        // For styles 1 to 6: width, height, gravity, then left, top, right and bottom margins. 78
        // px is what dp2px gives for 26 dp on this screen; style 6 expects a WRAP_CONTENT height.
        int[][] stripByStyle = {
                {210, 78, Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 600, 330},
                {210, 78, Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 360, 360},
                {198, 78, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 90, 0, 0, 0},
                {210, 78, Gravity.LEFT | Gravity.TOP, 0, 240, 0, 0},
                {210, 78, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 90, 540, 0},
                {210, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 450, 0, 0, 300},
        };
        // icon() and strip() are read after each call, so each pass checks the pair the latest
        // showAd placed.
        for (int style = 1; style <= 6; style++) {
            adapter.showAd(activity, "native_icon", "game", style, 1f, callbacks);
            int[] i = iconByStyle[style - 1];
            int[] s = stripByStyle[style - 1];
            assertEquals("icon style " + style, List.of(i[0], i[1], i[2], i[3], i[4], 0, 0), placement(icon()));
            assertEquals("tips style " + style, List.of(s[0], s[1], s[2], s[3], s[4], s[5], s[6]), placement(strip()));
        }
        // Style 7 has no row and is expected to leave neither overlay, so the pair from style 6
        // must be gone too.
        adapter.showAd(activity, "native_icon", "game", 7, 1f, callbacks);
        assertNull(icon());
        assertNull(strip());
    }
}
