package com.obvoro.qpgacclzga;

/**
 * The game's ad settings. BannerAD_Y places the banner: below 0 a top margin in percent of the
 * screen height, 0 at the top, above 0 at the bottom.
 */
public class ChggManager {
    private static final ChggManager instance = new ChggManager();

    /**
     * Read on each showAd, so a change moves only the next banner shown.
     */
    public int BannerAD_Y;

    public static ChggManager getInstance() {
        return instance;
    }
}
