/*
 * Loads one mimo native ad on a TaskManager worker and shows it as two overlays on the activity's
 * decor view: an icon view with an image and a close button, and a small tips strip. The same
 * load-then-show order applies as for the digging card, and showAd does nothing until both the ad
 * and its data are stored. bindView first places both overlays for the given style, then fills the
 * icon image and alpha, wires the close button, and registers both overlays with the SDK so clicks
 * and exposures reach the listener and the event reporter. The view fields are filled lazily by
 * initView and initTipsView and reused across shows until destroy detaches them.
 */
package com.telsara.boot.ad.adapter.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class NativeIconAdapter {
    private static final String TAG = "NativeIconAdapter";
    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;
    /**
     * Created by initView only when null. imPhoto and imClose always point at children of the
     * current instance.
     */
    private View mAdContentView;
    /**
     * The tips strip. Created once by initTipsView, and registered with the SDK alongside the icon
     * view.
     */
    private View moreContainer;
    private NVNativeImageView imPhoto;
    private ImageView imClose;
    private TextView tv_more_welfare;
    private ImageView iv_speed;


    /**
     * A null or empty adId fails at once on the calling thread. Any exception from creating the
     * NativeAd or starting the load is not caught here and never reaches loadListener.
     */
    public void load(final String adId, final String adFrom, final NativeIconLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                mNativeAd = new NativeAd();
                mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(NativeAdData mimoNativeAdData) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        if (mimoNativeAdData != null) {
                            if (loadListener != null) {
                                // The data is stored only when a listener exists, so a load with a
                                // null listener leaves the adapter unable to show.
                                mNativeAdData = mimoNativeAdData;
                                loadListener.onAdReady();
                            }
                        }
                        // The success event is reported even when the data is null or no listener
                        // was given.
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
                // The start event is reported after load has been issued, so a synchronous SDK
                // callback would log its result first.
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
            }
        });

    }


    /**
     * Note that style comes before alpha here, the reverse of DiggingAdapter.showAd. The method
     * returns silently when the ad is not ready.
     */
    public void showAd(Activity activity, String adId, String adFrom, int style, float alpha, final NativeIconShowListener listener) {
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity, adId, adFrom, style, alpha, listener);

    }

    /**
     * Placing both overlays must come first: on the first show they create mAdContentView, imPhoto
     * and moreContainer, which the image binding and SDK registration below use.
     */
    private void bindView(Activity activity, String adId, String adFrom, int style, float alpha, NativeIconShowListener showListener) {
        //icon模版view
        setMainView(activity, style);
        //描述更多福利
        setTipsView(activity, style);

        if (imPhoto != null) {
            //设置图标背景
            List<String> imgUrls = mNativeAdData.getImageList();
            // Only the first image URL is used. A null list, an empty list or an empty URL all go
            // to the default drawable branch.
            if (imgUrls != null && !imgUrls.isEmpty()) {
                String url = imgUrls.get(0);
                if (TextUtils.isEmpty(url)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imPhoto.setImage(url, R.drawable.aap_ad_default);
                }
            } else {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);
            }
            // alpha fades only the icon image, not the close button or the tips strip.
            imPhoto.setAlpha(alpha);
        }


        if (imClose != null) {
            //取消
            if (CommUtils.isClickValid()) {
                imClose.setOnClickListener(new View.OnClickListener() {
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


        //必须设置才能点击
        if (mNativeAd != null) {
            // Both overlays are registered with identical callbacks, so a click or exposure on
            // either one reaches showListener and the event reporter the same way.
            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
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

            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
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
        AdEventReportUtils.adExposedNativeAd(adId, adFrom);

    }

    /**
     * Inflates the strip only once, but repeats the child lookups on every call so the two child
     * fields always match the cached container.
     */
    private void initTipsView(Activity activity) {
        if (moreContainer == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            moreContainer = inflater.inflate(R.layout.aap_native_tv_tips, null);
        }


        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);

    }

    /**
     * Always inflates a fresh layout and rebinds both child fields. It is called only when no icon
     * view is cached.
     */
    private void initView(Activity activity) {
        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);
    }

    /**
     * 设置主View
     *
     * @param activity
     */
    private void setMainView(Activity activity, int style) {
        // The decor view is assumed to be a FrameLayout so the icon can be laid over everything
        // with gravity and margins.
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();

        int screenHeight = DensityTool.getScreenHeight(activity);
        int screenWidth = DensityTool.getScreenWidth(activity);
        FrameLayout.LayoutParams params = null;
        if (mAdContentView == null) {
            initView(activity);
        }
        // The cached view is detached first, so re-adding it on a later show does not throw.
        ViewGroup vg = (ViewGroup) mAdContentView.getParent();
        if (vg != null) {
            vg.removeView(mAdContentView);
        }

        // Sizes scale with the screen. On 1080x1920, style 1 gives 216 wide by 384 high, since its
        // height comes from the screen height, with a left margin of 216. The other styles are
        // squares based on width.
        switch (style) {
            case 1:
                //左上，向右偏移一个图标宽度
                int x = (int) (screenWidth * 0.20f);
                int y = (int) (screenHeight * 0.20f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.LEFT | Gravity.TOP;
                //距离左 ，上，右，下
                params.setMargins(x, 0, 0, 0);
                viewGroup.addView(mAdContentView, params);
                break;

            case 2:
                //左上
                x = (int) (screenWidth * 0.30f);
                y = (int) (screenWidth * 0.30f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.LEFT | Gravity.TOP;
                //距离左 ，上，右，下
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(mAdContentView, params);
                break;
            case 3:
                //左上
                x = (int) (screenWidth * 0.20f);
                y = (int) (screenWidth * 0.20f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.LEFT | Gravity.TOP;
                //距离左 ，上，右，下
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(mAdContentView, params);
                break;
            case 4:
                //右上
                x = (int) (screenWidth * 0.25f);
                y = (int) (screenWidth * 0.25f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                //距离左 ，上，右，下
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(mAdContentView, params);
                break;
            case 5:
                //左侧
                x = (int) (screenWidth * 0.15f);
                y = (int) (screenWidth * 0.15f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.LEFT | Gravity.TOP;
                //距离左 ，上，右，下
                params.setMargins((int) (screenWidth * 0.25f), (int) (screenHeight * 0.1f), 0, 0);
                viewGroup.addView(mAdContentView, params);
                break;

            case 6:
                //居中顶部
                x = (int) (screenWidth * 0.25f);
                y = (int) (screenWidth * 0.25f);
                params = new FrameLayout.LayoutParams(x, y);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                //距离左 ，上，右，下
                params.setMargins(0, 0, 0, 0);
                viewGroup.addView(mAdContentView, params);
                break;

            // An unknown style adds no icon, but bindView still binds and registers the detached
            // view.
            default:
                break;

        }


    }


    /**
     * 设置描述
     *
     * @param activity
     */
    private void setTipsView(Activity activity, int style) {
        // Runs after setMainView. Its layout uses fixed dp sizes through DensityTool.dp2px rather
        // than screen fractions.
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();


        // The strip is detached before anything else, so it is never left attached when the method
        // bails out below.
        if (moreContainer != null) {
            if (moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
            }
        }


        // Rebuilds the strip if it or either child is missing, for example after destroy cleared a
        // strip that was still attached.
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            initTipsView(activity);
        }

        // If building still leaves a piece missing, the method returns with the strip detached and
        // not shown.
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            return;
        }


        FrameLayout.LayoutParams params = null;


        // Every style hides the text and shows only the image, and they differ in size, drawable
        // and anchor. An unknown style leaves the strip detached.
        switch (style) {
            case 1:
                //右下
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                //70 26
                params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), DensityTool.dp2px(activity, 26));
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                //距离左 ，上，右，下
                params.setMargins(0, 0, DensityTool.dp2px(activity, 200), DensityTool.dp2px(activity, 110));
                viewGroup.addView(moreContainer, params);
                break;
            case 2:
                //右下
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                //70 26
                params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), DensityTool.dp2px(activity, 26));
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                //距离左 ，上，右，下
                params.setMargins(0, 0, DensityTool.dp2px(activity, 120), DensityTool.dp2px(activity, 120));
                viewGroup.addView(moreContainer, params);
                break;


            case 3:
                //居中顶部
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                // 距离左 ，上，右，下
                params.setMargins(DensityTool.dp2px(activity, 30), 0, 0, 0);
                viewGroup.addView(moreContainer, params);
                break;

            case 4:
                //顶部
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), DensityTool.dp2px(activity, 26));
                params.gravity = Gravity.LEFT | Gravity.TOP;
                // 距离左 ，上，右，下
                params.setMargins(0, DensityTool.dp2px(activity, 80), 0, 0);
                viewGroup.addView(moreContainer, params);
                break;

            case 5:
                //右侧居中
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), DensityTool.dp2px(activity, 26));
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                // 距离左 ，上，右，下
                params.setMargins(0, DensityTool.dp2px(activity, 30), DensityTool.dp2px(activity, 180), 0);
                viewGroup.addView(moreContainer, params);
                break;

            case 6:
                //下面
                tv_more_welfare.setVisibility(View.GONE);
                // Only this style uses a different drawable and a wrap-content height.
                iv_speed.setBackgroundResource(R.drawable.icon_think);
                iv_speed.setVisibility(View.VISIBLE);
                params = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                // 距离左 ，上，右，下
                params.setMargins(DensityTool.dp2px(activity, 150), 0, 0, DensityTool.dp2px(activity, 100));
                viewGroup.addView(moreContainer, params);
                break;
            default:
                break;
        }


    }

    /**
     * Exceptions are caught and only printed. A view field is cleared only when that view is
     * attached; a detached view stays cached and is reused. imPhoto, imClose and the strip's child
     * fields are not cleared, but initView and initTipsView rebind them when they rebuild their
     * containers.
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

            if (mAdContentView != null) {
                if (mAdContentView.getParent() != null) {
                    ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                    mAdContentView = null;
                }
            }

            if (moreContainer != null) {
                if (moreContainer.getParent() != null) {
                    ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                    moreContainer = null;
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
