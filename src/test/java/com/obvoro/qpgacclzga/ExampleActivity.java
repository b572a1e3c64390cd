package com.obvoro.qpgacclzga;

import android.app.Activity;
import android.os.Bundle;

import com.adsdk.callback.AdCallback;

/**
 * How a game's Activity calls the ad module: a banner over the screen and a tile at 10% from the
 * left and 50% from the top, 20% of the screen wide. Each callback prints its call.
 */
public class ExampleActivity extends Activity {
    opNativeAd_banner banner;
    opNativeAd_icon icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built and loaded in onCreate, so each new activity shows both ads.
        banner = new opNativeAd_banner(this, "banner_pos", printing("banner"));
        banner.loadAd();
        icon = new opNativeAd_icon(this, "icon_pos");
        // The numbers are left, top and width in percent of the screen. The text callback gets the
        // button text before the tile shows.
        icon.loadAd(10, 50, 20, printing("icon"), text -> System.out.println("icon uiCallBack " + text));
    }

    /**
     * Static so that tests can give ads on other activities a callback. Each call prints "<name>
     * <call> <args>", which the tests match.
     */
    static AdCallback printing(String name) {
        return new AdCallback() {
            public void onGgShow() {
                System.out.println(name + " onGgShow");
            }

            public void onClick() {
                System.out.println(name + " onClick");
            }

            public void onClose(boolean clicked) {
                System.out.println(name + " onClose " + clicked);
            }

            public void onFailed(String msg) {
                System.out.println(name + " onFailed " + msg);
            }
        };
    }
}
