/*
 * Stand-in for the ad SDK's image view (org.trade.saturn.stark.nativead.api): an ImageView that
 * shows a default drawable at once and the image at a URL once it has loaded and decoded off the
 * main thread. A URL that does not load leaves the default.
 */
package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class NVNativeImageView extends ImageView {
    private static final String TAG = "NVNativeImageView";
    /** The URL of the latest setImage call; an older load that ends later is dropped. */
    private volatile String mUrl;

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(final String url, int defaultResId) {
        mUrl = url;
        setImageResource(defaultResId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.w(TAG, "image not loaded: " + url + " " + e);
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(mUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "NVNativeImageView-load").start();
    }
}
