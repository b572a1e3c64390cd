/*
 * Stand-in for the phone maker's ad SDK, which is not rebuilt here: only what this module calls.
 * In place of the ad network it serves ads from a local properties file, named by the system
 * property mobad.ads (default stubs/ads.properties), with the keys <position id>.title, .desc,
 * .button, .icon, .img and .logo; .icon and .img may list several image URLs, comma-separated.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers onAdSuccess with one ad when the file has keys for the position, else onAdFailed. */
    public void loadAd() {
        Properties ads = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("mobad.ads", "stubs/ads.properties")),
                StandardCharsets.UTF_8)) {
            ads.load(in);
        } catch (IOException e) {
            listener.onAdFailed(new NativeAdError(-1, "ads file: " + e));
            return;
        }
        if (posId == null || posId.isEmpty()
                || ads.stringPropertyNames().stream().noneMatch(k -> k.startsWith(posId + "."))) {
            listener.onAdFailed(new NativeAdError(1, "no ad for position '" + posId + "'"));
            return;
        }
        listener.onAdSuccess(Collections.<INativeAdData>singletonList(new Ad(ads)));
    }

    private class Ad implements INativeAdData {
        private final Properties ads;

        Ad(Properties ads) {
            this.ads = ads;
        }

        private String get(String key) {
            return ads.getProperty(posId + "." + key);
        }

        private List<INativeAdFile> files(String key) {
            List<INativeAdFile> files = new ArrayList<>();
            if (get(key) != null) {
                for (String url : get(key).split(",")) {
                    files.add(url::trim);
                }
            }
            return files;
        }

        public String getTitle() {
            return get("title");
        }

        public String getDesc() {
            return get("desc");
        }

        public String getClickBnText() {
            return get("button");
        }

        public List<INativeAdFile> getIconFiles() {
            return files("icon");
        }

        public List<INativeAdFile> getImgFiles() {
            return files("img");
        }

        public INativeAdFile getLogoFile() {
            String url = get("logo");
            return url == null ? null : () -> url;
        }

        public boolean isAdValid() {
            return true;
        }

        public void onAdShow(View view) {
            System.out.println("onAdShow " + posId);
        }

        public void onAdClick(View view) {
            System.out.println("onAdClick " + posId);
        }
    }
}
