/*
 * Captures printed output for the ad tests and gives them helpers for views and ads. Before each
 * test System.out becomes a stream that copies each byte to the real console and to a buffer, and
 * the real stream is restored after the test. The print checks search that buffer as text.
 */
package com.obvoro.qpgacclzga;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Reads what the callbacks and the SDK print, in order, while still printing it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Kept so printing still reaches the console and so restoreOut can put it back.
     */
    private final PrintStream console = System.out;
    /**
     * Never cleared during a test, so each check sees all output since teeOut.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void teeOut() {
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
    }

    @After
    public void restoreOut() {
        System.setOut(console);
    }

    /** Each call is a line printed after the one before it. */
    void assertPrintedInOrder(String... calls) {
        String out = printed.toString();
        int at = 0;
        for (String call : calls) {
            // The newline makes the call end a line. Searching on from the end of the last match
            // keeps the order: a 12-char call found at 40 moves the next search to 52, its
            // newline.
            int found = out.indexOf(call + "\n", at);
            assertTrue("'" + call + "' after char " + at + " of:\n" + out, found >= 0);
            at = found + call.length();
        }
    }

    /**
     * Order-free: true if the line appears anywhere in the output so far.
     */
    boolean printed(String call) {
        return printed.toString().contains(call + "\n");
    }

    static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    /**
     * Takes only direct children, copied into a new list, so a test can compare them before and
     * after a change.
     */
    static List<View> content(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            children.add(content.getChildAt(i));
        }
        return children;
    }

    /** Image Loader decodes on its own threads and posts to the main looper: a bounded wait. */
    static BitmapDrawable image(ImageView view) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. Each idle runs the tasks posted to the
        // main looper, and the sleep gives the decoding threads time.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no image shown", view.getDrawable());
        return (BitmapDrawable) view.getDrawable();
    }

    /** An ad as the SDK hands it, for what the ads file can't give. */
    static INativeAdData ad(boolean valid, String title, String icon, String img) {
        // Desc, button text and logo are null. The 'test' prints let order checks tell these ads
        // from ads read from the file.
        return new INativeAdData() {
            public String getTitle() { return title; }
            public String getDesc() { return null; }
            public String getClickBnText() { return null; }
            public List<INativeAdFile> getIconFiles() { return files(icon); }
            public List<INativeAdFile> getImgFiles() { return files(img); }
            public INativeAdFile getLogoFile() { return null; }
            public boolean isAdValid() { return valid; }
            public void onAdShow(View view) { System.out.println("onAdShow test"); }
            public void onAdClick(View view) { System.out.println("onAdClick test"); }
        };
    }

    private static List<INativeAdFile> files(String url) {
        List<INativeAdFile> files = new ArrayList<>();
        if (url != null) {
            // A null URL gives an empty list rather than a list holding a null entry.
            files.add(() -> url);
        }
        return files;
    }
}
