/*
 * Checks the tile that ExampleActivity loads for icon_pos, placed at 10% from the left and 50%
 * from the top and sized at 20% of the width. The tests cover its texts and picture, the order of
 * the button-text, SDK and game prints, its size and margins, and what tap, close and hide do.
 * Tiles built on a bare Activity cover the other sizes, failures and hand-built ads.
 */
package com.obvoro.qpgacclzga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.msp.mobad.api.params.NativeAdError;
import com.opos.mobaddemo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class IconTest extends AdTestBase {
    private ExampleActivity game;

    @Before
    public void startGame() {
        // setup runs onCreate, which loads the tile before each test.
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    private static Bitmap picture(View tile) throws InterruptedException {
        // This view holds the tile's one picture, the big image or the icon, so the picture's
        // shape shows which one was chosen.
        return image((ImageView) tile.findViewById(R.id.img_iv1_icon)).getBitmap();
    }

    @Test
    public void loadReturnsTheButtonTextThenShowsTheTile() throws Exception {
        FrameLayout tile = game.icon.nativeAdContainer;
        assertTrue(content(game).contains(tile));
        assertEquals("Puzzle Garden", text(tile, R.id.title_tv1_icon));
        assertEquals("Match three and grow flowers", text(tile, R.id.desc_tv1_icon));
        assertEquals("Play", text(tile, R.id.action_bn1_icon));
        Bitmap picture = picture(tile);
        // A 2:1 bitmap is read as the big image rather than the icon.
        assertEquals("the big image, 2:1", picture.getWidth(), 2 * picture.getHeight());
        image((ImageView) tile.findViewById(R.id.logo_iv1_icon));
        // The button text goes to the game before the SDK's onAdShow and the game's onGgShow.
        assertPrintedInOrder("icon uiCallBack Play", "onAdShow icon_pos", "icon onGgShow");

        int width = game.getResources().getDisplayMetrics().widthPixels;
        int height = game.getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) tile.getLayoutParams();
        // The width is the size percent of the screen width, and the height is two thirds of that.
        // On a 320-pixel screen this gives a tile 64 wide and 42 high, 32 from the left.
        assertEquals(width * 20 / 100, place.width);
        assertEquals(place.width * 2 / 3, place.height);
        assertEquals(width * 10 / 100, place.leftMargin);
        assertEquals(height * 50 / 100, place.topMargin);
    }

    @Test
    public void tapOnTheButtonOrTheTileReportsAClickAndACloseAndRemovesIt() {
        FrameLayout tile = game.icon.nativeAdContainer;
        tile.findViewById(R.id.action_bn1_icon).performClick();
        // A button tap gives the game's onClick, then the SDK's onAdClick, then onClose with
        // false.
        assertPrintedInOrder("icon onClick", "onAdClick icon_pos", "icon onClose false");
        assertFalse(content(game).contains(tile));

        game.icon.showAd();
        tile = game.icon.nativeAdContainer;
        tile.performClick();
        // The first 'icon onClose false' is the one from the button tap, so the same three lines
        // must appear again after it.
        assertPrintedInOrder("icon onClose false", "icon onClick", "onAdClick icon_pos", "icon onClose false");
        assertFalse(content(game).contains(tile));
    }

    @Test
    public void closeViewRemovesItAndReportsClose() {
        FrameLayout tile = game.icon.nativeAdContainer;
        tile.findViewById(R.id.close_bn1_icon).performClick();
        assertPrintedInOrder("icon onClose false");
        assertFalse(content(game).contains(tile));
        assertFalse(printed("icon onClick"));
    }

    @Test
    public void hideClearsAndRemovesIt() {
        FrameLayout tile = game.icon.nativeAdContainer;
        game.icon.hideNativeCping();
        assertFalse(content(game).contains(tile));
        assertEquals(0, tile.getChildCount());
    }

    @Test
    public void failuresReachTheCallbackWithCodeAndMessageOnceOneIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        opNativeAd_icon icon = new opNativeAd_icon(activity, "nowhere");
        // No callback is set yet, so this failure is expected to print nothing, as checked below.
        icon.onAdFailed(new NativeAdError(3, "early"));
        icon.loadAd(0, 0, 0, ExampleActivity.printing("icon"));
        assertPrintedInOrder("icon onFailed 加载原生广告失败,错误码：1,no ad for position 'nowhere'");
        icon.onAdError(new NativeAdError(7, "boom"), null);
        // onAdError is expected to use its own prefix, not the one from onAdFailed.
        assertPrintedInOrder("icon onFailed errror7,boom");
        assertFalse(printed("icon onFailed 加载原生广告失败,错误码：3,early"));
    }

    @Test
    public void sizeZeroIsASixthOfTheWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        opNativeAd_icon icon = new opNativeAd_icon(activity, "icon_pos");
        // Size 0 falls back to a sixth of the screen width: 320 gives a tile 53 wide and 35 high.
        icon.loadAd(0, 0, 0, ExampleActivity.printing("sixth"));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) icon.nativeAdContainer.getLayoutParams();
        assertEquals(width / 6, place.width);
        assertEquals(place.width * 2 / 3, place.height);
        assertPrintedInOrder("sixth onGgShow");
    }

    @Test
    public void handedAdShowsTheIconWithoutAnImageNullTextsEmptyAndNothingWhenInvalid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        opNativeAd_icon icon = new opNativeAd_icon(activity, "icon_pos");
        icon.loadAd(0, 0, 0, ExampleActivity.printing("handed"), text -> System.out.println("handed uiCallBack " + text));
        // Hidden first so the checks below start from an empty content frame.
        icon.hideNativeCping();
        icon.onAdSuccess(Collections.singletonList(ad(false, "Gone", "file://stubs/icon.png", null)));
        // The invalid ad is expected to add nothing.
        assertTrue(content(activity).isEmpty());

        icon.onAdSuccess(Collections.singletonList(ad(true, null, "file://stubs/icon.png", null)));
        FrameLayout tile = icon.nativeAdContainer;
        assertEquals("", text(tile, R.id.title_tv1_icon));
        assertEquals("", text(tile, R.id.desc_tv1_icon));
        assertEquals("", text(tile, R.id.action_bn1_icon));
        // With no big image, the icon fills the picture view, and its square shape shows that.
        Bitmap picture = picture(tile);
        assertEquals("the icon, 1:1", picture.getWidth(), picture.getHeight());
        // The null button text reaches the game as null, and the lambda's string concatenation
        // prints it as 'null', while the view shows empty.
        assertPrintedInOrder("handed uiCallBack null", "onAdShow test", "handed onGgShow");
    }
}
