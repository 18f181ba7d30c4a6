package com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Scales photos down so that their longer side is at most MAX_SIDE pixels, keeping the ratio.
 */
public class ImageUtils {
    private static final int MAX_SIDE = 1280;
    private static ImageUtils instant;

    public static ImageUtils getInstant(Context context) {
        if (instant == null) {
            instant = new ImageUtils();
        }
        return instant;
    }

    public Bitmap getScaledBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Decodes the file at a power-of-two sample size that keeps its longer side at or above
     * MAX_SIDE, then scales it like getScaledBitmap.
     */
    public Bitmap getScaledAndCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return getScaledBitmap(BitmapFactory.decodeFile(path, options));
    }
}
