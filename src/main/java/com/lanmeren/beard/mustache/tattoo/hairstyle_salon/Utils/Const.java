package com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils;

import android.content.res.Resources;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;

/**
 * Values shared by the screens: the saved file extension, the selected filter, the sticker types,
 * the ad counters, the face cache and the screen size.
 */
public class Const {
    public static String fileExt = ".jpg";
    /**
     * Position of the selected thumbnail in the editor's filter strip; 0 is "Original".
     */
    public static int selection = 0;
    public static final int STICKER_TYPE_HAIR = 1;
    public static final int STICKER_TYPE_ADDON = 2;
    /**
     * Filter taps counted before the counter wraps back to 0.
     */
    public static int AdFilterCnt = 3;
    /**
     * Number of items in the editor's bottom menu.
     */
    public static int mainMenuCnt = 6;
    /**
     * Faces found on the last detected photo, or null when none were found.
     */
    public static SparseArray<Face> facesArray;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
