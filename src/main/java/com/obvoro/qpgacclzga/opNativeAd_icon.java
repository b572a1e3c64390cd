/*
 * Requests a native ad on demand and shows it as a small tile placed at percentage coordinates
 * over the host activity. The constructor only stores the context and slot id. Each loadAd call
 * records position, size and callbacks, builds a new NativeAd with this object as its listener and
 * starts a request. onAdSuccess keeps the first ad, passes its button text to the optional
 * ReturnCallback and calls showAd, which rebuilds the container, fills it, wires its handlers and
 * reports the impression. hideNativeCping detaches the tile on the UI thread, and load failures
 * reach the AdCallback.
 */
package com.obvoro.qpgacclzga;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.adsdk.callback.ReturnCallback;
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

public class opNativeAd_icon implements INativeAdListener {
    private static final String TAG = "NativeAdvance640X320Activity";
    private NativeAd mNativeAdvanceAd;
    /**
     * Replaced on every showAd call; null until the first tile is shown.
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
     * Slot id handed to each new NativeAd built by loadAd.
     */
    String id;
    /**
     * Left margin as a percentage of screen width, applied in showAd.
     */
    int x;
    /**
     * Top margin as a percentage of screen height, applied in showAd.
     */
    int y;

    /**
     * Only the five-argument loadAd sets this; the four-argument overload leaves any earlier value
     * in place.
     */
    ReturnCallback returnCallback;

