package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Const;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, the editor's menu, filters, undo/redo, saving and the discard prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEditorTest {
    /**
     * The app's files folder, where each test writes the photos it picks or feeds back.
     */
    private File dir;

    /**
     * The gallery: a content Uri whose path is the photo's file, served back in the "_data" column.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created and ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestSupport.reportGlEs2();
        // The user granted storage access when the start asked for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers Gallery under the authority that picked() puts in its Uris.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Const.selection is static, so each test starts it at 0.
        Const.selection = 0;
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() throws Exception {
        // The static loading dialog must not outlive its test's window.
        settle();
    }

    // Start picks a photo and opens the editor with its path; My creations and back open their screens.
    @Test
    public void homeOpensEditorWithPickedPhoto() throws Exception {
        // setupActivity runs the full create, start and resume sequence.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity home = shadowOf(splash);
        splash.findViewById(R.id.btnMyCreations).performClick();
        assertEquals(MyCreatedPhotos.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
        splash.onBackPressed();
        assertEquals(MoreAppActivity.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.btnStart).performClick();
        Intent pick = home.getNextStartedActivity();
        // Start asks for any image through ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        String path = TestSupport.writePhoto(dir, "home.png", 40, 60);
        // After the pick result, home starts MainActivity with the resolved file path as
        // "picture", equal to the path written.
        home.receiveResult(pick, Activity.RESULT_OK, picked(path));
        Intent open = home.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("picture"));
        assertShows(Robolectric.buildActivity(MainActivity.class, open).setup().get(), 40, 60);
    }

    // Each bottom item opens its screen with the current photo, and its result becomes the photo.
    @Test
    public void menuItemsOpenScreensAndTakeResults() throws Exception {
        MainActivity main = openEditor(40, 60);
        main.findViewById(R.id.rlBtn_img_picker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The photo picker uses request code 1.
        assertEquals(1, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked(TestSupport.writePhoto(dir, "p.png", 30, 20)));
        assertShows(main, 30, 20);
        // Columns: menu view, expected screen, request code, result extra key, and expected
        // stickerType. The key 0 stands for screens that send no type, because getIntExtra falls
        // back to 0.
        Object[][] items = {
                {R.id.relBtn_smoothning, SkinSmoothningActivity.class, 1010, "myResult", 0},
                {R.id.rel_crop, CropActivity.class, 1111, "myResult", 0},
                {R.id.relBtn_hair, StickerOperationActivity.class, 2020, "myResult22", Const.STICKER_TYPE_HAIR},
                {R.id.relBtn_sticker, StickerOperationActivity.class, 2222, "myResult22", Const.STICKER_TYPE_ADDON}};
        // Null until the first item is handled. The first child gets the app's copy of the picked
        // photo, and each later child gets the previous child's result path unchanged.
        String current = null;
        for (int i = 0; i < items.length; i++) {
            main.findViewById((Integer) items[i][0]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(((Class<?>) items[i][1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(items[i][2], started.requestCode);
            assertEquals(items[i][4], started.intent.getIntExtra("stickerType", 0));
            String sent = started.intent.getStringExtra("imagePath");
            if (current == null) {
                // The picked photo went in as a copy kept in the app's own folder.
                File copy = new File(sent);
                assertEquals(main.getDir("Images", 0), copy.getParentFile());
                // Settling first lets the copy finish before it is decoded.
                settle();
                assertEquals(30, BitmapFactory.decodeFile(sent).getWidth());
            } else {
                assertEquals(current, sent);
            }
            // Widths 50 to 53 make each child's result recognisable by size.
            current = TestSupport.writePhoto(dir, "r" + i + ".png", 50 + i, 20);
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra((String) items[i][3], current));
            assertShows(main, 50 + i, 20);
        }
    }

    // Rule undo/redo: undo stops at the first photo and redo at the last, which a new step sets; each icon is grey at its edge.
    @Test
    public void undoRedoStopAtStackEdges() throws Exception {
        MainActivity main = openEditor(40, 60);
        assertIcons(main, R.drawable.undo_u, R.drawable.redo_u);
        // With a single photo, undo and redo both change nothing.
        click(main, R.id.unDo, R.id.reDo);
        assertShows(main, 40, 60);
        feed(main, R.id.relBtn_smoothning, "myResult", 50, 30);
        feed(main, R.id.relBtn_hair, "myResult22", 70, 20);
        // The stack is now 40x60, 50x30, 70x20 with the top shown, so redo is grey.
        assertIcons(main, R.drawable.undo, R.drawable.redo_u);
        click(main, R.id.unDo);
        assertShows(main, 50, 30);
        assertIcons(main, R.drawable.undo, R.drawable.redo);
        // The first undo reaches 40x60 and the second stays there, so undo turns grey.
        click(main, R.id.unDo, R.id.unDo);
        assertShows(main, 40, 60);
        assertIcons(main, R.drawable.undo_u, R.drawable.redo);
        click(main, R.id.reDo);
        assertShows(main, 50, 30);
        // The first redo reaches 70x20 and the second stays there.
        click(main, R.id.reDo, R.id.reDo);
        assertShows(main, 70, 20);
        assertIcons(main, R.drawable.undo, R.drawable.redo_u);
        // A cancelled child screen adds no step.
        main.findViewById(R.id.rel_crop).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(main, R.id.unDo);
        assertShows(main, 50, 30);
        // A new step drops the undone ones.
        feed(main, R.id.rel_crop, "myResult", 60, 10);
        // The stack is now 40x60, 50x30, 60x10: the new step replaced 70x20, so nothing is left to
        // redo.
        assertIcons(main, R.drawable.undo, R.drawable.redo_u);
        click(main, R.id.reDo);
        assertShows(main, 60, 10);
    }

    // The filter strip shows the 17 labelled thumbnails; Close and Exit discard, Done commits a new step.
    @Test
    public void filterStripCloseExitAndDone() throws Exception {
        MainActivity main = openEditor(40, 60);
        // bottmomlayout is the filter strip's panel and bl is the bottom menu; opening the strip
        // swaps their visibility.
        View panel = main.findViewById(R.id.bottmomlayout);
        View menu = main.findViewById(R.id.bl);
        click(main, R.id.relBtn_filter);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        ShadowLooper.idleMainLooper();
        RecyclerView strip = main.findViewById(R.id.filter_recycleview);
        assertTrue(strip.getChildCount() > 0);
        RecyclerView.Adapter adapter = strip.getAdapter();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound by hand, because the strip lays out only the items that fit
            // on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, 0);
            adapter.bindViewHolder(holder, i);
            String label = ((TextView) holder.itemView.findViewById(R.id.txt_effect)).getText().toString();
            int thumb = iconOf(holder.itemView, R.id.recycleImage);
            assertNotEquals(0, thumb);
            // The thumbnail is the drawable named by the lowercased label; for example "Sepia"
            // maps to a drawable named sepia.
            assertEquals(main.getResources().getIdentifier(label.toLowerCase(), "drawable", main.getPackageName()), thumb);
            labels.append(label).append(' ');
        }
        assertEquals("Original Gamma Blur Gray Exposure Hue Vignette Sepia Red Green Blue Mono Sharpen Emboss Haze Sketch Invert ",
                labels.toString());
        Bitmap before = main.bitmap;
        click(main, R.id.filterClose);
        // Close puts back a fresh bitmap of the original size; this waits up to about 2 s for
        // main.bitmap to change.
        for (int i = 0; i < 200 && main.bitmap == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertShows(main, 40, 60);
        assertNotSame(before, main.bitmap);
        before = main.bitmap;
        // Exit also discards without a prompt and adds no step, so undo stays grey.
        click(main, R.id.relBtn_filter, R.id.rlExit);
        assertEquals(View.GONE, panel.getVisibility());
        assertNotSame(before, main.bitmap);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertIcons(main, R.drawable.undo_u, R.drawable.redo_u);
        // Done commits the filtered photo as a new step, and undo becomes active.
        click(main, R.id.relBtn_filter, R.id.filterDone);
        assertEquals(View.GONE, panel.getVisibility());
        assertIcons(main, R.drawable.undo, R.drawable.redo_u);
    }

    // Save puts a JPEG into the app-named folder, a toast shows, and the share screen shares it, goes home and opens more apps.
    @Test
    public void saveOpensShareScreen() throws Exception {
        MainActivity main = openEditor(40, 60);
        // With the filter strip open, the first Save only closes the strip.
        click(main, R.id.relBtn_filter, R.id.relSave);
        assertEquals(View.GONE, main.findViewById(R.id.bottmomlayout).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.relSave);
        // The second Save starts the share screen with the saved file's path.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityShareFromSave.class.getName(), open.getComponent().getClassName());
        File saved = new File(open.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        FileInputStream in = new FileInputStream(saved);
        // Every JPEG file begins with the bytes 0xFF 0xD8.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        assertEquals(main.getString(R.string.save_msg), ShadowToast.getTextOfLatestToast());
        // The editor finishes once the photo is saved.
        assertTrue(main.isFinishing());

        ActivityShareFromSave share = Robolectric.buildActivity(ActivityShareFromSave.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivShareImage)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(60, shown.getHeight());
        share.findViewById(R.id.btnShare).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btnMoreApps).performClick();
        Intent more = shadowOf(share).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("fromSave", false));
        // Home finishes the share screen.
        share.findViewById(R.id.btnHome).performClick();
        assertTrue(share.isFinishing());
    }

    // Rule save permission: without storage access Save only asks for it; a denial asks again unless it was for good.
    @Test
    public void saveWaitsForStorageAccess() throws Exception {
        MainActivity main = openEditor(40, 60);
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Overrides the grant from setUp, so Save lacks storage access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(write);
        click(main, R.id.relSave);
        // Robolectric shows a permission request as an ACTION_REQUEST_PERMISSIONS intent started
        // on the activity. Nothing else is started, so nothing is saved.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        Intent denied = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{write})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        // With a rationale allowed, the denial was not permanent, and the editor asks again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, denied);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, again.getAction());
        // With no rationale after a denial, the refusal counts as permanent, and the editor starts
        // nothing.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(write, false);
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, denied);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // Exit and back ask first; Cancel stays, Discard closes; back with the strip open only closes it.
    @Test
    public void exitAndBackAskBeforeDiscarding() throws Exception {
        MainActivity main = openEditor(40, 60);
        click(main, R.id.rlExit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.discard_msg), shadowOf(dialog).getMessage());
        // The negative button is Cancel: the dialog closes and the editor stays.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        click(main, R.id.relBtn_filter);
        // With the strip open, back only closes it; the newest dialog is still the earlier one, so
        // no prompt appeared.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.bottmomlayout).getVisibility());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        main.onBackPressed();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, second);
        // The positive button is Discard, which finishes the editor.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    // Rule adjustResultSize: a tall photo fills the height left above 120 dp of buttons, a wide one the width less 20 dp.
    @Test
    public void frameFitsPhotoToScreen() throws Exception {
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The limits are truncated to whole pixels, as the frame's layout values are.
        int heightLimit = (int) (Const.getScreenHeight() - 120 * density);
        int widthLimit = (int) (Const.getScreenWidth() - 20 * density);
        MainActivity main = openEditor(100, 400);
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) main.backgroundlayout.getLayoutParams();
        assertEquals(heightLimit, frame.height);
        // A 100x400 photo is tall: the height takes the whole limit and the width is height * 100
        // / 400. A limit of 600 would give a width of 150.
        assertEquals(heightLimit / 4, frame.width);
        assertEquals(RelativeLayout.TRUE, frame.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        feed(main, R.id.rel_crop, "myResult", 400, 100);
        frame = (RelativeLayout.LayoutParams) main.backgroundlayout.getLayoutParams();
        assertEquals(widthLimit, frame.width);
        // A 400x100 photo is wide: the width takes the limit and the height is a quarter of it.
        assertEquals(widthLimit / 4, frame.height);
    }

    // Rule filter ad counter: each filter tap counts up to Const.AdFilterCnt, then wraps to 0.
    @Test
    public void filterAdCounterWraps() throws Exception {
        MainActivity main = openEditor(40, 60);
        Preference preference = new Preference(main);
        // The count stored under "adFilterCnt" goes 1, 2, 3 and then back to 0 on the fourth call.
        for (int expected : new int[]{1, 2, 3, 0, 1}) {
            main.showFilterAd();
            assertEquals(expected, preference.getInteger("adFilterCnt"));
        }
    }

    private MainActivity openEditor(int width, int height) throws Exception {
        // Takes the real route: Start, a pick result for a photo.png of the given size, then the
        // editor built from home's next intent.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.btnStart).performClick();
        ShadowActivity home = shadowOf(splash);
        home.receiveResult(home.getNextStartedActivity(), Activity.RESULT_OK, picked(TestSupport.writePhoto(dir, "photo.png", width, height)));
        return Robolectric.buildActivity(MainActivity.class, home.getNextStartedActivity()).setup().get();
    }

    private static Intent picked(String path) {
        // The path is absolute and so begins with "/", which makes it the Uri's path after the
        // authority.
        return new Intent().setData(Uri.parse("content://gallery" + path));
    }

    private void feed(MainActivity main, int item, String key, int width, int height) throws Exception {
        main.findViewById(item).performClick();
        // Takes the child screen's request and answers it with a fresh photo of the given size
        // under the given extra key.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        String path = TestSupport.writePhoto(dir, key + width + ".png", width, height);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(key, path));
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    // Pending saves finish and delayed hides run, until no loading dialog shows.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            // Each round advances the main looper's clock by one second, so delayed posts run; it
            // gives up after 200 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
    }

    private static void assertShows(MainActivity main, int width, int height) {
        // The editor's shown image; its size identifies which step is current.
        Bitmap shown = ((BitmapDrawable) main.mainmageview.getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
    }

    private static void assertIcons(MainActivity main, int undo, int redo) {
        // Looked up from the content root, so both icons are found wherever they sit in the
        // layout.
        assertEquals(undo, iconOf(main.findViewById(android.R.id.content), R.id.imageUNDO));
        assertEquals(redo, iconOf(main.findViewById(android.R.id.content), R.id.imageREDO));
    }

    private static int iconOf(View parent, int id) {
        // Reports the resource id the ImageView's drawable was created from, which lets the tests
        // tell undo from undo_u and redo from redo_u.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
