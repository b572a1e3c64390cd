/*
 * Requests one native ad through the imported native ad SDK and shows it as a banner laid over the
 * host activity's content. The constructor creates the NativeAd with this object as its listener.
 * loadAd starts a request, and onAdSuccess keeps the first returned ad and calls showAd. showAd
 * builds a fresh FrameLayout, fills it from the ad data, wires the close and click handlers and
 * reports the impression. hidebanner and hideBanner detach the current container, and load
 * failures reach the AdCallback as a message with the error code and text.
 */
package com.obvoro.qpgacclzga;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.adsdk.callback.AdCallback;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.opos.mobaddemo.R;

import java.util.List;

public class opNativeAd_banner implements INativeAdListener {
    private static final String TAG = "NativeAdvance640X320Activity";

    /**
     * Alias of nativeAdData, assigned and read only inside showAd.
     */
    INativeAdData mINativeAdData;
    private NativeAd mNativeAdvanceAd;
    /**
     * Replaced by a new FrameLayout on every showAd call; null until the first ad is shown.
     */
    public FrameLayout nativeAdContainer;
    /**
     * First ad from the latest successful load; stays null until onAdSuccess runs.
     */
    private INativeAdData nativeAdData;
    private AdCallback adCallback;
    private Context actcontext;
    private AQuery mAQuery;