    /**
     * actcon must be an Activity, because showAd casts it. Unlike the banner, no NativeAd is
     * created here; loadAd creates one per call.
     */
    public opNativeAd_icon(Context actcon, String id) {
        this.actcontext = actcon;
        this.id = id;
        mAQuery = new AQuery(actcontext);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(actcontext));
    }

    /**
     * Every call builds a fresh NativeAd, and when its request succeeds the ad replaces
     * nativeAdData and is shown at the newly stored position.
     */
    public void loadAd(int x, int y, int size,AdCallback adCallback, ReturnCallback returnCallback) {

        this.x = x;
        this.y = y;
        this.size=size;
        this.adCallback = adCallback;
        this.returnCallback = returnCallback;
        mNativeAdvanceAd = new NativeAd(actcontext, id, this);

        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.loadAd();
        }
    }

    /**
     * Keeps any ReturnCallback stored by an earlier five-argument call, so it is still notified on
     * success.
     */
    public void loadAd(int x, int y, int size,AdCallback adCallback) {
        this.x = x;
        this.y = y;
        this.size=size;
        this.adCallback = adCallback;

        mNativeAdvanceAd = new NativeAd(actcontext, id, this);

        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.loadAd();
        }
    }

    /**
     * Tile width as a percentage of screen width; 0 selects one sixth of the width.
     */
    int size;

    /**
     * Does nothing unless an ad has loaded and is still valid. An attached tile is cleared and
     * detached before a new one is built.
     */
    public void showAd() {
        System.out.println("==showAd==00");
        if (nativeAdData != null && nativeAdData.isAdValid()) {
            System.out.println("==showAd==1111");
            if (nativeAdContainer != null) {
                if (nativeAdContainer.getParent() != null) {
                    nativeAdContainer.removeAllViews();
                    ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                }
            }
            nativeAdContainer = new FrameLayout(actcontext);

            int screenWidth = ((Activity) actcontext).getResources().getDisplayMetrics().widthPixels;
            int screenHeight = ((Activity) actcontext).getResources().getDisplayMetrics().heightPixels;
            FrameLayout.LayoutParams vlp = null;
            // size is a percentage of the screen width; 0 means a sixth of it
            int sw ;
            if(size==0){
                sw = screenWidth/6;
            }else {
                sw = screenWidth*size/100;
            }
            // Height is two thirds of the width. For example, on a 1080 px wide screen size 0
            // gives 180 by 120 px, size 20 gives 216 by 144 px, and x = 10 gives a left margin of
            // 108 px.
            int sh = sw *2/3;
            vlp = new FrameLayout.LayoutParams(sw, sh);
            vlp.leftMargin = x * screenWidth / 100;
            vlp.topMargin = y * screenHeight / 100;
            System.out.println("==showAd==2222");
            // The tile view is moved out of its inflated parent so it can be added to the new
            // container.
            ViewGroup vg = (ViewGroup) (LayoutInflater.from(actcontext)).inflate(R.layout.activity_native_advance_text_img_640_320_2, null);
            View v = vg.findViewById(R.id.native_ad_container1_icon);
            vg.removeView(v);
            nativeAdContainer.addView(v);
            System.out.println("==showAd==3333");
            ((Activity) actcontext).addContentView(nativeAdContainer, vlp);
            v.setVisibility(View.VISIBLE);

            System.out.println("==dnae.getImgFiles().size()==" + nativeAdData.getImgFiles());
            // The first image file is preferred, and the first icon is used only when there are no
            // image files. The image-file branch looks the ImageView up through the activity,
            // while the icon branch searches the container.
            if (nativeAdData.getImgFiles() != null && nativeAdData.getImgFiles().size() > 0) {
                INativeAdFile iNativeAdFile = nativeAdData.getImgFiles().get(0);
                System.out.println("url" + iNativeAdFile.getUrl());
                showImage(iNativeAdFile.getUrl(), (ImageView) ((Activity) actcontext).findViewById(R.id.img_iv1_icon));

            } else if (nativeAdData.getIconFiles() != null && nativeAdData.getIconFiles().size() > 0) {
                INativeAdFile iNativeAdFile = nativeAdData.getIconFiles().get(0);

                showImage(iNativeAdFile.getUrl(), (ImageView) nativeAdContainer.findViewById(R.id.img_iv1_icon));
            }
            if (nativeAdData.getLogoFile() != null) {
                showImage(nativeAdData.getLogoFile().getUrl(), (ImageView) ((Activity) actcontext).findViewById(R.id.logo_iv1_icon));
            }

            System.out.println(nativeAdData.getTitle());
            System.out.println(nativeAdData.getDesc());


            TextView titleT = (TextView) nativeAdContainer.findViewById(R.id.title_tv1_icon);
            TextView desc = (TextView) nativeAdContainer.findViewById(R.id.desc_tv1_icon);
            titleT.setText(nativeAdData.getTitle() != null ? nativeAdData.getTitle() : "");
            desc.setText(nativeAdData.getDesc() != null ? nativeAdData.getDesc() : "");

            // The action button gets the ad's button text, or an empty string.
            Button btn = (Button) nativeAdContainer.findViewById(R.id.action_bn1_icon);
            System.out.println(nativeAdData.getClickBnText() != null ? nativeAdData.getClickBnText() : "");
            btn.setText(nativeAdData.getClickBnText() != null ? nativeAdData.getClickBnText() : "");
            // A tap reports the click to the callback and to the SDK, reports onClose(false), then
            // removes the tile on the UI thread.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("===onclick=");
                    adCallback.onClick();

                    nativeAdData.onAdClick(nativeAdContainer);
                    adCallback.onClose(false);
                    ((Activity) actcontext).runOnUiThread(new Runnable() {
                        public void run() {
                            ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                        }
                    });
                }
            });


            // Tapping the tile itself behaves like the action button.
            nativeAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("===onclick=");
                    adCallback.onClick();

                    nativeAdData.onAdClick(nativeAdContainer);
                    adCallback.onClose(false);
                    ((Activity) actcontext).runOnUiThread(new Runnable() {
                        public void run() {
                            ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                        }
                    });
                }
            });
            View unlike = nativeAdContainer.findViewById(R.id.close_bn1_icon);
            // Close removes the tile and reports onClose(false) without any ad click.
            unlike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("===unlike=");
                    ((Activity) actcontext).runOnUiThread(new Runnable() {
                        public void run() {
                            ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                        }
                    });
                    adCallback.onClose(false);
                }
            });


            // A view keeps one OnClickListener, so the clicked handlers below replace the ones set
            // above wherever AQuery finds the same views in the activity.
            mAQuery.id(R.id.title_tv1_icon).text(nativeAdData.getTitle() != null ? nativeAdData.getTitle() : "");
            mAQuery.id(R.id.desc_tv1_icon).text(nativeAdData.getDesc() != null ? nativeAdData.getDesc() : "");
            mAQuery.id(R.id.close_bn1_icon).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("===unlike=");
                    ((Activity) actcontext).runOnUiThread(new Runnable() {
                        public void run() {
                            ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                        }
                    });
                    adCallback.onClose(false);
                }
            });

            // This replacement passes the tapped button, not the container, to onAdClick.
            mAQuery.id(R.id.action_bn1_icon).text(nativeAdData.getClickBnText() != null ? nativeAdData.getClickBnText() : "").clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adCallback.onClick();
                    nativeAdData.onAdClick(v);
                    adCallback.onClose(false);
                    ((Activity) actcontext).runOnUiThread(new Runnable() {
                        public void run() {
                            ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                        }
                    });
                }
            });

            mAQuery.id(nativeAdContainer).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("===onclick=");
                    adCallback.onClick();
                    nativeAdData.onAdClick(nativeAdContainer);
                    adCallback.onClose(false);
                    ((Activity) actcontext).runOnUiThread(new Runnable() {
                        public void run() {
                            ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                        }
                    });
                }
            });


            // The impression is reported after the tile is attached and filled, then onGgShow
            // follows.
            nativeAdData.onAdShow(nativeAdContainer);
            adCallback.onGgShow();


        }

    }


    private void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    @Override
    public void onAdSuccess(List<INativeAdData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            nativeAdData = dataList.get(0);
            System.out.println("加载原生广告成功");
            System.out.println(nativeAdData);
            System.out.println("dnae.isAdValid()"+nativeAdData.isAdValid());
            if(returnCallback!=null){
                returnCallback.uiCallBack(nativeAdData.getClickBnText());
            }
            showAd();

        }
    }

    /**
     * Posted to the UI thread, and it only acts when the tile exists and is attached.
     */
    public void hideNativeCping() {

        ((Activity) actcontext).runOnUiThread(new Runnable() {
            public void run() {

                if (nativeAdContainer != null) {

                    if (nativeAdContainer.getParent() != null) {
                        nativeAdContainer.removeAllViews();
                        ((ViewGroup) (nativeAdContainer.getParent())).removeView(nativeAdContainer);
                    }

                }

            }
        });

    }

    @Override
    public void onAdFailed(NativeAdError nativeAdError) {
        // Failure is only reported when a callback was supplied.
        if(adCallback!=null) {
            adCallback.onFailed("加载原生广告失败,错误码："+nativeAdError.code + ","+nativeAdError.msg);
        }
    }

    @Override
    public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
        System.out.println("errror" + nativeAdError.code + "," + nativeAdError.msg);
        if(adCallback!=null) {
            // Uses a shorter message format than onAdFailed, with the code and text after a fixed
            // prefix.
            adCallback.onFailed("errror" + nativeAdError.code + "," + nativeAdError.msg);
        }
    }


}
