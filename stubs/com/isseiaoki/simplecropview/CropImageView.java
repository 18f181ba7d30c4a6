// Small working replacement for a crop image view: shows a bitmap with a fixed, centred crop
// frame of the chosen aspect ratio, can rotate the bitmap, and cuts out the framed part.
// The frame cannot be dragged.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode { FIT_IMAGE, FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // Read by getCroppedBitmap, which may run off the main thread.
    private volatile Bitmap bitmap;
    private volatile CropMode cropMode = CropMode.FIT_IMAGE;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode == null ? CropMode.FIT_IMAGE : mode;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm == null) {
            setImageDrawable(null);
        } else {
            super.setImageBitmap(bm);
        }
        invalidate();
    }

    /** Rotates the current bitmap clockwise and shows the rotated one. */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap current = bitmap;
        if (current == null || degrees == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(current, 0, 0, current.getWidth(), current.getHeight(),
                matrix, true));
    }

    /**
     * The largest centred rectangle of the crop mode's ratio cut from the current bitmap;
     * FIT_IMAGE and FREE give the whole image. Null when there is no bitmap.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap current = bitmap;
        if (current == null) {
            return null;
        }
        Rect r = cropRect(current.getWidth(), current.getHeight(), cropMode);
        if (r.left == 0 && r.top == 0 && r.width() == current.getWidth()
                && r.height() == current.getHeight()) {
            return current;
        }
        return Bitmap.createBitmap(current, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap current = bitmap;
        Drawable d = getDrawable();
        if (current == null || d == null || d.getIntrinsicWidth() <= 0
                || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Bitmap pixels -> drawable units (they differ when densities differ) -> view.
        Matrix m = new Matrix();
        m.setScale((float) d.getIntrinsicWidth() / current.getWidth(),
                (float) d.getIntrinsicHeight() / current.getHeight());
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());

        RectF image = new RectF(0, 0, current.getWidth(), current.getHeight());
        RectF frame = new RectF(cropRect(current.getWidth(), current.getHeight(), cropMode));
        m.mapRect(image);
        m.mapRect(frame);

        // Darken the parts of the image outside the frame.
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The largest centred rectangle of the mode's width:height ratio inside w x h. */
    private static Rect cropRect(int w, int h, CropMode mode) {
        int rw;
        int rh;
        switch (mode) {
            case SQUARE:
                rw = 1;
                rh = 1;
                break;
            case RATIO_3_4:
                rw = 3;
                rh = 4;
                break;
            case RATIO_4_3:
                rw = 4;
                rh = 3;
                break;
            case RATIO_9_16:
                rw = 9;
                rh = 16;
                break;
            case RATIO_16_9:
                rw = 16;
                rh = 9;
                break;
            default:
                return new Rect(0, 0, w, h);
        }
        int cw;
        int ch;
        if ((long) w * rh > (long) h * rw) {
            ch = h;
            cw = Math.max(1, Math.min(w, (int) ((long) h * rw / rh)));
        } else {
            cw = w;
            ch = Math.max(1, Math.min(h, (int) ((long) w * rh / rw)));
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }
}
