package com.lanmeren.beard.mustache.tattoo.hairstyle_salon.stickerlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Const;

/**
 * One sticker over the photo. The view itself fills its parent frame; the sticker lives in the
 * child layGroup, placed by the margins of layoutParams. layGroup holds the image, a delete
 * control at its top-left corner and a resize handle at its bottom-right corner, with a border
 * drawn as its background while the sticker is selected. Touches that start outside layGroup are
 * not taken, so they reach whatever lies underneath.
 */
public class ImageSticker extends RelativeLayout {

    /** Called after the delete control has removed the sticker from its parent. */
    public interface OperationListener {
        void onDeleteClick();
    }

    public RelativeLayout layGroup;
    public RelativeLayout.LayoutParams layoutParams;

    private ImageView imageView;
    private TextView deleteView;
    private TextView resizeView;
    private GradientDrawable border;
    private OperationListener operationListener;
    private String path;
    private String sColor;
    private int touchSlop;
    // False until the sticker has been placed by setPosition, a new bitmap or the user; until then
    // every measure fits the starting size (fitWidth x fitHeight) into the frame again.
    private boolean placed = false;
    private int fitWidth, fitHeight;

    private float lastX, lastY, downX, downY;
    private boolean moved;

    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Starts 150dp wide keeping the bitmap's ratio; onMeasure fits and centres it later.
        int width = Const.dpToPx(150);
        int height = width;
        if (bitmap != null && bitmap.getWidth() > 0) {
            height = width * bitmap.getHeight() / bitmap.getWidth();
        }

        fitWidth = width;
        fitHeight = height;
        layGroup = new RelativeLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(width, height);
        layGroup.setLayoutParams(layoutParams);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnTouchListener(new MoveTouchListener());
        layGroup.addView(imageView);

        deleteView = makeControl(context, "X", Color.RED);
        RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) deleteView.getLayoutParams();
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ImageSticker.this);
                }
                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
            }
        });
        layGroup.addView(deleteView);

        resizeView = makeControl(context, "\u2198", Color.rgb(33, 150, 243));
        RelativeLayout.LayoutParams resizeParams = (RelativeLayout.LayoutParams) resizeView.getLayoutParams();
        resizeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resizeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        resizeView.setOnTouchListener(new ResizeTouchListener());
        layGroup.addView(resizeView);

        border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(Const.dpToPx(2), Color.WHITE);

        addView(layGroup);
        visiball();
    }

    private TextView makeControl(Context context, String text, int color) {
        TextView control = new TextView(context);
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setTextSize(12);
        control.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(Const.dpToPx(12));
        control.setBackgroundDrawable(background);
        control.setLayoutParams(new RelativeLayout.LayoutParams(Const.dpToPx(24), Const.dpToPx(24)));
        return control;
    }

    /** Places layGroup with its top-left corner at (left, top) and the given size. */
    public void setPosition(int top, int left, int height, int width) {
        placed = true;
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        layoutParams.height = height;
        layoutParams.width = width;
        layGroup.setLayoutParams(layoutParams);
    }

    /** Shows a new bitmap, keeping the width and following the new bitmap's ratio. */
    public void changeStickerBitmap(Bitmap bitmap) {
        placed = true;
        imageView.setImageBitmap(bitmap);
        if (bitmap != null && bitmap.getWidth() > 0 && layoutParams.width > 0) {
            layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
            layGroup.setLayoutParams(layoutParams);
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The "#RRGGBB" string last given to applyColorFilter, or null if none was applied. */
    public String getsColor() {
        return sColor;
    }

    public void applyColorFilter(String color) {
        sColor = color;
        // Partly transparent so some of the image's shading shows through the tint.
        int c = Color.parseColor(color);
        imageView.setColorFilter(Color.argb(200, Color.red(c), Color.green(c), Color.blue(c)),
                PorterDuff.Mode.SRC_ATOP);
    }

    public float getOpacity() {
        return imageView.getAlpha();
    }

    public void setOpacity(float opacity) {
        imageView.setAlpha(opacity);
    }

    public void flipHorizontally() {
        imageView.setScaleX(-imageView.getScaleX());
    }

    public void flipVertically() {
        imageView.setScaleY(-imageView.getScaleY());
    }

    /** Hides the border and controls. */
    public void disableAll() {
        layGroup.setBackgroundDrawable(null);
        deleteView.setVisibility(View.INVISIBLE);
        resizeView.setVisibility(View.INVISIBLE);
    }

    /** Shows the border and controls. */
    public void visiball() {
        layGroup.setBackgroundDrawable(border);
        deleteView.setVisibility(View.VISIBLE);
        resizeView.setVisibility(View.VISIBLE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (!placed && parentWidth > 0 && parentHeight > 0) {
            // Fit within half the frame and centre. A RelativeLayout frame measures its children
            // first with a provisional height, so this is redone on each measure until placed.
            float scale = Math.min(1f, Math.min(parentWidth * 0.5f / fitWidth,
                    parentHeight * 0.5f / fitHeight));
            layoutParams.width = (int) (fitWidth * scale);
            layoutParams.height = (int) (fitHeight * scale);
            layoutParams.leftMargin = (parentWidth - layoutParams.width) / 2;
            layoutParams.topMargin = (parentHeight - layoutParams.height) / 2;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (x < layGroup.getLeft() || x >= layGroup.getRight()
                    || y < layGroup.getTop() || y >= layGroup.getBottom()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** Drags layGroup around; a touch that barely moves counts as a click on this sticker. */
    private class MoveTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getRawX() - downX) > touchSlop
                            || Math.abs(event.getRawY() - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        placed = true;
                        // Only whole pixels are applied; the rest carries over to the next move.
                        int dx = (int) (event.getRawX() - lastX);
                        int dy = (int) (event.getRawY() - lastY);
                        layoutParams.leftMargin += dx;
                        layoutParams.topMargin += dy;
                        layGroup.setLayoutParams(layoutParams);
                        lastX += dx;
                        lastY += dy;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        performClick();
                    }
                    break;
            }
            return true;
        }
    }

    /** Resizes layGroup by dragging its bottom-right corner. */
    private class ResizeTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    placed = true;
                    int min = Const.dpToPx(40);
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    layoutParams.width = Math.max(min, layoutParams.width + dx);
                    layoutParams.height = Math.max(min, layoutParams.height + dy);
                    layGroup.setLayoutParams(layoutParams);
                    lastX += dx;
                    lastY += dy;
                    break;
            }
            return true;
        }
    }
}
