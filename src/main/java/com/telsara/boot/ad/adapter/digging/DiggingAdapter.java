/*
 * Loads one native ad through the mimo SDK on a TaskManager worker, stores the returned ad data,
 * and later shows it as a floating card laid over the activity's decor view. showAd does nothing
 * until load has stored both the NativeAd and its NativeAdData, so load must succeed first.
 * Showing inflates or reuses one layout, places it according to style, fills in the image, alpha
 * and ad mark, and then registers the card with the SDK so its click and show callbacks reach the
 * caller's listener and the event reporter. destroy releases the SDK object and detaches the card;
 * the worker's callback and the caller's thread both use these fields, with no synchronisation.
 */
package com.telsara.boot.ad.adapter.digging;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

public class DiggingAdapter {
    private static final String TAG = "DiggingAdapter";
    /**
     * A new instance is created inside the worker on every load call; showAd and destroy read
     * whichever one was created last.
     */
    private NativeAd mNativeAd;
    /**
     * Set only when the SDK reports success with non-null data and a load listener was supplied,
     * so a load with a null listener never makes the adapter ready to show.
     */
    private NativeAdData mNativeAdData;
    /**
     * Inflated once and reused by later showAd calls. It is detached from any old parent before
     * each placement, because addView throws for a child that already has a parent.
     */
    private View convertView;


    /**
     * A null or empty adId fails at once on the calling thread. Otherwise the result is reported
     * only through loadListener, from inside the SDK load callbacks.
     */
    public void load(final String adId, final String adFrom, final DiggingLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {


                try {
                    mNativeAd = new NativeAd();

                    mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(NativeAdData mimoNativeAdData) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            if (mimoNativeAdData != null) {
                                if (loadListener != null) {
                                    mNativeAdData = mimoNativeAdData;

                                    loadListener.onAdReady();
                                }
                            }
                            // The success event is reported whatever the data and listener are, so
                            // it is logged even when nothing was stored.
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        }

                        @Override
                        public void onAdLoadFailed(int code, String msg) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + code + msg);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, msg);
                        }
                    });
                    // The start event is reported only after load has been issued; if the SDK
                    // calls back before load returns, the success or fail event is logged before
                    // it.
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "onAdLoadFailed====");
                    if (loadListener != null) {
                        loadListener.onAdFailed();
                    }
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom,"onAdLoadFailed new NativeAd");
                }


            }
        });

    }


    /**
     * Returns silently, with no listener callback, when the activity is missing or no ad is
     * loaded. style picks the placement, and alpha applies only to the ad image.
     */
    public void showAd(Activity activity, String adId, String adFrom, float alpha, int style, final DiggingShowListener listener) {
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity, adId, adFrom, alpha, style, listener);

    }


    /**
     * 设置主View
     *
     * @param activity
     */
    private void setContentView(Activity activity, int style) {
        // The decor view is cast to FrameLayout so the card can sit above all activity content and
        // be placed with FrameLayout gravity and margins.
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = null;
        int screenHeight = DensityTool.getScreenHeight(activity);
        int screenWidth = DensityTool.getScreenWidth(activity);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_home_digging_ad_layout, null);
        }
        ViewGroup vg = (ViewGroup) convertView.getParent();
        if (vg != null) {
            vg.removeView(convertView);
        }


        // Sizes are fractions of the screen size. On a 1080-wide screen, style 1 gives a centred
        // card of 1080*0.34 = 367 by 367. Any other style adds nothing, but bindView still fills
        // the card and registers it.
        switch (style) {
            //中
            case 1:
                int x = (int) (screenWidth * 0.34f);
                int y = (int) (screenWidth * 0.34f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(convertView, params);
                break;
            //中
            case 2:
                y = (int) (screenHeight * 0.3f);
                x = screenWidth;
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.CENTER;
                int margin = (int) (screenWidth * 0.13f);
                params.setMargins(margin, 0, margin, 0);
                viewGroup.addView(convertView, params);
                break;
            //上
            case 3:
                // Like style 2, this takes its height from the screen height: on 1080x1920 it
                // gives 378 wide by 576 high, anchored at the top centre.
                x = (int) (screenWidth * 0.35f);
                y = (int) (screenHeight * 0.3f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(convertView, params);
                break;
            //右下
            case 4:
                // Styles 4 to 6 all use a square of 35% of the screen width (378 on a 1080-wide
                // screen) and differ only in gravity.
                x = (int) (screenWidth * 0.35f);
                y = (int) (screenWidth * 0.35f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(convertView, params);
                break;
            //右
            case 5:
                x = (int) (screenWidth * 0.35f);
                y = (int) (screenWidth * 0.35f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(convertView, params);
                break;
            //左
            case 6:
                x = (int) (screenWidth * 0.35f);
                y = (int) (screenWidth * 0.35f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(convertView, params);
                break;

            default:
                break;
        }

    }

    /**
     * setContentView must run first, because it creates convertView and the lookups below depend
     * on it.
     */
    private void bindView(Activity activity, String adId, String adFrom, float alpha, int style, DiggingShowListener showListener) {

        setContentView(activity, style);
        NVNativeImageView iv_ad_subject = convertView.findViewById(R.id.iv_ad_subject);
        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView iv_ad_label = convertView.findViewById(R.id.iv_ad_label);
        // If the layout has no such container, the whole card is registered with the SDK in its
        // place.
        RelativeLayout native_ad_container = convertView.findViewById(R.id.native_ad_container);
        if (ad_close != null) {
            if (CommUtils.isClickValid()) {
                ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.e(TAG, "adClose：关闭广告");
                        if (showListener != null) {
                            showListener.onAdClose();
                        }

                    }

                });
            }


        }


        if (iv_ad_subject != null) {
            // Only the first image is used. A null list, an empty list or an empty first URL all
            // lead to the default drawable path.
            List<String> imgUrls = mNativeAdData.getImageList();
            if (imgUrls != null && !imgUrls.isEmpty()) {
                String url = imgUrls.get(0);
                if (TextUtils.isEmpty(url)) {
                    iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    iv_ad_subject.setImage(url, R.drawable.aap_ad_default);
                }
            } else {
                iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);
            }
            iv_ad_subject.setAlpha(alpha);
        }


        if (iv_ad_label != null) {
            // The SDK-provided ad mark text is shown unchanged.
            iv_ad_label.setText(mNativeAdData.getAdMark());
        }


        // Registration hands the view to the SDK for click and exposure tracking. Each callback
        // forwards to showListener and reports the matching event.
        mNativeAd.registerAdView(native_ad_container == null ? convertView : native_ad_container, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.e(TAG, "onAdClick");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }

                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
            }
        });

    }


    /**
     * Exceptions are caught and only printed. convertView is cleared only while it is attached, so
     * a detached card stays cached and is reused by the next show. Clearing the ad data makes
     * showAd a no-op until the next successful load.
     */
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }

            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            if (convertView != null) {
                if (convertView.getParent() != null) {
                    ((ViewGroup) convertView.getParent()).removeView(convertView);
                    convertView = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null until a load succeeds with a listener, and null again after destroy.
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
