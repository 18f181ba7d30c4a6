/*
 * Robolectric tests that drive the My creations screen and the more-apps screen through real
 * clicks, starting from the home activity. setUp empties and removes the app-named folder on
 * external storage and marks the network as connected. Each test then writes the photos it needs
 * into that folder before opening a screen. Helpers cover the recurring steps: opening creations
 * through the home button's own intent, fetching a laid-out row, reading a row's selection mark
 * and answering the delete prompt. Some tests set static fields on ShareFromGallery and
 * SplashActivity before building the screens that read them.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My creations (list, open, multi-select, delete, back) and more apps with its exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CreationsMoreAppsTest {
    /**
     * Folder named after the app_name string under external storage; photos are written here and
     * deletes are checked against its listing.
     */
    private File dir;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // listFiles returns null when the folder does not exist yet, and the loop condition covers
        // that. Only the direct entries are removed, then the folder itself, so a test that writes
        // no photos sees the no-folder case.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.delete();
        // Every test starts online; the exit-dialog test switches the network off itself.
        online(true);
    }

    /**
     * Replaces the shadow ConnectivityManager's active network with a Wi-Fi NetworkInfo whose
     * detailed state and state are both connected or both disconnected, depending on the flag.
     */
    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Each photo is 8x6, so a screen that shows one can be checked by its width of 8.
     */
    private void photos(String... names) throws Exception {
        for (String name : names) {
            TestSupport.writePhoto(dir, name, 8, 6);
        }
    }

    // Home screen's "My creations" button, as the app opens it.
    private MyCreatedPhotos openCreations() {
        // setup() runs create, start and resume. The second activity is built from the intent the
        // home button actually started, so it gets whatever extras that button adds.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.btnMyCreations).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MyCreatedPhotos.class, intent).setup().get();
    }

    private View row(MyCreatedPhotos a, int position) {
        // Idling lets the RecyclerView lay out pending changes. Without it
        // findViewHolderForAdapterPosition can return null for a row that is not yet bound, and
        // the next call would throw.
        ShadowLooper.idleMainLooper();
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private int selectionMark(MyCreatedPhotos a, int position) {
        return row(a, position).findViewById(R.id.imgSelection).getVisibility();
    }

    /**
     * Taps delete, then presses the given button on the newest dialog, which is the prompt just
     * opened. Idling afterwards runs anything the button posted, so file and list checks see the
     * result.
     */
    private void answerDelete(MyCreatedPhotos a, int button) {
        a.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logos load asynchronously, so a grid item counts as loaded only once its icon ImageView
     * holds a drawable.
     */
    private boolean logo(GridView grid, int i) {
        return ((ImageView) grid.getChildAt(i).findViewById(R.id.iv_icon)).getDrawable() != null;
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // My creations opens a photo's share screen, multi-selects, deletes all and leaves by the arrow.
    @Test
    public void myCreationsOpensSelectsDeletesAndLeaves() throws Exception {
        // Written out of order on purpose: descending order puts c.png in row 0, b.png in row 1
        // and a.png in row 2.
        photos("a.png", "c.png", "b.png");
        // Starting at 2 shows that opening the share screen lowers the counter by one.
        ShareFromGallery.countAd = 2;
        MyCreatedPhotos a = openCreations();
        assertEquals(View.GONE, a.findViewById(R.id.txtNoPhotos).getVisibility());
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());

        row(a, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareFromGallery.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(dir, "c.png").getPath(), open.getStringExtra("path"));
        ShareFromGallery share = Robolectric.buildActivity(ShareFromGallery.class, open).setup().get();
        ImageView shown = (ImageView) share.findViewById(R.id.ivShareImage);
        // The width of 8 matches the photos written by photos().
        assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertEquals(1, ShareFromGallery.countAd);

        // A long click reports itself handled and enters multi-select with row 1 as its only
        // selection.
        assertTrue(row(a, 1).performLongClick());
        assertEquals(View.VISIBLE, selectionMark(a, 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.menu_delete).getVisibility());
        // With one of three rows selected, select-all selects all three, so the positive answer
        // deletes the whole folder.
        a.findViewById(R.id.menu_multi).performClick();
        answerDelete(a, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dir.list().length);
        assertEquals(0, a.recyclerView.getAdapter().getItemCount());
        // Once nothing is left, multi-select ends and its select-all menu hides.
        assertEquals(View.GONE, a.findViewById(R.id.menu_multi).getVisibility());
        assertEquals("Photo Deleted From Gallery.", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // Rule: names are listed in descending string order (img_2 before img_10).
    @Test
    public void listsNamesInReverseOrder() throws Exception {
        photos("img_2.png", "a.png", "img_10.png");
        MyCreatedPhotos a = openCreations();
        // Descending string order compares character by character. "img_2.png" beats "img_10.png"
        // because '2' > '1', and both beat "a.png" because 'i' > 'a'.
        String[] expected = {"img_2.png", "img_10.png", "a.png"};
        for (int i = 0; i < expected.length; i++) {
            row(a, i).performClick();
            assertEquals(new File(dir, expected[i]).getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("path"));
        }
    }

    // Rule: select-all selects every item unless all are selected, then clears them and leaves multi-select.
    @Test
    public void selectAllTogglesAgainstListSize() throws Exception {
        photos("a.png", "b.png", "c.png");
        MyCreatedPhotos a = openCreations();
        // One of three is selected, so the first select-all selects all and the second, with all
        // selected, clears them.
        row(a, 0).performLongClick();
        a.findViewById(R.id.menu_multi).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, selectionMark(a, i));
        }
        a.findViewById(R.id.menu_multi).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, selectionMark(a, i));
        }
        assertEquals(View.GONE, a.findViewById(R.id.menu_multi).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.menu_delete).getVisibility());
        // After multi-select ends, a plain click opens the share screen again instead of toggling
        // a selection.
        row(a, 2).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    // Rule: back first clears a selection, then leaves; with no folder "no photos" shows and back leaves.
    @Test
    public void backClearsSelectionBeforeLeaving() throws Exception {
        // setUp removed the folder and nothing was written, so the list is empty.
        MyCreatedPhotos none = openCreations();
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoPhotos).getVisibility());
        none.onBackPressed();
        assertTrue(none.isFinishing());

        photos("a.png", "b.png");
        MyCreatedPhotos a = openCreations();
        // One row is selected: the first back clears it and keeps the activity open, and only the
        // second back finishes.
        row(a, 1).performLongClick();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, selectionMark(a, 1));
        assertEquals(View.GONE, a.findViewById(R.id.menu_delete).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // Rule: each resume lists the folder anew; emptied meanwhile, the grid empties and "no photos" shows.
    @Test
    public void resumeShowsAnEmptiedFolder() throws Exception {
        photos("a.png");
        // Built without an intent, because only the resume behaviour matters here.
        ActivityController<MyCreatedPhotos> c = Robolectric.buildActivity(MyCreatedPhotos.class).setup();
        // Called only for its idling, so that row 0 is laid out and counted as a child.
        row(c.get(), 0);
        assertEquals(1, c.get().recyclerView.getChildCount());
        new File(dir, "a.png").delete();
        // Pausing and resuming makes the screen read the folder again, after the file was removed
        // underneath it.
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.txtNoPhotos).getVisibility());
        assertEquals(0, c.get().recyclerView.getChildCount());
    }

    // Rule: delete removes only the selected files and rows; Cancel removes nothing.
    @Test
    public void deleteRemovesOnlySelected() throws Exception {
        photos("a.png", "b.png", "c.png");
        MyCreatedPhotos a = openCreations();
        // Rows are c, b, a. The long click selects c, and in multi-select a plain click on row 2
        // adds a instead of opening it, which leaves b.png.
        row(a, 0).performLongClick();
        row(a, 2).performClick();
        // Cancel removes nothing and keeps the selection, so the later positive answer still
        // deletes c and a.
        answerDelete(a, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, dir.list().length);
        answerDelete(a, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{"b.png"}, dir.list());
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, selectionMark(a, 0));
    }

    // Home's back opens more apps: names and logos, a tap opens the link, the arrow shows the exit dialog, No closes.
    @Test
    public void moreAppsListsOpensLinksAndAsksOnExit() throws Exception {
        // Home's back starts more apps rather than finishing, so the next started intent is the
        // more-apps launch.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.onBackPressed();
        MoreAppActivity m = Robolectric.buildActivity(MoreAppActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) m.findViewById(R.id.gridview);
        ShadowLooper.idleMainLooper();
        assertEquals(3, grid.getChildCount());
        View row = grid.getChildAt(1);
        assertEquals("Placeholder App 2", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Polls for up to about 2 s (200 rounds of 10 ms), idling the main looper so that icons
        // loaded in the background can be posted to the grid.
        for (int i = 0; i < 200 && !(logo(grid, 0) && logo(grid, 1) && logo(grid, 2)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(logo(grid, 0) && logo(grid, 1) && logo(grid, 2));
        // Tapping item 1 opens its market link with ACTION_VIEW.
        row.performClick();
        Intent link = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.placeholder.two", link.getDataString());

        m.findViewById(R.id.iv_back).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Only the prefix is checked, because the exit dialog may promote any app of the list.
        assertTrue(text(d, R.id.appName).startsWith("Placeholder App "));
        // No closes the dialog and also finishes the activity.
        d.findViewById(R.id.txtNo).performClick();
        assertFalse(d.isShowing());
        assertTrue(m.isFinishing());
    }

    // Rule: the dialog promotes an app of the list; install opens it online, toasts when no app takes
    // the link or offline; an empty list shows no app and no install, and Yes still leaves the app.
    @Test
    public void exitDialogChoiceWhenEmptyOrOffline() {
        // With a one-item list, any app the dialog promotes has to be "Only".
        SplashActivity.appsModels = new ArrayList<>(Collections.singletonList(
                new AppsModel("Only", "file:///android_asset/apps/1.png", "d", "market://details?id=only")));
        MoreAppActivity m = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        Dialog d = null;
        // The dialog is opened and checked 16 times, and each time it must name the only app.
        for (int i = 0; i < 16; i++) {
            m.onBackPressed();
            d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("Only", text(d, R.id.appName));
            d.dismiss();
        }
        // The dialog was dismissed by the loop, yet its install button still starts the app's
        // link.
        d.findViewById(R.id.install).performClick();
        assertEquals("market://details?id=only", shadowOf(m).getNextStartedActivity().getDataString());
        // From here startActivity throws ActivityNotFoundException for intents that no activity
        // resolves. The market link therefore fails, and the app answers with the toast checked
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        m.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.install).performClick();
        assertEquals("No app can open this link.", ShadowToast.getTextOfLatestToast());
        online(false);
        m.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        // Offline, install closes the dialog and starts nothing; only the connect toast appears.
        d.findViewById(R.id.install).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(m).getNextStartedActivity());
        assertEquals("PleaseConnect to Internet.", ShadowToast.getTextOfLatestToast());

        SplashActivity.appsModels = new ArrayList<>();
        // With an empty list, the exit dialog shows a blank name and hides install, while Yes
        // still finishes the activity.
        MoreAppActivity e = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        e.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("", text(d, R.id.appName));
        assertEquals(View.GONE, d.findViewById(R.id.install).getVisibility());
        d.findViewById(R.id.txtYes).performClick();
        assertTrue(e.isFinishing());
    }

    // Rule: more apps opened from the share screen ("fromSave") closes on back with no exit dialog.
    @Test
    public void moreAppsFromSaveJustCloses() throws Exception {
        photos("s.png");
        // The share screen takes the saved file's path from the "path" extra.
        Intent saved = new Intent().putExtra("path", new File(dir, "s.png").getPath());
        ActivityShareFromSave share = Robolectric.buildActivity(ActivityShareFromSave.class, saved).setup().get();
        // This button starts more apps with the "fromSave" flag set.
        share.findViewById(R.id.btnMoreApps).performClick();
        MoreAppActivity m = Robolectric.buildActivity(MoreAppActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        m.findViewById(R.id.iv_back).performClick();
        assertTrue(m.isFinishing());
        // No dialog of any kind was shown, so the arrow finished the activity directly.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
