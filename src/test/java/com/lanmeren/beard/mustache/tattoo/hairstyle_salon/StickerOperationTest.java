/*
 * These Robolectric tests drive the sticker screen the way a user would: they open it with an
 * intent, tap a category and a grid cell, wait for the sticker to appear, then check its box, the
 * editing tools, the exit dialogs and the saved result. ShadowFaceDetector answers face searches
 * with the rows a test puts in its static faces array and counts each search. ShadowAssetList
 * reduces asset listings to top-level folder names. The helpers run the main looper by hand, so
 * work posted from background threads only arrives inside waitFor, cell or an explicit idle.
 * Static state lives across tests, so setUp resets it first.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Const;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.stickerlib.ImageSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import dmax.dialog.SpotsDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StickerOperationTest.ShadowFaceDetector.class, StickerOperationTest.ShadowAssetList.class})
public class StickerOperationTest {

    /** The platform detector finds the faces the test sets: {eyes' mid x, mid y, eye distance}, in photo pixels. */
    @Implements(android.media.FaceDetector.class)
    public static class ShadowFaceDetector {
        /**
         * Each row is {mid x, mid y, eye distance}, and the number of rows is the number of faces
         * reported. The rows are written into the caller's array by index, so there must be no
         * more rows than that array holds.
         */
        static float[][] faces;
        /**
         * Counts findFaces runs, so a test can tell a fresh search from a pick answered by cached
         * faces.
         */
        static int calls;
        /**
         * The detector being shadowed; it serves as the outer instance that the Face constructor
         * takes.
         */
        @RealObject
        android.media.FaceDetector real;

        @Implementation
        protected int findFaces(Bitmap bitmap, android.media.FaceDetector.Face[] found) throws Exception {
            calls++;
            // Face's constructor takes the outer FaceDetector, and setAccessible lets the test
            // call it whatever its access level.
            Constructor<android.media.FaceDetector.Face> c =
                    android.media.FaceDetector.Face.class.getDeclaredConstructor(android.media.FaceDetector.class);
            c.setAccessible(true);
            // The names follow the order of the columns in each faces row; the fourth, confidence,
            // is set to 0.9f for every face.
            String[] names = {"mMidPointX", "mMidPointY", "mEyesDist", "mConfidence"};
            for (int i = 0; i < faces.length; i++) {
                found[i] = c.newInstance(real);
                for (int j = 0; j < 4; j++) {
                    Field f = android.media.FaceDetector.Face.class.getDeclaredField(names[j]);
                    f.setAccessible(true);
                    f.setFloat(found[i], j < 3 ? faces[i][j] : 0.9f);
                }
            }
            // Returns the count the way the real method does: two rows fill found[0] and found[1]
            // and return 2.
            return faces.length;
        }
    }

    /**
     * Robolectric lists every file below a packaged asset folder ("long/1.png"); a device lists the
     * folder's own entries ("long"), which the screen's category lists rely on.
     */
    @Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    public static class ShadowAssetList extends ShadowArscAssetManager14 {
        /**
         * Example: "long/1.png", "long/2.png" and "short/1.png" become {"long", "short"}; the
         * TreeSet drops the duplicate and sorts the names, which gives the category order the
         * tests assert.
         */
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            TreeSet<String> names = new TreeSet<>();
            for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
                // Keeps the text before the first slash; a name with no slash is kept whole.
                names.add(name.split("/")[0]);
            }
            return names.toArray(new String[0]);
        }
    }

    // Numbers the photo files p0.png, p1.png and so on, so every photo() call writes a new file
    // even when the size repeats.
    private int photos;

    @Before
    public void setUp() {
        // The shadow fields and the ad counter are static and outlive a test, so each test starts
        // from no faces and zero counts.
        ShadowFaceDetector.faces = new float[0][];
        ShadowFaceDetector.calls = 0;
        StickerOperationActivity.countStickerAd = 0;
    }

    private String photo(int w, int h) throws IOException {
        // Writes a w by h PNG to the app cache directory and returns its path.
        return TestSupport.writePhoto(RuntimeEnvironment.getApplication().getCacheDir(), "p" + photos++ + ".png", w, h);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps (about 5 s), idling the main looper each time so
        // results posted from background work are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A last idle runs tasks queued after the final check; the assert then fails the test if
        // the condition never held.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private static StickerOperationActivity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, but the grid
        // adapter arrives later, so open waits for it.
        StickerOperationActivity a = Robolectric.buildActivity(StickerOperationActivity.class, intent).setup().get();
        waitFor(() -> a.stickerrecycleview.getAdapter() != null);
        return a;
    }

    /** The intent the editor sends for its hair and add-on items. */
    private StickerOperationActivity open(int type, String photo) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), StickerOperationActivity.class)
                .putExtra("imagePath", photo).putExtra("stickerType", type));
    }

    private static View cell(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition only finds bound positions, so the list scrolls and the
        // looper idles first; an index that is still unbound gives null and a
        // NullPointerException.
        list.scrollToPosition(i);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the category by name in the strip, then grid cell i, and waits for the sticker. */
    private static ImageSticker pick(StickerOperationActivity a, String category, int i) throws InterruptedException {
        // indexOf gives -1 for an unknown category name, which fails in cell().
        cell(a.stickercategoryrecycleview, Arrays.asList(a.stickercategory).indexOf(category))
                .findViewById(R.id.mainLyt).performClick();
        ShadowLooper.idleMainLooper();
        cell(a.stickerrecycleview, i).performClick();
        // Placement can wait on a face search off the main thread, so the sticker is polled for.
        waitFor(() -> a.imageSticker != null);
        return a.imageSticker;
    }

    private static ImageSticker sticker(StickerOperationActivity a, int n) {
        for (int i = 0; i < a.backgroundlayout.getChildCount(); i++) {
            // n is only decremented for ImageSticker children, because && skips n-- otherwise.
            // With n = 1, the first sticker turns n to 0 and the second is returned; with fewer
            // stickers the result is null.
            if (a.backgroundlayout.getChildAt(i) instanceof ImageSticker && n-- == 0) {
                return (ImageSticker) a.backgroundlayout.getChildAt(i);
            }
        }
        return null;
    }

    private static String box(ImageSticker s) {
        // Formats "top,left heightxwidth", for example "56,94 112x112".
        return s.layoutParams.topMargin + "," + s.layoutParams.leftMargin + " " + s.layoutParams.height + "x" + s.layoutParams.width;
    }

    /** Down, move by (dx, dy), up: a tap when both are 0. */
    private static void drag(View v, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; the down is at (0,0) and the move and up at (dx,
        // dy).
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx, dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dx, dy, 0));
        ShadowLooper.idleMainLooper();
    }

    private static boolean controlsShown(ImageSticker s) {
        // Child 1 of layGroup is the control that deletes the sticker when clicked; its visibility
        // stands for the selection controls.
        return s.layGroup.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static boolean marked(View cell) {
        // A visible viewLine is how a list cell shows it is selected.
        return cell.findViewById(R.id.viewLine).getVisibility() == View.VISIBLE;
    }

    // The editor's hair item opens the screen, a hair style lands on the face, and done returns the frame to the editor.
    @Test
    public void hairFromTheEditorGoesOnTheFaceAndComesBack() throws Exception {
        TestSupport.reportGlEs2();
        String photo = photo(600, 450);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("picture", photo)).setup().get();
        main.findViewById(R.id.relBtn_hair).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        // The hair button starts the screen for a result with request code 2020, and receiveResult
        // later delivers that result to the editor.
        assertEquals(2020, sent.requestCode);
        StickerOperationActivity a = open(sent.intent);

        assertEquals(Arrays.asList("long", "short", "spiky"), Arrays.asList(a.stickercategory));
        assertNotNull(((android.widget.ImageView) cell(a.stickercategoryrecycleview, 2).findViewById(R.id.categoryimg)).getDrawable());
        assertEquals(3, a.stickerrecycleview.getAdapter().getItemCount());
        // The open picker covers the tool bar: a tap where "+" lies reaches the picker, not "+".
        View add = a.findViewById(R.id.stickAdd);
        int[] at = new int[2];
        // The tap goes through the decor view at the centre of "+" in window coordinates, so
        // normal hit testing decides which view receives it.
        add.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(t, t, action, at[0] + add.getWidth() / 2f, at[1] + add.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.stickerlayout.getVisibility());
        // Set after opening because the search runs on the pick, which is why calls is 1
        // afterwards.
        ShadowFaceDetector.faces = new float[][]{{300, 160, 48}};
        cell(a.stickercategoryrecycleview, 1).findViewById(R.id.mainLyt).performClick();
        cell(a.stickerrecycleview, 0).performClick();
        // The spots dialog is shown while the face search runs and is gone once the sticker is
        // placed.
        assertTrue(a.spotsDialog instanceof SpotsDialog);
        assertTrue(a.spotsDialog.isShowing());
        waitFor(() -> a.imageSticker != null);
        assertFalse(a.spotsDialog.isShowing());
        assertEquals(1, ShadowFaceDetector.calls);
        // Category 1 is "short", and grid cell 0 is its file 1.png.
        assertEquals("hairstyles/short/1.png", a.imageSticker.getPath());
        assertEquals(View.GONE, a.stickerlayout.getVisibility());

        a.findViewById(R.id.stickdone).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        String saved = result.getStringExtra("myResult22");
        Bitmap frame = BitmapFactory.decodeFile(saved);
        // The saved frame is 300x225, half of the 600x450 photo on each side.
        assertEquals(300, frame.getWidth());
        assertEquals(225, frame.getHeight());
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, result);
        assertEquals(300, ((BitmapDrawable) main.mainmageview.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.undo, shadowOf(main.imageUNDO.getDrawable()).getCreatedFromResId());
    }

    // A body sticker is placed freely, then swapped, faded, flipped, copied, selected, moved, resized, deleted and saved.
    @Test
    public void bodyStickerIsPlacedFreelyAndEdited() throws Exception {
        ShadowFaceDetector.faces = new float[][]{{300, 160, 48}};
        StickerOperationActivity a = open(Const.STICKER_TYPE_ADDON, photo(600, 450));
        ImageSticker first = pick(a, "tattoo", 0);
        // Add-on tattoos are placed without a face search, even though faces are set.
        assertEquals(0, ShadowFaceDetector.calls);
        // 150dp square within half the 300x225 frame, centred.
        assertEquals("56,94 112x112", box(first));
        assertEquals(View.GONE, a.stickColor.getVisibility());

        // A single-line cell swaps the selected sticker's file in place; cell 2 is 3.png.
        cell(a.recyclerView, 2).findViewById(R.id.hair_styleImage).performClick();
        assertEquals("symbol/tattoo/3.png", first.getPath());
        a.findViewById(R.id.stickOpacity).performClick();
        SeekBar bar = (SeekBar) ((ViewGroup) a.opacitySeekbarLayout.getChildAt(0)).getChildAt(1);
        assertEquals(255, bar.getProgress());
        bar.setProgress(127);
        // Opacity is progress / 255, so 127 gives about 0.498.
        assertEquals(127 / 255f, first.getOpacity(), 0.001f);
        a.findViewById(R.id.flipHorizontal).performClick();
        a.findViewById(R.id.flipVertical).performClick();
        // Each flip mirrors the image child with a scale of -1 on its axis.
        assertEquals(-1f, first.layGroup.getChildAt(0).getScaleX(), 0f);
        assertEquals(-1f, first.layGroup.getChildAt(0).getScaleY(), 0f);

        // "+" adds a copy of the selected sticker with the same file, appends it as the second
        // ImageSticker and selects it.
        a.findViewById(R.id.stickAdd).performClick();
        ShadowLooper.idleMainLooper();
        ImageSticker second = sticker(a, 1);
        assertSame(second, a.imageSticker);
        assertEquals("symbol/tattoo/3.png", second.getPath());
        // A drag of zero is a tap: it selects the first sticker and hides the second one's
        // controls.
        drag(first.layGroup.getChildAt(0), 0, 0);
        assertSame(first, a.imageSticker);
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(second));
        drag(first.layGroup.getChildAt(0), 30, 20);
        drag(first.layGroup.getChildAt(2), 20, 10);
        // Moving by (30, 20) gives top 56 + 20 = 76 and left 94 + 30 = 124. Dragging child 2 by
        // (20, 10) gives width 112 + 20 = 132 and height 112 + 10 = 122.
        assertEquals("76,124 122x132", box(first));
        first.layGroup.getChildAt(1).performClick();
        // Deleting the first sticker leaves one, so index 1 finds nothing.
        assertNull(sticker(a, 1));

        a.findViewById(R.id.stickdone).performClick();
        // Done hides the selection controls before the frame is saved.
        assertFalse(controlsShown(second));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String saved = shadowOf(a).getResultIntent().getStringExtra("myResult22");
        // The frame is saved into the app's private "Images" directory with Const.fileExt.
        assertEquals(new File(a.getDir("Images", 0), new File(saved).getName()).getPath(), saved);
        assertTrue(saved.endsWith(Const.fileExt) && new File(saved).length() > 0);
    }

    // Exit and back leave at once while the picker is open, and ask before discarding once a sticker is placed.
    @Test
    public void exitAndBackAskOnceAStickerIsPlaced() throws Exception {
        String photo = photo(600, 450);
        StickerOperationActivity a = open(Const.STICKER_TYPE_HAIR, photo);
        // With no sticker placed, back finishes at once without asking.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        StickerOperationActivity b = open(Const.STICKER_TYPE_HAIR, photo);
        pick(b, "long", 0);
        b.findViewById(R.id.rlExit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(b.getString(R.string.discard_msg), shadowOf(ask).getMessage().toString());
        // Negative keeps the screen open; each later request builds a new dialog, and positive
        // finishes.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(b.isFinishing());
        b.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ask, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(b.isFinishing());
    }

    // Rule: hair, beard, mustache and tie stickers are sized and placed from each face box, scaled from photo to frame.
    @Test
    public void faceBoxesMapOntoTheFrame() throws Exception {
        // Boxes in the 600x450 photo: 120 square at (240,112) and 60 square at (70,276); the frame is 300x225.
        ShadowFaceDetector.faces = new float[][]{{300, 160, 48}, {100, 300, 24}};
        String photo = photo(600, 450);
        StickerOperationActivity hair = open(Const.STICKER_TYPE_HAIR, photo);
        pick(hair, "long", 0);
        // With a 0.5 scale, the first box becomes 60 square at left 120, top 56 in the frame.
        // Width 60 and left 120 match it, and height 37 is 60 scaled by the sticker's 40:64 ratio
        // and truncated.
        assertEquals("46,120 37x60", box(sticker(hair, 0)));
        assertEquals("133,35 18x30", box(sticker(hair, 1)));
        // One hair sticker per face, so two faces give exactly two.
        assertNull(sticker(hair, 2));

        ShadowFaceDetector.faces = new float[][]{{300, 160, 48}};
        StickerOperationActivity beard = open(Const.STICKER_TYPE_ADDON, photo);
        pick(beard, "beard", 0);
        // The beard is 40 wide and centred on the 60-wide frame box: 120 + (60 - 40) / 2 = 130.
        assertEquals("89,130 30x40", box(sticker(beard, 0)));
        // The colour tool is shown for beards but was hidden for the tattoo.
        assertEquals(View.VISIBLE, beard.stickColor.getVisibility());
        StickerOperationActivity mustache = open(Const.STICKER_TYPE_ADDON, photo);
        pick(mustache, "mustache", 0);
        // The mustache is 20 wide, centred the same way: 120 + 20 = 140.
        assertEquals("93,140 7x20", box(sticker(mustache, 0)));

        // The tie goes below the chin of a face low in the photo: box bottom 336, so frame 168.
        ShadowFaceDetector.faces = new float[][]{{100, 300, 24}};
        StickerOperationActivity tie = open(Const.STICKER_TYPE_ADDON, photo);
        pick(tie, "tie", 0);
        // The frame box is 30 square at left 35, so the 20-wide tie is centred at 40.
        assertEquals("173,40 53x20", box(sticker(tie, 0)));
    }

    // Rule: faces found serve the photo's later picks; a new photo of the same size is searched anew; none found clears the cache, toasts and places freely.
    @Test
    public void faceCacheServesOnlyItsPhoto() throws Exception {
        ShadowFaceDetector.faces = new float[][]{{300, 160, 48}};
        StickerOperationActivity first = open(Const.STICKER_TYPE_HAIR, photo(600, 450));
        pick(first, "long", 0);
        // The search result is cached in Const.facesArray: one face here.
        assertEquals(1, Const.facesArray.size());
        ShadowFaceDetector.faces = new float[0][];
        first.tap("hairstyles/long/1.png");
        // With faces emptied, the tap still lands on the cached face and calls stays 1.
        assertEquals("46,120 37x60", box(sticker(first, 1)));
        assertEquals(1, ShadowFaceDetector.calls);

        StickerOperationActivity other = open(Const.STICKER_TYPE_HAIR, photo(600, 450));
        // A new file of the same size is searched again; finding nothing nulls the cache, shows
        // the nf toast, hides the dialog and places the sticker freely.
        ImageSticker free = pick(other, "long", 0);
        assertEquals(2, ShadowFaceDetector.calls);
        assertNull(Const.facesArray);
        assertEquals(other.getString(R.string.nf), ShadowToast.getTextOfLatestToast());
        assertFalse(other.spotsDialog.isShowing());
        // 150dp wide at the sticker's 64:40 ratio, within half the 300x225 frame, centred.
        assertEquals("66,75 93x150", box(free));

        other.tap("hairstyles/long/1.png");
        waitFor(() -> sticker(other, 1) != null);
        // With the cache null after the miss, the next tap searches again.
        assertEquals(3, ShadowFaceDetector.calls);
    }

    // Rule: the palette and the single-line list mark and scroll to the selected sticker's colour and file.
    @Test
    public void paletteAndSingleLinePositionsFollowTheSelection() throws Exception {
        StickerOperationActivity a = open(Const.STICKER_TYPE_HAIR, photo(400, 300));
        ImageSticker first = pick(a, "spiky", 0);
        // The picked file's cell is marked straight away.
        assertTrue(marked(cell(a.recyclerView, 0)));
        cell(a.recyclerView, 2).findViewById(R.id.hair_styleImage).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, a.singleLineAdapter.getHairstyleAdapterPosition());
        assertTrue(marked(cell(a.recyclerView, 2)));
        assertFalse(marked(cell(a.recyclerView, 0)));

        a.findViewById(R.id.stickColor).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.colorRecyclerView.getVisibility());
        cell(a.colorRecyclerView, 3).findViewById(R.id.color_tv).performClick();
        ShadowLooper.idleMainLooper();
        // Colour cell 3 holds "#00EEEE", which is applied to the selected sticker.
        assertEquals("#00EEEE", first.getsColor());
        assertEquals(3, a.colorAdapter.getColorAdapterPosition());
        assertTrue(marked(cell(a.colorRecyclerView, 3)));

        a.findViewById(R.id.stickAdd).performClick();
        ShadowLooper.idleMainLooper();
        // A new sticker resets the palette to position 0 but keeps the file position. Selecting
        // the first sticker again restores 3, so the palette follows the selected sticker's
        // colour.
        assertEquals(0, a.colorAdapter.getColorAdapterPosition());
        assertEquals(2, a.singleLineAdapter.getHairstyleAdapterPosition());
        drag(first.layGroup.getChildAt(0), 0, 0);
        assertEquals(3, a.colorAdapter.getColorAdapterPosition());
    }

    // Rule: deleting a sticker selects the last one left, and with none left the tools ask for a sticker.
    @Test
    public void deleteReselectsTheLastSticker() throws Exception {
        StickerOperationActivity a = open(Const.STICKER_TYPE_ADDON, photo(400, 300));
        ImageSticker first = pick(a, "abs", 0);
        cell(a.recyclerView, 1).findViewById(R.id.hair_styleImage).performClick();
        a.findViewById(R.id.stickAdd).performClick();
        ImageSticker second = a.imageSticker;
        cell(a.recyclerView, 2).findViewById(R.id.hair_styleImage).performClick();
        // Selecting the first sticker hides the second one's controls.
        drag(first.layGroup.getChildAt(0), 0, 0);
        assertFalse(controlsShown(second));

        // Deleting the selected sticker selects the last one left and brings back its file and
        // list position.
        first.layGroup.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(second, a.imageSticker);
        assertTrue(controlsShown(second));
        assertEquals("symbol/abs/3.png", a.currentPath);
        assertEquals(2, a.singleLineAdapter.getHairstyleAdapterPosition());

        second.layGroup.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // With no sticker left there is no selection, the list position returns to 0, and the
        // tools show a toast asking for a sticker.
        assertNull(a.imageSticker);
        assertNull(sticker(a, 0));
        assertEquals(0, a.singleLineAdapter.getHairstyleAdapterPosition());
        a.findViewById(R.id.flipHorizontal).performClick();
        assertEquals("Please Add Sticker.", ShadowToast.getTextOfLatestToast());
    }
}