    /**
     * actcon must be an Activity, because showAd casts it to attach views. The ImageLoader
     * singleton is initialised here, before showImage ever uses it. No request is sent until
     * loadAd is called.
     */
    public opNativeAd_banner(Context actcon, String id, AdCallback adCallback) {
        this.actcontext = actcon;
        this.adCallback = adCallback;
        mAQuery = new AQuery(actcontext);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(actcontext));
        initData(id);
    }

    /**
     * The result comes back later through onAdSuccess, onAdFailed or onAdError, not as a return
     * value.
     */
    public void loadAd() {
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.loadAd();
        }
    }

    /**
     * Runs on the calling thread, unlike hideBanner, which posts its work to the UI thread.
     * Children are cleared even when the container is not attached.
     */
    public void hidebanner() {
        if (nativeAdContainer!=null) {
            nativeAdContainer.removeAllViews();
            if (nativeAdContainer.getParent() != null) {
                ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
            }
        }


    }
    /**
     * Does nothing unless an ad has loaded and the SDK still reports it valid. Any previous banner
     * is detached first, so repeated calls do not stack banners.
     */
    public void showAd() {
        if (nativeAdData != null) {
            if ( nativeAdData.isAdValid()) {
                if (nativeAdContainer!=null) {
                    nativeAdContainer.removeAllViews();
                    if (nativeAdContainer.getParent() != null) {
                        ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
                    }
                }
                nativeAdContainer=new FrameLayout(actcontext);

                // Raw display size in pixels; comparing height with width picks the portrait or
                // landscape layout.
                int screenWidth = ((Activity) actcontext).getWindowManager().getDefaultDisplay().getWidth();
                int screenHeight = ((Activity) actcontext).getWindowManager().getDefaultDisplay().getHeight();
                FrameLayout.LayoutParams vlp =null;
                if (screenHeight > screenWidth) {
                    vlp = new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,   ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    // Landscape uses half the width, shifted right by four ninths of that half.
                    // For example, a 1920 px wide screen gives ssw = 960 and leftMargin = 3840 / 9
                    // = 426 after integer division.
                    int ssw=screenWidth*2/4;
                    vlp = new FrameLayout.LayoutParams(ssw,  ViewGroup.LayoutParams.WRAP_CONTENT);
                    vlp.leftMargin=ssw*4/9;
                }

                // BannerAD_Y < 0: top margin in percent of screen height; 0: top; > 0: bottom
                if (ChggManager.getInstance().BannerAD_Y<0){
                    // For example, -10 on a 1080 px tall screen gives a top margin of 108 px.
                    vlp.topMargin=-ChggManager.getInstance().BannerAD_Y*screenHeight/100;

                }else if (ChggManager.getInstance().BannerAD_Y==0){
                    vlp.gravity = Gravity.TOP;
                }else {
                    vlp.gravity = Gravity.BOTTOM;
                }

                // The banner view is taken out of its inflated parent before being added, since a
                // view with a parent cannot be added to another ViewGroup.
                ViewGroup vg=(ViewGroup) (LayoutInflater.from(actcontext)).inflate(R.layout.activity_native_advance_text_icon_512_512,null);
                View v= vg.findViewById(R.id.native_ad_container_banner);
                vg.removeView(v);
                nativeAdContainer.addView(v);
                ((Activity) actcontext).addContentView(nativeAdContainer,vlp);
                v.setVisibility(View.VISIBLE);

                mINativeAdData = nativeAdData;


                // Logo and first icon are fetched asynchronously by ImageLoader, so they may
                // appear after the text.
                if (mINativeAdData.getLogoFile() != null) {
                    showImage(mINativeAdData.getLogoFile().getUrl(), (ImageView) nativeAdContainer.findViewById(R.id.logo_iv_banner));
                }

                System.out.println(mINativeAdData.getTitle());
                System.out.println(mINativeAdData.getDesc());
                System.out.println(mINativeAdData.getClickBnText());


                if (mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
                    INativeAdFile iNativeAdFile = mINativeAdData.getIconFiles().get(0);

                    showImage(iNativeAdFile.getUrl(), (ImageView) nativeAdContainer.findViewById(R.id.icon_iv_banner));
                }


                // mAQuery is bound to the activity, so these ids are resolved in the activity's
                // whole view tree rather than in the banner container.
                mAQuery.id(R.id.title_tv).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
                mAQuery.id(R.id.desc_tv).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
                mAQuery.id(R.id.action_bn).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");

                TextView titleT= (TextView)nativeAdContainer.findViewById( R.id.title_tv_banner);
                TextView desc= (TextView)nativeAdContainer.findViewById(R.id.desc_tv_banner);
                TextView action_bn= (TextView)nativeAdContainer.findViewById(R.id.action_bn_banner);
                // The banner's own text views get an empty string when the ad has no title,
                // description or button text.
                titleT.setText(nativeAdData.getTitle() != null ? nativeAdData.getTitle() : "");
                desc.setText(nativeAdData.getDesc() != null ? nativeAdData.getDesc() : "");
                action_bn.setText(nativeAdData.getClickBnText() != null ? nativeAdData.getClickBnText() : "");

                View unlike=nativeAdContainer.findViewById(R.id.close_bn_banner);
                // Closing removes the banner without reporting an ad click. It then tells the
                // callback onClose(false) and disables show_native_ad_bn wherever the activity has
                // it.
                unlike.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        System.out.println("===unlike=");
                        ((Activity)actcontext).runOnUiThread(new Runnable() {
                            public void run() {
                                ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                            }});
                        adCallback.onClose(false);
                        mAQuery.id(R.id.show_native_ad_bn).enabled(false);
                    }
                });




                mAQuery.id(R.id.title_tv1).text(nativeAdData.getTitle() != null ? nativeAdData.getTitle() : "");
                mAQuery.id(R.id.desc_tv1).text(nativeAdData.getDesc() != null ? nativeAdData.getDesc() : "");
                // Same close behaviour for close_bn1, without disabling any button.
                mAQuery.id(R.id.close_bn1).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("===unlike=");
                        ((Activity)actcontext).runOnUiThread(new Runnable() {
                            public void run() {
                                ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                            }});
                        adCallback.onClose(false);
                    }
                });

                // The callback hears of the click before the SDK does, and the banner is removed
                // afterwards.
                mAQuery.id(R.id.action_bn1).text(nativeAdData.getClickBnText() != null ? nativeAdData.getClickBnText() : "").clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adCallback.onClick();
                        nativeAdData.onAdClick(v);
                        ((Activity)actcontext).runOnUiThread(new Runnable() {
                            public void run() {
                                ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                            }});
                    }
                });

                // Makes the whole banner clickable; here the container itself, not the tapped
                // child, is passed to onAdClick.
                mAQuery.id(nativeAdContainer).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("===onclick=");
                        adCallback.onClick();
                        nativeAdData.onAdClick(nativeAdContainer);
                        ((Activity)actcontext).runOnUiThread(new Runnable() {
                            public void run() {
                                ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                            }});
                    }
                });


                // The impression is reported only after the container is attached and filled, then
                // onGgShow follows.
                nativeAdData.onAdShow(nativeAdContainer);
                adCallback.onGgShow();
            }
        }
    }

    /**
     * Work is posted to the UI thread, so callers on other threads can use it. Nothing happens
     * unless the container exists and is attached.
     */
    public void hideBanner(){

        ((Activity)actcontext).runOnUiThread(new Runnable() {
            public void run() {
                if (nativeAdContainer != null) {
                    if (nativeAdContainer.getParent() != null) {
                        nativeAdContainer.removeAllViews();
                        ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                    }
                }
            }});
    }
    private void showImage(String url ,ImageView imageView){
        ImageLoader.getInstance().displayImage(url,imageView);
    }
    /**
     * Creates the request object with this instance as its listener; loadAd must be called
     * separately.
     */
    private void initData(String id) {
        mNativeAdvanceAd = new NativeAd(actcontext,id, this);
    }

    @Override
    public void onAdSuccess(List<INativeAdData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            nativeAdData = dataList.get(0);
            System.out.println("加载原生广告成功");
            showAd();
        }
    }

    @Override
    public void onAdFailed(NativeAdError nativeAdError) {
        // Failure is only reported when a callback was supplied.
        if(adCallback!=null) {
            adCallback.onFailed("加载原生广告失败,错误码："+nativeAdError.code + ","+nativeAdError.msg );
        }
    }

    @Override
    public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
        // Reported to the callback with the same message format as onAdFailed.
        System.out.println("errror"+nativeAdError.code+","+nativeAdError.msg);
        if(adCallback!=null) {
            adCallback.onFailed("加载原生广告失败,错误码："+nativeAdError.code + ","+nativeAdError.msg);
        }
    }

}
