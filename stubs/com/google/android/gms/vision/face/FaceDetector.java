// Stand-in for the vision service's FaceDetector: hands the frame's bitmap on to the platform's
// android.media.FaceDetector and turns each found face into a box.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    private static final int MAX_FACES = 10;
    // The platform detector is slow on big photos, so wider bitmaps are scaled down first.
    private static final int MAX_WIDTH = 1024;
    // Box side as a multiple of the distance between the eyes.
    private static final float BOX_PER_EYES = 2.5f;
    // Height of the eye line within the box, as a fraction of the box height from the top.
    private static final float EYES_AT = 0.4f;

    private FaceDetector() {
    }

    /**
     * Finds faces in the frame's bitmap. Each face becomes a square box of side
     * 2.5 * eyesDistance, centred horizontally on the eyes' midpoint, with the eyes 40% of the way
     * down, in the original photo's pixels. Keys are 0..n-1. An empty array if nothing is found.
     */
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> result = new SparseArray<>();
        Bitmap source = frame == null ? null : frame.getBitmap();
        if (source == null || source.getWidth() < 2 || source.getHeight() < 1) {
            return result;
        }
        // The platform detector wants RGB_565 with an even width.
        int w = Math.min(source.getWidth(), MAX_WIDTH) & ~1;
        float scale = (float) source.getWidth() / w;
        int h = Math.max(1, Math.round(source.getHeight() / scale));
        Bitmap work = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(work);
        canvas.drawBitmap(source, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));

        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(w, h, MAX_FACES).findFaces(work, found);
        work.recycle();

        PointF mid = new PointF();
        int key = 0;
        for (int i = 0; i < count; i++) {
            if (found[i] == null) {
                continue;
            }
            found[i].getMidPoint(mid);
            float side = BOX_PER_EYES * found[i].eyesDistance() * scale;
            float left = mid.x * scale - side / 2;
            float top = mid.y * scale - side * EYES_AT;
            result.put(key++, new Face(left, top, side, side));
        }
        return result;
    }

    /** Nothing to free: each detect builds and drops its own platform detector. */
    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** Accepted for compatibility; a still image is never tracked. */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
