/*
 * Checks the shared click guard and the pixel helpers; the helpers run on a 360 by 640 dp screen
 * at density 3, 1080 by 1920 pixels.
 */
package com.telsara.boot.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void isClickValidIsFalseOnlyForAQuickRepeat() throws InterruptedException {
        // lastClickTime is static, so this wait keeps an earlier call from making the first check
        // false.
        Thread.sleep(600);
        assertTrue(CommUtils.isClickValid());
        assertFalse(CommUtils.isClickValid());
        Thread.sleep(600);
        assertTrue(CommUtils.isClickValid());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void densityToolReadsTheScreenInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(1080, DensityTool.getScreenWidth(activity));
        assertEquals(1920, DensityTool.getScreenHeight(activity));
        assertEquals(78, DensityTool.dp2px(activity, 26));
        // 0.5 dp times 3 is 1.5; adding 0.5 gives exactly 2.
        assertEquals(2, DensityTool.dp2px(activity, 0.5f));
    }
}
