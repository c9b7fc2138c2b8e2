/*
 * Drives ImgBannerActivity with three generated screenshots of different shapes and checks that
 * D-pad left and right step through them, that the arrow views hide at the first and last item,
 * and that pressing past an end raises a toast. image writes each PNG into a temporary folder and
 * returns its path for the intent's string list. shows tells which screenshot is on screen from
 * the displayed drawable's aspect ratio, and Waits.until polls it because the image may load after
 * the key press returns.
 */
package com.tv.market.operator.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.tv.market.operator.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImgBannerActivityTest {
    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so the
     * PNG files never outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Each screenshot has its own shape, so the one on screen shows in the drawable's shape. */
    private String image(String name, int width, int height) throws Exception {
        File file = folder.newFile(name + ".png");
        // The pixels are left all black; only the dimensions matter, because shows tells
        // screenshots apart by shape alone.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /**
     * Returns false while no drawable is set, so Waits.until keeps polling until a screenshot has
     * loaded.
     */
    private static boolean shows(ImgBannerActivity activity, int width, int height) {
        Drawable drawable = activity.mIvImgDetail.getDrawable();
        // Cross-multiplying compares the ratios without division. For expected 40x10 and a
        // drawable scaled to 80x20: 80*10 - 20*40 = 0. The tolerance, four times the larger side
        // (160 here), absorbs rounding from scaling, yet the tall 10x40 image gives 10*10 - 40*40
        // = -1500 and is rejected.
        return drawable != null && Math.abs(drawable.getIntrinsicWidth() * height
                - drawable.getIntrinsicHeight() * width) <= Math.max(width, height) * 4;
    }

    @Test
    public void arrowsStepThroughScreenshotsAndHideAtTheEnds() throws Exception {
        ArrayList<String> list = new ArrayList<>();
        list.add(image("wide", 40, 10));
        list.add(image("square", 20, 20));
        list.add(image("tall", 10, 40));
        // Index 1 starts on the square middle screenshot, so both arrows are visible and both
        // directions can be tried.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgBannerActivity.class)
                .putStringArrayListExtra("key_screenshot_list", list)
                .putExtra("key_screenshot_index", 1);
        ImgBannerActivity activity = Robolectric.buildActivity(ImgBannerActivity.class, intent).setup().get();

        Waits.until(() -> shows(activity, 20, 20));
        assertEquals(View.VISIBLE, activity.rlArrowLeft.getVisibility());
        assertEquals(View.VISIBLE, activity.rlArrowRight.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Waits.until(() -> shows(activity, 40, 10));
        // At index 0 the left arrow must be INVISIBLE, not GONE, so a layout that collapses it
        // would fail here.
        assertEquals(View.INVISIBLE, activity.rlArrowLeft.getVisibility());

        // A second left press at index 0 is expected to raise the first-page toast rather than
        // move.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("不能向前翻页了", ShadowToast.getTextOfLatestToast());

        // Two right presses go from index 0 through 1 to 2, the tall screenshot; only the final
        // state is waited for.
        for (int i = 0; i < 2; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        Waits.until(() -> shows(activity, 10, 40));
        assertEquals(View.VISIBLE, activity.rlArrowLeft.getVisibility());
        assertEquals(View.INVISIBLE, activity.rlArrowRight.getVisibility());

        // Pressing right on the last item raises the end toast and leaves the right arrow hidden.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("已经到末尾了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.rlArrowRight.getVisibility());
    }
}
