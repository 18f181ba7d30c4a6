/*
 * Robolectric tests of the editor's crop and skin-smoothing child screens, and of the static
 * smooth function. setUp writes a 1600x1200 photo into the cache folder and opens MainActivity
 * with its path as "picture". startChild clicks a menu item, checks the request code, target class
 * and imagePath extra, then stores the started intent in request and builds the child from it.
 * returnToEditor and assertCancelled check the child's result and hand it back to the editor with
 * that same stored intent, so startChild must run first.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropSmoothingTest {
    private MainActivity main;
    /**
     * Intent of the last child started; receiveResult needs it to route a result back to the
     * editor.
     */
    private Intent request;

    @Before
    public void setUp() throws Exception {
        TestSupport.reportGlEs2();
        String photo = TestSupport.writePhoto(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png", 1600, 1200);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("picture", photo)).setup().get();
    }

    // Crop from the editor: ratio icon, rotate, save; the 9:16 frame of the rotated photo, scaled, comes back.
    @Test
    public void cropReturnsScaledRatioFrameOfRotatedPhoto() throws Exception {
        CropActivity crop = startChild(R.id.rel_crop, 1111, CropActivity.class);
        ImageView fit = crop.findViewById(R.id.btn_fit_img);
        ImageView ratio = crop.findViewById(R.id.btn_9_16);
        // The selected ratio icon carries this tint filter; the assertions rely on equal filters
        // comparing by colour and mode.
        PorterDuffColorFilter selected = new PorterDuffColorFilter(crop.getResources().getColor(R.color.iconSelectTint), PorterDuff.Mode.SRC_ATOP);
        assertEquals(selected, fit.getColorFilter());
        ratio.performClick();
        assertEquals(selected, ratio.getColorFilter());
        assertNotEquals(selected, fit.getColorFilter());
        crop.findViewById(R.id.rel_rotate).performClick();
        crop.findViewById(R.id.btn_save).performClick();
        // Waits up to about 2 s, idling the main looper, until saving finishes the crop screen.
        for (int i = 0; i < 200 && !crop.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // 1600x1200 turns to 1200x1600, its 9:16 frame is 900x1600, scaled to a longer side of 1280.
        returnToEditor(crop, 720, 1280);
    }

    // Smoothing from the editor: strength bar, done; the smoothed photo of the same size comes back.
    @Test
    public void smoothingReturnsSmoothedPhoto() throws Exception {
        SkinSmoothningActivity smoothing = startChild(R.id.relBtn_smoothning, 1010, SkinSmoothningActivity.class);
        ImageView image = smoothing.findViewById(R.id.smoothImage);
        Bitmap original = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(1600, original.getWidth());
        ((SeekBar) smoothing.findViewById(R.id.smoothSeekbar)).setProgress(1);
        assertNotSame(original, ((BitmapDrawable) image.getDrawable()).getBitmap());
        smoothing.findViewById(R.id.smoothDone).performClick();
        // Smoothing keeps the photo's size, 1600x1200.
        returnToEditor(smoothing, 1600, 1200);
    }

    // Exit on both screens, and back on smoothing, leave without a result and the editor unchanged.
    @Test
    public void exitAndBackLeaveWithoutResult() throws Exception {
        // Kept so the end of the test can show that no cancelled child replaced the editor's
        // bitmap.
        Bitmap before = main.bitmap;
        CropActivity crop = startChild(R.id.rel_crop, 1111, CropActivity.class);
        crop.findViewById(R.id.exit).performClick();
        assertCancelled(crop);
        SkinSmoothningActivity smoothing = startChild(R.id.relBtn_smoothning, 1010, SkinSmoothningActivity.class);
        smoothing.findViewById(R.id.rlExit).performClick();
        assertCancelled(smoothing);
        smoothing = startChild(R.id.relBtn_smoothning, 1010, SkinSmoothningActivity.class);
        smoothing.onBackPressed();
        assertCancelled(smoothing);
        assertSame(before, main.bitmap);
        // The undo icon stays grey (undo_u) because no step was added.
        assertEquals(R.drawable.undo_u, shadowOf(main.imageUNDO.getDrawable()).getCreatedFromResId());
    }

    // The smoothing rule: a lone bright pixel spreads over its neighbours, a flat area and radius 0 stay as they are.
    @Test
    public void smoothSpreadsBrightPixelAndKeepsFlatArea() {
        int[] pixels = new int[25];
        Arrays.fill(pixels, 0xFF000000);
        // Index 12 is pixel (2, 2), since 12 = 2 * 5 + 2, which is the centre of the 5x5 black
        // square.
        pixels[12] = 0xFFFFFFFF;
        Bitmap spot = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        spot.setPixels(pixels, 0, 5, 0, 0, 5, 5);
        Bitmap out = SkinSmoothningActivity.smooth(spot, 1);
        // 255 / 3 in the row pass, then / 3 in the column pass: 28 on the 3x3 block.
        assertEquals(0xFF1C1C1C, out.getPixel(2, 2));
        // (1, 3) lies within one pixel of the centre in both directions, so it falls inside the
        // 3x3 block.
        assertEquals(0xFF1C1C1C, out.getPixel(1, 3));
        // (0, 0) and (4, 2) are two pixels from the centre, beyond radius 1, and stay black.
        assertEquals(0xFF000000, out.getPixel(0, 0));
        assertEquals(0xFF000000, out.getPixel(4, 2));
        // The input is unchanged, so smooth writes into a new bitmap.
        assertEquals(0xFFFFFFFF, spot.getPixel(2, 2));

        // Averaging equal values leaves every channel as it was, including the 0x80 alpha.
        Arrays.fill(pixels, 0x80406080);
        Bitmap flat = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        flat.setPixels(pixels, 0, 5, 0, 0, 5, 5);
        out = SkinSmoothningActivity.smooth(flat, 3);
        int[] result = new int[25];
        out.getPixels(result, 0, 5, 0, 0, 5, 5);
        for (int p : result) {
            assertEquals(0x80406080, p);
        }
        // Radius 0 returns the very same bitmap object.
        assertSame(spot, SkinSmoothningActivity.smooth(spot, 0));
    }

    private <T extends Activity> T startChild(int menuId, int requestCode, Class<T> type) {
        main.findViewById(menuId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getStringExtra("imagePath").endsWith("photo.png"));
        request = started.intent;
        return Robolectric.buildActivity(type, request).setup().get();
    }

    private void returnToEditor(Activity child, int width, int height) {
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("myResult");
        assertTrue(new File(path).isFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to check the file's width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);

        // Hands the child's result to the editor. The new bitmap then has the child's size, and
        // undo becomes active.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals(width, main.bitmap.getWidth());
        assertEquals(height, main.bitmap.getHeight());
        assertEquals(R.drawable.undo, shadowOf(main.imageUNDO.getDrawable()).getCreatedFromResId());
    }

    private void assertCancelled(Activity child) {
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(child).getResultCode());
        assertNull(shadowOf(child).getResultIntent());
        // The editor also receives the cancellation, so its pending request is settled before the
        // next startChild.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
    }
}
