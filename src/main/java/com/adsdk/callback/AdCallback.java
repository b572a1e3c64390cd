package com.adsdk.callback;

/**
 * The game's callback for an ad: shown, clicked, closed or failed.
 */
public interface AdCallback {
    /**
     * Called once the ad's view is in place, after the SDK's own show report.
     */
    void onGgShow();

    void onClick();

    void onClose(boolean clicked);

    void onFailed(String msg);
}
