/*
 * Checks the banner that ExampleActivity loads for banner_pos in onCreate. The tests cover which
 * views it fills, the order of the SDK and game prints, what tap, close and hide remove, and where
 * the layout places it. BannerAD_Y lives on a shared singleton, so the tests that set it rely on
 * resetPlace to return it to 0.
 */
package com.obvoro.qpgacclzga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.msp.mobad.api.params.NativeAdError;
import com.opos.mobaddemo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;

public class BannerTest extends AdTestBase {
    private ExampleActivity game;

    @Before
    public void startGame() {
        // setup runs onCreate, so the banner and the tile are already loaded when each test
        // starts.
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @After
    public void resetPlace() {
        // Without this reset, the singleton would carry a value set in
        // placeFollowsOrientationAndBannerY into later tests.
        ChggManager.getInstance().BannerAD_Y = 0;
    }

    @Test
    public void loadShowsTheAdOverTheContentOnceAtATime() throws Exception {
        FrameLayout banner = game.banner.nativeAdContainer;
        assertTrue(content(game).contains(banner));
        assertEquals("Castle Arena", text(banner, R.id.title_tv_banner));
        assertEquals("Fight with friends in real time", text(banner, R.id.desc_tv_banner));
        assertEquals("Install", text(banner, R.id.action_bn_banner));
        image((ImageView) banner.findViewById(R.id.icon_iv_banner));
        image((ImageView) banner.findViewById(R.id.logo_iv_banner));
        // The SDK's own onAdShow must print before the game hears onGgShow.
        assertPrintedInOrder("onAdShow banner_pos", "banner onGgShow");

        // A second showAd is expected to detach the old container and add a new one, so only one
        // banner is on screen at a time.
        game.banner.showAd();
        assertFalse(content(game).contains(banner));
        assertNotSame(banner, game.banner.nativeAdContainer);
        assertTrue(content(game).contains(game.banner.nativeAdContainer));
    }

    @Test
    public void tapReportsAClickAndRemovesIt() {
        FrameLayout banner = game.banner.nativeAdContainer;
        banner.performClick();
        // A tap reports to the game before it reports to the SDK.
        assertPrintedInOrder("banner onClick", "onAdClick banner_pos");
        assertFalse(content(game).contains(banner));
    }

    @Test
    public void closeViewRemovesItAndReportsClose() {
        FrameLayout banner = game.banner.nativeAdContainer;
        banner.findViewById(R.id.close_bn_banner).performClick();
        assertPrintedInOrder("banner onClose false");
        assertFalse(content(game).contains(banner));
        // Closing does not count as a click.
        assertFalse(printed("banner onClick"));
    }

    @Test
    public void hideClearsAndRemovesIt() {
        FrameLayout banner = game.banner.nativeAdContainer;
        game.banner.hidebanner();
        assertFalse(content(game).contains(banner));
        assertEquals(0, banner.getChildCount());

        // Shown again because the first hide emptied the container. The other spelling,
        // hideBanner, is then checked the same way.
        game.banner.showAd();
        banner = game.banner.nativeAdContainer;
        game.banner.hideBanner();
        assertFalse(content(game).contains(banner));
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void failuresReachTheCallbackWithCodeAndMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No key starts with 'nowhere.', so the SDK answers onAdFailed with code 1. The message is
        // the prefix, then the code, a comma and the SDK text.
        new opNativeAd_banner(activity, "nowhere", ExampleActivity.printing("banner")).loadAd();
        assertPrintedInOrder("banner onFailed 加载原生广告失败,错误码：1,no ad for position 'nowhere'");
        // onAdError is called with null ad data and must use the same format.
        game.banner.onAdError(new NativeAdError(7, "boom"), null);
        assertPrintedInOrder("banner onFailed 加载原生广告失败,错误码：7,boom");

        // With a null callback, a failure must not throw and nothing is added.
        new opNativeAd_banner(activity, "nowhere", null).loadAd();
        assertTrue(content(activity).isEmpty());
    }

    @Test
    public void placeFollowsOrientationAndBannerY() {
        int height = game.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(game).width);
        ChggManager.getInstance().BannerAD_Y = -10;
        // Below 0, the top margin is that percent of the height: -10 on an 800-pixel screen gives
        // 80.
        assertEquals(height * 10 / 100, params(game).topMargin);
        ChggManager.getInstance().BannerAD_Y = 0;
        assertEquals(Gravity.TOP, params(game).gravity);
        ChggManager.getInstance().BannerAD_Y = 5;
        assertEquals(Gravity.BOTTOM, params(game).gravity);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void landscapeIsHalfTheWidthWithAMargin() {
        FrameLayout.LayoutParams params = params(game);
        assertEquals(320, params.width);
        // Half of the 640 width is 320, and 320 * 4 / 9 gives a left margin of 142 in integer
        // math.
        assertEquals(320 * 4 / 9, params.leftMargin);
    }

    private static FrameLayout.LayoutParams params(ExampleActivity game) {
        // Shows the banner again before each read, so the test sees the placement for the current
        // BannerAD_Y.
        game.banner.showAd();
        return (FrameLayout.LayoutParams) game.banner.nativeAdContainer.getLayoutParams();
    }

    @Test
    public void handedAdShowsNullTextsEmptyAndNothingWhenInvalid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        opNativeAd_banner banner = new opNativeAd_banner(activity, "banner_pos", ExampleActivity.printing("handed"));
        // An invalid ad is expected to add no view and to call no onGgShow.
        banner.onAdSuccess(Collections.singletonList(ad(false, "Gone", null, null)));
        assertTrue(content(activity).isEmpty());
        assertFalse(printed("handed onGgShow"));

        banner.onAdSuccess(Collections.singletonList(ad(true, null, null, null)));
        // Null texts are expected to show as empty, not as 'null'.
        assertEquals("", text(banner.nativeAdContainer, R.id.title_tv_banner));
        assertEquals("", text(banner.nativeAdContainer, R.id.desc_tv_banner));
        assertEquals("", text(banner.nativeAdContainer, R.id.action_bn_banner));
        assertPrintedInOrder("onAdShow test", "handed onGgShow");
    }
}
