package com.adsdk.callback;

/**
 * The game's callback that gets the loaded ad's click-button text before the ad is shown.
 */
public interface ReturnCallback {
    /**
     * text is null when the ad carries no button text.
     */
    void uiCallBack(String text);
}
