/*
 * Lets the user lay hair or add-on stickers over a photo whose file path comes in the launch
 * intent, then flattens the layout into a PNG and returns that file's path as the activity result.
 * The "stickerType" extra picks the asset tree: hair reads "hairstyles" and "hairstyleCategory",
 * add-on reads "symbol" and "stickerCategory". Data flows from the category strip to the sticker
 * grid, which calls tap(path), then to a single-line list of that folder for swapping the active
 * sticker, with a color list and an opacity bar acting on the selection. tap() either drops one
 * sticker freely or places one sticker per face found by face detection, caching the faces in
 * Const.facesArray and keying the cache on bitmap size stored in Preference. The fields
 * imageSticker, currentPath, myStickerPath and sColor are shared state read by every adapter's
 * highlight and scroll code, so each add, select and delete path resets them together.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.CDialog;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Const;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Preference;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Stickeradapter;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.stickerlib.ImageSticker;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerOperationActivity extends AppCompatActivity implements View.OnClickListener, Stickeradapter.Click {
    /**
     * Receives the path returned by saveImageToInternalStorage; the path that reaches the caller
     * is the one put in the result intent, not this field.
     */
    String imagePath;
    /**
     * Path of the source photo, read from the "imagePath" extra; it is decoded once in onCreate
     * and again in stickerPostFunction.
     */
    public String photoPath;
    ImageView stickColor, previewImage;
    /**
     * Palette offered by ColorAdapter. Highlight and scroll lookups compare these strings with
     * sColor using equals, so a color only matches when its string is identical, letter case
     * included.
     */
    String[] hairColors = new String[]{"#FFFFFF", "#FF8000", "#F0E68C", "#00EEEE", "#FF83FA", "#E6CEA8", "#A56B46",
            "#B55239", "#FFAEB9", "#8D4A43", "#EEE9E9", "#91553D", "#EEE0E5", "#FF4040", "#D02090", "#8E8E38",
            "#71635A", "#D8BFD8", "#71C671", "#977961", "#7D9EC0", "#AB82FF", "#FFB90F", "#FFF5E1", "#4876FF",
            "#FFA07A", "#BCD2EE", "#7171C6", "#C1FFC1", "#B7A69E", "#BCEE68", "#404040"};
    /**
     * Decoded source photo, shown in the main image view. Its width and height key the
     * face-detection cache in tap(), and it is the frame passed to the detector.
     */
    public Bitmap bitmap;
    public ImageView mainmageview;
    RelativeLayout rlExit, subLay;
    RecyclerView stickercategoryrecycleview, colorRecyclerView;
    ColorAdapter colorAdapter;
    String[] stickercategory, stickercategoryimages;
    RecyclerView stickerrecycleview, recyclerView;
    Stickercategoryadaper stickercategoryadaper;
    RelativeLayout stickerlayout, header, bottomRecyclerLayout;
    /**
     * Index into stickercategory of the category shown in the grid; the category strip highlights
     * it and tap() lists that folder's files.
     */
    int selectedsticker = 0;
    LinearLayout stickerOperationLayout, opacitySeekbarLayout, llOperation;
    LinearLayoutManager categoryLayoutManager;
    MyCustomLayoutManager colorLayoutManager, singleLineLayoutManager;
    public ImageSticker mCurrentView;
    RelativeLayout backgroundlayout, stickerDone;
    Animation zoom_in;
    /**
     * The currently selected sticker, or null when none is selected. The toolbar actions check it
     * before acting, and it is set on add, on tapping a sticker and after a delete.
     */
    ImageSticker imageSticker;
    ImageView stickHair, stick_h_flip, stick_v_flip, stick_opacity, add_sticker;
    /**
     * View ids for stickers start at 1000 and go up by one per sticker, so each sticker added
     * during this activity gets its own id.
     */
    int count = 1000;
    /**
     * Static, so the count runs across instances of this activity; addMySticker cycles it 0, 1, 2
     * and back to 0.
     */
    public static int countStickerAd;
    /**
     * Path the add button copies when it creates another sticker; it falls back to fStickerPath
     * when nothing is selected.
     */
    String myStickerPath;
    /**
     * currentPath drives the highlighted item in SingleLineAdapter; fStickerPath holds the first
     * file of the folder that adapter lists, rewritten on every bind.
     */
    String currentPath, fStickerPath;
    /**
     * Color of the selected sticker; ColorAdapter highlights the palette entry equal to it and
     * scrolls to it.
     */
    String sColor;
    /**
     * Created only in tap(), so the add button, the delete callback and the sticker click handlers
     * that use it rely on a sticker having been chosen from the grid first.
     */
    SingleLineAdapter singleLineAdapter;
    Preference preference;
    int stickerType;
    /**
     * scalePercent is a percentage scale factor applied to frameWidth and frameHeight by applyScalePercent.
     */
    int frameWidth, frameHeight, scalePercent = 0;
    int newHeight, newWidth;
    AlertDialog spotsDialog;
    float screenDensity;
    Bundle extras;
    /**
     * Set by tap(): true when the photo's size differs from the size stored on the last detection
     * run.
     */
    boolean runFaceDetection;
    public static float scaleFactor = 1.f;

    /**
     * Rotates about the origin through a matrix; createBitmap sizes the output to the rotated
     * bounds, so rotating a 200x100 bitmap by 90 gives 100x200, and the true flag turns on
     * filtering.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @SuppressLint({"ClickableViewAccessibility", "StaticFieldLeak"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sticker_operation);
        // Display density, used by adjustResultSize to turn its 128dp and 20dp margins into
        // pixels.
        screenDensity = getResources().getDisplayMetrics().density;
        preference = new Preference(this);
        // Without extras, photoPath stays null and stickerType stays 0, which matches neither sticker
        // type, so no asset lists are read.
        extras = getIntent().getExtras();
        if (extras != null) {
            photoPath = extras.getString("imagePath");
            stickerType = extras.getInt("stickerType");
        }

        // findView must run before anything below, because every view field is assigned there.
        findView();
        // BitmapFactory.decodeFile returns null for an unreadable or missing file, and the next
        // lines use the result directly, so the launching screen must pass a decodable image path.
        bitmap = BitmapFactory.decodeFile(photoPath);
        // Faces cached for an earlier photo don't belong to this one.
        Const.facesArray = null;
        Log.d("loggingMyStkerPosition", "height: " + bitmap.getHeight() + " width: " + bitmap.getWidth());
        mainmageview.setImageBitmap(bitmap);
        adjustResultSize();
        stickerlayout.setVisibility(View.VISIBLE);
        // Category folder names and category icon folders are read into two arrays that later code
        // indexes by the same position, so the two asset folders need matching entries in matching
        // order.
        if (stickerType == Const.STICKER_TYPE_ADDON) {
            try {
                stickercategory = getAssets().list("symbol");
                stickercategoryimages = getAssets().list("stickerCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            stickHair.setImageResource(R.drawable.ic_addon);
        }

        if (stickerType == Const.STICKER_TYPE_HAIR) {
            try {
                stickercategory = getAssets().list("hairstyles");
                stickercategoryimages = getAssets().list("hairstyleCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            stickHair.setImageResource(R.drawable.ic_sticker);
        }

        // The category strip scrolls at 300 ms per inch, computed as 300 divided by densityDpi per
        // pixel; at 420 dpi that is about 0.71 ms per pixel, so a 1000-pixel scroll takes about
        // 0.7 s.
        categoryLayoutManager = new LinearLayoutManager(StickerOperationActivity.this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(StickerOperationActivity.this) {
                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        stickercategoryrecycleview.setLayoutManager(categoryLayoutManager);
        stickercategoryadaper = new Stickercategoryadaper(stickercategory);
        stickercategoryrecycleview.setAdapter(stickercategoryadaper);

        // Counts the files of the first category off the main thread, then builds the grid adapter
        // on the UI thread with a loading dialog shown in between.
        new AsyncTask<Void, Void, Void>() {
            int stickerCount = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // If the category listing failed earlier, stickercategory is null and indexing it
                // throws into the catch below, leaving stickerCount at 0 and the grid empty.
                try {
                    if (stickerType == Const.STICKER_TYPE_ADDON) {
                        stickerCount = getAssets().list("symbol/" + stickercategory[selectedsticker]).length;
                    } else if (stickerType == Const.STICKER_TYPE_HAIR) {
                        stickerCount = getAssets().list("hairstyles/" + stickercategory[selectedsticker]).length;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();
                // selectedsticker is still 0 here, so the grid always opens on the first category.
                stickerrecycleview.setAdapter(new Stickeradapter(StickerOperationActivity.this, stickercategory[selectedsticker], stickerCount, stickerType));
            }
        }.execute();

        // A one-time hint scroll of the category strip, with a separate preference key per sticker
        // type so each type shows it once.
        if (stickerType == Const.STICKER_TYPE_ADDON) {
            startAnimationScroll("stick_anim");
        } else {
            startAnimationScroll("hair_anim");
        }
        // The color list starts hidden and is only shown by the color button.
        colorAdapter = new ColorAdapter();
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setVisibility(View.GONE);
        opacitySeekbarLayout.setVisibility(View.GONE);
        // Touching the photo clears every sticker's state on press and, on release, reselects the
        // last child of backgroundlayout, which is the most recently added sticker. Returning
        // false lets the view's own click handling still run.
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        disableall();
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            // With no children, getChildAt(-1) yields null, so imageSticker
                            // becomes null and the next call throws into the catch; a last child
                            // that isn't an ImageSticker throws ClassCastException before the
                            // field changes.
                            imageSticker = (ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1);
                            ((ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1)).visiball();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Resets every toolbar icon to the neutral tint; callers then tint the one they want
     * highlighted.
     */
    void colorDefault() {
        stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconTint));
        stick_opacity.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconTint));
        stickColor.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconTint));
        stick_h_flip.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconTint));
        stick_v_flip.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconTint));
        add_sticker.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconTint));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlExit:
                // A visible picker means the user hasn't placed anything yet, so the activity
                // closes without asking; otherwise exitAct asks before discarding.
                if (stickerlayout.getVisibility() == View.VISIBLE) {
                    finish();
                    overridePendingTransition(0, R.anim.slide_out);
                } else {
                    exitAct();
                }
                break;
            // Adds another copy of the current sticker, or of the folder's first file when nothing
            // is selected.
            case R.id.stickAdd: {
                changeEffect(findViewById(R.id.stickAdd));
                disableall();
                opacitySeekbarLayout.setVisibility(View.GONE);
                if (imageSticker == null) {
                    // fStickerPath is written whenever SingleLineAdapter binds a row, so this is
                    // the first file of the folder that list last showed.
                    myStickerPath = fStickerPath;
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                }
                // Local that shadows the field; the field is only updated further down, once the
                // new sticker is in the layout.
                ImageSticker imageSticker;
                imageSticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), myStickerPath));
                colorRecyclerView.setAdapter(colorAdapter);
                colorRecyclerView.setVisibility(View.GONE);
                Log.d("qqqqqqqqq", "nn" + myStickerPath.split("/")[1]);
                imageSticker.setPath(myStickerPath);
                // Splitting a path of the form root/category/file gives the root at index 0 and
                // the category folder at index 1. The color tool is shown for anything under the
                // hairstyle root or in the beard or mustache category, and hidden otherwise.
                if (myStickerPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) || myStickerPath.split("/")[1].equals(getString(R.string.assets_beard))
                        || myStickerPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    stickColor.setVisibility(View.VISIBLE);

                } else {
                    stickColor.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconSelectTint));
                backgroundlayout.addView(imageSticker);
                imageSticker.startAnimation(zoom_in);
                // Keeps the sticker layer above the photo view in the parent's z-order.
                backgroundlayout.bringToFront();
                imageSticker.setId(count++);
                setCurrentEdit(imageSticker);
                backgroundlayout.invalidate();
                backgroundlayout.requestLayout();
                backgroundlayout.postInvalidate();
                this.imageSticker = imageSticker;
                // Hides the category and grid picker once a sticker is on the photo.
                stickerlayout.setVisibility(View.GONE);

                // Syncs the shared selection state so both lists highlight this sticker's file and
                // color.
                currentPath = myStickerPath;
                sColor = imageSticker.getsColor();
                singleLineAdapter.notifyDataSetChanged();
                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                // The single-line list is scrolled only when the selected item index lies outside
                // the first and last visible positions reported by its manager.
                int firstVisible = singleLineLayoutManager.findFirstVisibleItemPosition();
                int lastVisible = singleLineLayoutManager.findLastVisibleItemPosition();
                Log.d("mypositionssss", "add:fvp , lvp, vp: " + firstVisible + "," + lastVisible + "," + (singleLineAdapter.getHairstyleAdapterPosition()));
                if (singleLineAdapter.getHairstyleAdapterPosition() >
                        lastVisible) {
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                } else if (singleLineAdapter.getHairstyleAdapterPosition() < firstVisible) {
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                }
                colorAdapter.notifyDataSetChanged();
                // Attaches the delete callback that reselects another sticker when this one is
                // removed.
                stickerOperations(imageSticker);

                // Tapping a placed sticker makes it the selection and re-syncs path, color, list
                // positions and, if it is open, the opacity bar.
                imageSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableall();
                        imageSticker.visiball();
                        bottomRecyclerLayout.setVisibility(View.VISIBLE);
                        StickerOperationActivity.this.imageSticker = imageSticker;
                        currentPath = StickerOperationActivity.this.imageSticker.getPath();
                        sColor = imageSticker.getsColor();
                        myStickerPath = currentPath;
                        singleLineAdapter.notifyDataSetChanged();
                        colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                        recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                        colorAdapter.notifyDataSetChanged();

                        if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                            SeekOpacity(imageSticker);
                        }
                    }
                });
                break;
            }

            // Shows the single-line list for swapping the selected sticker's image, hiding the
            // opacity and color panels.
            case R.id.stickHair:
                changeEffect(findViewById(R.id.stickHair));
                if (imageSticker != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    opacitySeekbarLayout.setVisibility(View.GONE);
                    colorRecyclerView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.stickColor:
                changeEffect(findViewById(R.id.stickColor));
                if (imageSticker != null) {
                    // The adapter is set again before showing, and the list scrolls to the palette
                    // entry matching sColor.
                    colorRecyclerView.setAdapter(colorAdapter);
                    recyclerView.setVisibility(View.GONE);
                    opacitySeekbarLayout.setVisibility(View.GONE);
                    colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    colorRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            // The opacity bar is rebuilt from scratch on each tap; removeAllViews first keeps
            // repeated taps from stacking bars.
            case R.id.stickOpacity:
                changeEffect(findViewById(R.id.stickOpacity));
                if (imageSticker != null) {
                    colorRecyclerView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    opacitySeekbarLayout.removeAllViews();
                    opacitySeekbarLayout.invalidate();
                    opacitySeekbarLayout.bringToFront();
                    final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) opacitySeekbarLayout.getLayoutParams();
                    lp.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
                    opacitySeekbarLayout.setLayoutParams(lp);
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearLayout.setLayoutParams(linearLayoutParam);
                    linearLayout.setGravity(Gravity.CENTER);
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setImageResource(R.drawable.st_opacity);
                    imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    imageViewParam.rightMargin = Const.dpToPx(20);
                    imageView.setLayoutParams(imageViewParam);
                    // These sizes are raw pixels, not dp, so the icon is 50 pixels on every
                    // screen.
                    imageView.getLayoutParams().width = 50;
                    imageView.getLayoutParams().height = 50;
                    imageView.requestLayout();
                    linearLayout.addView(imageView);
                    final SeekBar seekBar = new SeekBar(this);
                    LinearLayout.LayoutParams seekBarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    seekBarParam.gravity = Gravity.CENTER;
                    seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    float opacity = imageSticker.getOpacity();
                    Log.d("stickerOpacity", "op: " + opacity);
                    seekBar.setLayoutParams(seekBarParam);
                    seekBar.setMax(255);
                    // Opacity runs 0 to 1 and the bar 0 to 255; an opacity of 0.5 gives 255 × 0.5
                    // = 127.5, truncated to progress 127.
                    seekBar.setProgress((int) (255 * opacity));
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                            // Reads the imageSticker field on each change, so after another
                            // sticker is selected this bar drives the new selection; SeekOpacity
                            // instead binds its bar to one sticker. Progress 127 sets opacity
                            // 127/255 ≈ 0.498.
                            imageSticker.setOpacity(i / 255f);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                    linearLayout.addView(seekBar);
                    opacitySeekbarLayout.addView(linearLayout);
                    opacitySeekbarLayout.setVisibility(View.VISIBLE);
                    opacitySeekbarLayout.invalidate();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.flipHorizontal:
                changeEffect(findViewById(R.id.flipHorizontal));
                if (imageSticker != null) {
                    imageSticker.flipHorizontally();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.flipVertical:
                changeEffect(findViewById(R.id.flipVertical));
                if (imageSticker != null) {
                    imageSticker.flipVertically();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Sticker state is reset before the layout is drawn into the bitmap, so whatever
            // disableAll changes on each sticker is what ends up in the saved image.
            case R.id.stickdone:
                disableall();
                backgroundlayout.invalidate();
                // saveImageToInternalStorage returns the target path at once; the file write, the
                // result and finish() happen later on its background task.
                imagePath = saveImageToInternalStorage(getApplicationContext(), getScreenShot(backgroundlayout));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the exit button: leave directly while the picker is open, otherwise confirm
        // discarding.
        if (stickerlayout.getVisibility() == View.VISIBLE) {
            finish();
            overridePendingTransition(0, R.anim.slide_out);
        } else {
            exitAct();
        }
    }

    /**
     * Called when a sticker is picked in the grid. The stored photo height and width act as the
     * key of the face cache, which onCreate empties, so later picks on this screen's photo reuse
     * Const.facesArray.
     */
    @Override
    public void tap(String path) {
        if (preference.getInteger("myImageHeight") == bitmap.getHeight() && preference.getInteger("myImageWidth") == bitmap.getWidth()) {
            runFaceDetection = false;
        } else {
            runFaceDetection = true;
            preference.setInteger("myImageHeight", bitmap.getHeight());
            preference.setInteger("myImageWidth", bitmap.getWidth());
        }
        myStickerPath = path;
        // Starts empty so a failed listing leaves the single-line list with no items instead of
        // null.
        String stickerItems[] = new String[0];
        try {
            if (stickerType == Const.STICKER_TYPE_ADDON) {
                stickerItems = getAssets().list("symbol/" + stickercategory[selectedsticker]);
            }
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                stickerItems = getAssets().list("hairstyles/" + stickercategory[selectedsticker]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new single-line adapter is built on every pick, listing every file in the selected
        // category.
        singleLineAdapter = new SingleLineAdapter(stickercategory[selectedsticker], stickerItems);
        recyclerView.setAdapter(singleLineAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        // Body stickers are placed freely; face stickers are positioned from face detection
        if (path.split("/")[1].equals(getString(R.string.assets_tattoo)) || path.split("/")[1].equals(getString(R.string.assets_abs))
                || path.split("/")[1].equals(getString(R.string.assets_chest)) || path.split("/")[1].equals(getString(R.string.assets_arms))
        ) {
            addMySticker(path);
        } else {
            stickerlayout.setVisibility(View.GONE);
            // Detection runs when the photo size changed or when no faces are cached, which
            // includes the case where the last detection found none and set the cache to null.
            if (runFaceDetection || Const.facesArray == null) {
                runFaceDetectionAsync(path);
            } else {
                addStickersDirectly(path);
            }
        }
        // Set after placement so the single-line list highlights and scrolls to the picked file.
        currentPath = path;
        recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
        singleLineAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the opacity bar bound to the given sticker, so dragging it changes that sticker
     * even if the selection moves later. It also highlights the opacity icon.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void SeekOpacity(ImageSticker imageSticker) {
        opacitySeekbarLayout.removeAllViews();
        opacitySeekbarLayout.invalidate();
        opacitySeekbarLayout.bringToFront();
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) opacitySeekbarLayout.getLayoutParams();
        lp.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
        opacitySeekbarLayout.setLayoutParams(lp);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutParam);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setImageResource(R.drawable.st_opacity);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        imageViewParam.rightMargin = Const.dpToPx(20);
        imageView.setLayoutParams(imageViewParam);
        linearLayout.addView(imageView);
        final SeekBar seekBar = new SeekBar(this);
        LinearLayout.LayoutParams seekBarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        seekBarParam.gravity = Gravity.CENTER;
        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // Same mapping as the toolbar bar: opacity 0 to 1 becomes progress 0 to 255 by multiplying
        // by 255 and truncating.
        float opacity = imageSticker.getOpacity();
        Log.d("stickerOpacity", "op: " + opacity);
        seekBar.setLayoutParams(seekBarParam);
        seekBar.setMax(255);
        seekBar.setProgress((int) (255 * opacity));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar1, int i, boolean fromUser) {
                imageSticker.setOpacity(i / 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        linearLayout.addView(seekBar);
        opacitySeekbarLayout.addView(linearLayout);
        opacitySeekbarLayout.setVisibility(View.VISIBLE);
        // Clears all icon tints first so only the opacity icon shows the accent.
        colorDefault();
        stick_opacity.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        opacitySeekbarLayout.invalidate();
    }

    /**
     * Binds every view field and registers this activity as the click listener; it must run before
     * any field use in onCreate.
     */
    private void findView() {
        stickerlayout = findViewById(R.id.stickerlayout);
        rlExit = findViewById(R.id.rlExit);
        llOperation = findViewById(R.id.llOperation);
        stickercategoryrecycleview = findViewById(R.id.stickercategoryrecycleview);
        stickerrecycleview = findViewById(R.id.stickerrecycleview);
        // The sticker grid shows three columns.
        stickerrecycleview.setLayoutManager(new GridLayoutManager(StickerOperationActivity.this, 3));
        stickerOperationLayout = findViewById(R.id.stickerOperationLayout);
        opacitySeekbarLayout = findViewById(R.id.opacity_seekbar_layout);
        stick_h_flip = findViewById(R.id.flipHorizontal);
        stick_v_flip = findViewById(R.id.flipVertical);
        stick_opacity = findViewById(R.id.stickOpacity);
        stickColor = findViewById(R.id.stickColor);
        colorRecyclerView = findViewById(R.id.colorRecyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        mainmageview = findViewById(R.id.mainimgeviw);
        backgroundlayout = findViewById(R.id.backgroundlayout2);
        bottomRecyclerLayout = findViewById(R.id.bottomstickerlayout);
        add_sticker = findViewById(R.id.stickAdd);
        header = findViewById(R.id.header);
        stickHair = findViewById(R.id.stickHair);
        stickerDone = findViewById(R.id.stickdone);
        previewImage = findViewById(R.id.preViewImage);

        stickHair.setOnClickListener(this);
        stick_h_flip.setOnClickListener(this);
        stick_v_flip.setOnClickListener(this);
        stick_opacity.setOnClickListener(this);
        stickColor.setOnClickListener(this);
        add_sticker.setOnClickListener(this);
        stickerDone.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        rlExit.setOnClickListener(this);

        // Separate managers for the color and single-line lists, because each adapter reads
        // visible positions from its own manager to decide its scroll.
        colorLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        singleLineLayoutManager = new MyCustomLayoutManager(getApplicationContext());

        colorRecyclerView.setLayoutManager(colorLayoutManager);
        recyclerView.setLayoutManager(singleLineLayoutManager);
        zoom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // One loading dialog is built here and reused by every face-detection run.
        spotsDialog = new SpotsDialog.Builder().setContext(this).build();
    }

    /**
     * Calls disableAll on every child of backgroundlayout that is an ImageSticker, leaving other
     * children alone.
     */
    public void disableall() {
        for (int i = 0; i < backgroundlayout.getChildCount(); i++) {
            if (backgroundlayout.getChildAt(i) instanceof ImageSticker) {
                ((ImageSticker) backgroundlayout.getChildAt(i)).disableAll();

            }
        }
    }

    /**
     * Applies the percentage scalePercent with integer division; scalePercent 51 on a 3000-pixel frame height
     * gives 51 × 3000 / 100 = 1530.
     */
    public void applyScalePercent() {
        newHeight = (scalePercent * frameHeight) / 100;
        newWidth = (scalePercent * frameWidth) / 100;
    }

    /**
     * Scales the photo to fit the screen minus 128dp of height and 20dp of width. With a 1920x1080
     * screen at density 3, avHeight = 1920 − 384 = 1536 and avWidth = 1080 − 60 = 1020. A
     * 2000x3000 photo gives scalePercent = 153600 / 3000 = 51, so newHeight is 1530 and newWidth is 1020,
     * which is not above 1020, so no width refit.
     */
    public void adjustResultSize() {
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        int avHeight = (int) ((Const.getScreenHeight() - (screenDensity * 128)));
        int avWidth = (int) ((Const.getScreenWidth() - (screenDensity * 20)));
        scalePercent = (100 * avHeight) / frameHeight;
        applyScalePercent();
        if (newHeight > (avHeight)) {
            scalePercent = (100 * avHeight) / frameHeight;
            applyScalePercent();
        } else if (newWidth > avWidth) {
            scalePercent = (100 * avWidth) / frameWidth;
            applyScalePercent();
        }
        Log.d("framesize2", newWidth + "-" + newHeight);


        adjustFrameSize(newHeight, newWidth);
    }

    /**
     * RelativeLayout.LayoutParams takes width first, so the arguments are swapped back from this
     * method's height, width order; the layout is centered in its parent.
     */
    public void adjustFrameSize(int newHeight, int newWidth) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundlayout.setLayoutParams(params);
    }

    /**
     * Installs the delete callback: it hides the panels, clears the selection, then tries to
     * select the most recent remaining sticker.
     */
    private void stickerOperations(ImageSticker imageSticker) {
        imageSticker.setOperationListener(new ImageSticker.OperationListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onDeleteClick() {
                opacitySeekbarLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);
                bottomRecyclerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                StickerOperationActivity.this.imageSticker = null;
                // "aa" can't equal any built path, which always starts with a root folder and a
                // slash, and "11" can't equal a "#"-prefixed palette entry, so both lists drop
                // their highlight.
                currentPath = "aa";
                sColor = "11";
                singleLineAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
                colorDefault();
                stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                // When the layout has no children, getChildAt(-1) yields null and the following
                // call throws; the catch then scrolls the single-line list back to its start.
                try {
                    StickerOperationActivity.this.imageSticker = (ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1);
                    ((ImageSticker) backgroundlayout.getChildAt(backgroundlayout.getChildCount() - 1)).visiball();
                    currentPath = StickerOperationActivity.this.imageSticker.getPath();
                    sColor = StickerOperationActivity.this.imageSticker.getsColor();
                    myStickerPath = currentPath;
                    singleLineAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                    colorAdapter.notifyDataSetChanged();
                    if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                        SeekOpacity(StickerOperationActivity.this.imageSticker);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    private void setCurrentEdit(ImageSticker mCurrentView) {
        this.mCurrentView = mCurrentView;
    }

    /**
     * Renders a view into a new ARGB bitmap of its current size, painting its background first or
     * plain white when it has none, so transparent areas come out opaque.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Draws the layout at its measured size after making its background transparent, so areas
     * without photo or sticker stay transparent in the PNG. A zero measured size makes
     * createBitmap throw, which is logged, and the method then returns null.
     */
    public Bitmap getScreenShot(RelativeLayout layout) {
        Bitmap screenShot = null;
        try {
            // create bitmap screen capture
            layout.setBackgroundColor(Color.TRANSPARENT);
            screenShot = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenShot);
            layout.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenShot;
    }

    @SuppressLint("StaticFieldLeak")
    public String saveImageToInternalStorage(Context context, Bitmap bitmapImage) {

        File mypath;

        // The millisecond clock makes each file name distinct as long as two saves don't land in
        // the same millisecond.
        final String timeStamp = "sop" + System.currentTimeMillis();
        // Get the context wrapper instance
        ContextWrapper wrapper = new ContextWrapper(context);

        // The bellow line return a directory in internal storage
        File file = wrapper.getDir("Images", MODE_PRIVATE);

        // Create a file to save the image
        mypath = new File(file, "snap_" + timeStamp + Const.fileExt);

        // Writing the PNG runs off the main thread; the loading dialog covers the gap, and the
        // activity finishes only after the write.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mypath);

                    // Use the compress method on the BitMap object to write image to
                    // the OutputStream
                    // Writing the bitmap to the output stream

                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    Log.d("V1_Original : ", " : " + mypath.getAbsolutePath());
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    mypath.delete();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();
                // The saved path goes back under the extra "myResult22". Only the two known
                // sticker types set RESULT_OK, and only when the file was written; otherwise the
                // activity finishes without a result, which reaches the caller as cancelled.
                Intent i = new Intent();
                i.putExtra("myResult22", mypath.getAbsolutePath());
                if (stickerType == Const.STICKER_TYPE_HAIR && mypath.exists())
                    setResult(RESULT_OK, i);
                if (stickerType == Const.STICKER_TYPE_ADDON && mypath.exists())
                    setResult(RESULT_OK, i);
                Log.d("V1_Original : ", " : " + mypath.getAbsolutePath());
                finish();
                overridePendingTransition(0, R.anim.slide_out);
            }
        }.execute();
        return mypath.getAbsolutePath();
    }

    /**
     * Tints the sample drawable for one palette cell. The copy is needed because a Canvas only
     * draws into a mutable bitmap. The LightingColorFilter multiplies each channel by the color's
     * channel / 255 and adds 1: for #FF8000 a white pixel becomes (255, 129, 1), since 255 × 128 /
     * 255 = 128 plus 1 gives 129.
     */
    public void changeBitmapColor(ImageView imageView, int color) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.hair_samp);
        Bitmap mutableBitmap = bm.copy(bm.getConfig(), true);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(mutableBitmap, 0, 0, p);
        imageView.setImageBitmap(mutableBitmap);
    }

    /**
     * Confirms before leaving with unsaved stickers; the negative button does nothing, and the
     * dialog closes on either button.
     */
    public void exitAct() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.discard_msg));
        alertDialog.setPositiveButton(getResources().getString(R.string.discard_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(0, R.anim.slide_out);
                    }
                });

        alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * First-run hint: after the first layout, the category strip smooth-scrolls to its last item;
     * once that item is visible, all scroll listeners are removed and the strip jumps back to
     * position 0 half a second later. The flag is checked again inside the listener and set there,
     * so the hint runs once per key.
     */
    private void startAnimationScroll(String preKey) {
        if (!preference.getBoolean(preKey)) {
            stickercategoryrecycleview.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            if (!preference.getBoolean(preKey)) {
                                stickercategoryrecycleview.smoothScrollToPosition(stickercategory.length - 1);
                                preference.setBoolean(preKey, true);
                            }
                            // Removed after the first callback so later layout passes don't scroll
                            // the strip again.
                            stickercategoryrecycleview.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this);
                        }
                    });
            stickercategoryrecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (categoryLayoutManager.findLastVisibleItemPosition() == categoryLayoutManager.getItemCount() - 1) {
                        // clearOnScrollListeners removes every scroll listener on this
                        // RecyclerView, not only this one.
                        stickercategoryrecycleview.clearOnScrollListeners();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stickercategoryrecycleview.scrollToPosition(0);
                            }
                        }, 500);
                    }
                }
            });
        }
    }

    /**
     * Adds a sticker at its default placement and makes it the selection. It is also called once
     * per face by setMyStickerPosition, so each face-placed sticker counts toward the ad counter
     * too.
     */
    private ImageSticker addMySticker(String path) {

        // Show an interstitial ad on every third sticker
        if (countStickerAd == 2) {
            countStickerAd = 0;
            Util.showInterstitialGoogleAd(this);
        } else {
            countStickerAd++;
        }

        ImageSticker imageSticker;
        imageSticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), path));
        Log.d("qqqqqqqqq", "nn" + path.split("/")[1]);
        imageSticker.setPath(path);
        sColor = imageSticker.getsColor();
        if (path.split("/")[0].equals(getString(R.string.assets_hairstyle)) || path.split("/")[1].equals(getString(R.string.assets_beard))
                || path.split("/")[1].equals(getString(R.string.assets_mustache))) {
            stickColor.setVisibility(View.VISIBLE);

        } else {
            stickColor.setVisibility(View.GONE);
        }
        colorDefault();
        stickHair.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconSelectTint));
        // Same add sequence as the add button: add to the layout, raise the layer, give a new id,
        // make it current and force a redraw.
        backgroundlayout.addView(imageSticker);
        backgroundlayout.bringToFront();
        imageSticker.setId(count++);
        setCurrentEdit(imageSticker);
        backgroundlayout.invalidate();
        backgroundlayout.requestLayout();
        backgroundlayout.postInvalidate();
        this.imageSticker = imageSticker;
        stickerlayout.setVisibility(View.GONE);

        // The color-tool check below uses the path this sticker was created with, captured from
        // the parameter, while currentPath uses getPath(), which the single-line list may have
        // changed since.
        imageSticker.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                disableall();
                imageSticker.visiball();
                bottomRecyclerLayout.setVisibility(View.VISIBLE);
                currentPath = imageSticker.getPath();
                myStickerPath = currentPath;
                sColor = imageSticker.getsColor();
                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                if (path.split("/")[0].equals(getString(R.string.assets_hairstyle)) || path.split("/")[1].equals(getString(R.string.assets_beard))
                        || path.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    stickColor.setVisibility(View.VISIBLE);

                } else {
                    stickColor.setVisibility(View.GONE);
                }
                StickerOperationActivity.this.imageSticker = imageSticker;
                recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                singleLineAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
                if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                    SeekOpacity(imageSticker);
                }
            }
        });
        stickerOperations(imageSticker);
        return imageSticker;
    }

    public void showStickAd() {
    }

    /**
     * Reuses the cached faces to place one sticker per face; with no cached faces it shows a toast
     * and falls back to free placement.
     */
    private void addStickersDirectly(String path) {
        if (Const.facesArray != null && Const.facesArray.size() > 0) {
            stickerPostFunction(path);
        } else {
            Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
            addMySticker(path);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void runFaceDetectionAsync(String path) {

        // Detector and frame are built on the UI thread, detection runs in the background, and
        // results are handled back on the UI thread.
        new AsyncTask<Void, Void, SparseArray<Face>>() {
            FaceDetector faceDetector;
            Frame frame;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Tracking is off because the detector sees a single still image, not a video
                // stream.
                faceDetector = new FaceDetector.Builder(getApplicationContext()).setTrackingEnabled(false).build();
                frame = new Frame.Builder().setBitmap(bitmap).build();

                spotsDialog.setMessage(getString(R.string.df));
                spotsDialog.show();
            }

            @Override
            protected SparseArray<Face> doInBackground(Void... voids) {
                return faceDetector.detect(frame);
            }

            @Override
            protected void onPostExecute(SparseArray<Face> faces) {
                super.onPostExecute(faces);
                faceDetector.release();
                spotsDialog.dismiss();
                disableall();
                // Found faces are cached in Const.facesArray for later picks on the same-sized
                // photo. No faces clears the cache, so the next pick detects again.
                if (faces != null && faces.size() > 0) {
                    Const.facesArray = faces.clone();
                    stickerPostFunction(path);
                } else {
                    Const.facesArray = null;
                    Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
                    addMySticker(path);
                }
            }
        }.execute();
    }

    /**
     * Decodes the source photo again as a mutable copy only to get a Canvas whose width and height
     * equal the photo's pixel size; setMyStickerPosition uses those as the scale from image
     * coordinates to layout coordinates. getConfig can return null, and copy needs a config, hence
     * the ARGB_8888 fallback.
     */
    private void stickerPostFunction(String path) {
        Bitmap mutablebitmap = null;
        Bitmap photo = BitmapFactory.decodeFile(photoPath);
        Bitmap.Config config = photo.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        mutablebitmap = photo.copy(config, true);
        Canvas canvas = new Canvas(mutablebitmap);
        // One sticker is added per detected face, in the array's storage order.
        for (int i = 0; i < Const.facesArray.size(); i++) {
            setMyStickerPosition(Const.facesArray.valueAt(i), path, canvas);
        }
    }

    // Sizes the sticker relative to the detected face and maps image coordinates onto the layout
    private void setMyStickerPosition(Face face, String path, Canvas canvas) {
        disableall();
        ImageSticker sticker = addMySticker(path);
        Bitmap stickerBitmap = MainActivity.getbitmapfromsticker(getApplicationContext(), path);

        // Half the face box width and height, which the offsets below are written in.
        float faceWidth = face.getWidth() / 2;
        float faceHeight = face.getHeight() / 2;
        // Face.getPosition is the top-left corner of the face box in photo pixels.
        float x = face.getPosition().x;
        float y = face.getPosition().y;
        int imgX = 0, imgY = 0, viewHeight = 0, viewWidth = 0;

        // Hair and hat stickers take the face width and keep their own aspect ratio: face width
        // 300 with a 600x400 sticker gives 300x200. Sizes then scale by layout/photo, so a
        // 1080-wide layout on a 2160-wide photo gives viewWidth 150. The top is raised by a third
        // of the half height: y 500 and face height 360 give 500 − 60 = 440 before scaling.
        if (stickerType == Const.STICKER_TYPE_HAIR || path.split("/")[1].equals(getString(R.string.assets_hats))) {
            sticker.layoutParams.width = (int) face.getWidth();
            sticker.layoutParams.height = (int) (face.getWidth() * stickerBitmap.getHeight() / stickerBitmap.getWidth());
            sticker.layGroup.setLayoutParams(sticker.layoutParams);
            viewHeight = (backgroundlayout.getHeight() * sticker.layoutParams.height) / canvas.getHeight();
            viewWidth = (backgroundlayout.getWidth() * sticker.layoutParams.width) / canvas.getWidth();

            imgY = (int) (((y - (faceHeight / 3)) * backgroundlayout.getHeight()) / canvas.getHeight());
            imgX = (int) ((x * backgroundlayout.getWidth()) / canvas.getWidth());
            sticker.changeStickerBitmap(stickerBitmap);
            sticker.setPosition(imgY, imgX, viewHeight, viewWidth);
        } else if (stickerType == Const.STICKER_TYPE_ADDON) {
            if (path.split("/")[1].equals(getString(R.string.assets_beard))) {
                // Beard width is two thirds of the face. Starting it at x + faceWidth/3, which is
                // one sixth of the face width, centers it, since w/6 + 2w/3 + w/6 = w. The top
                // sits at y + faceHeight × 9/8, which is 9/16 of the face height below the top.
                sticker.layoutParams.width = (int) (((float) 2 / 3) * face.getWidth());
                sticker.layoutParams.height = (int) (((float) 2 / 3) * face.getWidth() * stickerBitmap.getHeight()) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                viewHeight = (backgroundlayout.getHeight() * sticker.layoutParams.height) / canvas.getHeight();
                viewWidth = (backgroundlayout.getWidth() * sticker.layoutParams.width) / canvas.getWidth();

                imgY = (int) (((y + faceHeight * 9 / 8) * backgroundlayout.getHeight()) / canvas.getHeight());
                imgX = (int) (((x + (faceWidth / 3)) * backgroundlayout.getWidth()) / canvas.getWidth());
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition(imgY, imgX, viewHeight, viewWidth);
            } else if (path.split("/")[1].equals(getString(R.string.assets_mustache))) {
                // Mustache width is a third of the face, starting at x + faceWidth/1.5, which is
                // w/3 and centers it. The top is at y plus 5/8 of the face height.
                sticker.layoutParams.width = (int) face.getWidth() / 3;
                sticker.layoutParams.height = (int) (face.getWidth() / 3 * stickerBitmap.getHeight()) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                viewHeight = (backgroundlayout.getHeight() * sticker.layoutParams.height) / canvas.getHeight();
                viewWidth = (backgroundlayout.getWidth() * sticker.layoutParams.width) / canvas.getWidth();

                imgY = (int) (((y + faceHeight * 5 / 4) * backgroundlayout.getHeight()) / canvas.getHeight());
                imgX = (int) (((x + faceWidth / 1.5f) * backgroundlayout.getWidth()) / canvas.getWidth());
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition(imgY, imgX, viewHeight, viewWidth);
            } else if (path.split("/")[1].equals(getString(R.string.assets_goggles))) {
                // Goggles take two thirds of the face width, centered like the beard, with the top
                // a quarter of the face height below the face top.
                sticker.layoutParams.width = (int) (((float) 2 / 3) * face.getWidth());
                sticker.layoutParams.height = (int) (((float) 2 / 3) * face.getWidth() * stickerBitmap.getHeight()) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                imgY = (int) (((y + faceHeight / 2) * backgroundlayout.getHeight()) / canvas.getHeight());
                imgX = (int) (((x + faceWidth / 3) * backgroundlayout.getWidth()) / canvas.getWidth());
                viewHeight = (backgroundlayout.getHeight() * sticker.layoutParams.height) / canvas.getHeight();
                viewWidth = (backgroundlayout.getWidth() * sticker.layoutParams.width) / canvas.getWidth();
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition(imgY, imgX, viewHeight, viewWidth);
            }
            // A separate if rather than part of the else-if chain; it is checked after the beard,
            // mustache and goggles branches and uses the same two-thirds width. Add-on categories
            // matching no branch keep the default placement from addMySticker.
            if (path.split("/")[1].equals(getString(R.string.assets_tie))) {
                sticker.layoutParams.width = (int) (((float) 2 / 3) * face.getWidth());
                sticker.layoutParams.height = (int) (((float) 2 / 3) * face.getWidth() * stickerBitmap.getHeight()) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                imgY = (int) (((y + face.getHeight() + faceHeight / 3) * backgroundlayout.getHeight()) / canvas.getHeight());
                imgX = (int) (((x + faceWidth / 3) * backgroundlayout.getWidth()) / canvas.getWidth());
                viewHeight = (backgroundlayout.getHeight() * sticker.layoutParams.height) / canvas.getHeight();
                viewWidth = (backgroundlayout.getWidth() * sticker.layoutParams.width) / canvas.getWidth();
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition(imgY, imgX, viewHeight, viewWidth);
            }
        }
    }

    /**
     * Resets every ImageView in the toolbar to the neutral tint, then highlights the tapped one,
     * so only one tool looks selected.
     */
    private void changeEffect(ImageView selected) {
        for (int i = 0; i < llOperation.getChildCount(); i++) {
            View v = llOperation.getChildAt(i);
            if (v instanceof ImageView) {
                ((ImageView) v).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.iconTint));
            }
        }

        selected.setColorFilter(getResources().getColor(R.color.iconSelectTint));

    }

    /**
     * Palette list: each cell shows the sample drawable tinted with its color, and the cell equal
     * to sColor gets the selection background and underline.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolderClass> {

        @NonNull
        @Override
        public ColorAdapter.ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolderClass(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_adapter_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ColorAdapter.ViewHolderClass viewHolderClass, @SuppressLint("RecyclerView") final int i) {
            changeBitmapColor(viewHolderClass.colorImage, Color.parseColor(hairColors[i]));

            if (sColor != null) {
                if (sColor.equals(hairColors[i])) {
                    viewHolderClass.colorImage.setBackgroundResource(R.drawable.category_select);
                    viewHolderClass.viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolderClass.colorImage.setBackgroundResource(0);
                    viewHolderClass.viewLine.setVisibility(View.GONE);
                }
            }

            viewHolderClass.colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final int firstVisible, lastVisible;
                    firstVisible = colorLayoutManager.findFirstVisibleItemPosition();
                    lastVisible = colorLayoutManager.findLastVisibleItemPosition();

                    // Taps on the first two visible cells scroll one cell left, but never below 0,
                    // and taps on the last two scroll one right. With cells 3 to 8 visible,
                    // tapping 3 scrolls to 2 and tapping 8 scrolls to 9, revealing the next color.
                    // The visible range includes partly shown cells.
                    if (i == firstVisible || i == (firstVisible + 1)) {
                        if (i != 0)
                            colorRecyclerView.smoothScrollToPosition(i - 1);

                    } else if (i == lastVisible || i == (lastVisible - 1)) {
                        colorRecyclerView.smoothScrollToPosition(i + 1);
                    }

                    sColor = hairColors[i];
                    notifyDataSetChanged();
                    // Recolors the selected sticker; the list is only opened through the color
                    // button, which requires a selection.
                    imageSticker.applyColorFilter(hairColors[i]);

                }
            });
        }

        @Override
        public int getItemCount() {
            return hairColors.length;
        }

        /**
         * Returns the index of the last palette entry equal to sColor, or 0 when sColor is null or
         * matches nothing.
         */
        public int getColorAdapterPosition() {
            int in = 0;
            if (sColor == null)
                return in;
            for (int i = 0; i < hairColors.length; i++) {
                if (sColor.equals(hairColors[i])) {
                    in = i;
                }
            }
            return in;
        }

        class ViewHolderClass extends RecyclerView.ViewHolder {
            ImageView colorImage;
            View viewLine;

            public ViewHolderClass(@NonNull View itemView) {
                super(itemView);
                colorImage = itemView.findViewById(R.id.color_tv);
                viewLine = itemView.findViewById(R.id.viewLine);
            }
        }
    }

    /**
     * Lists the files of one category as a horizontal strip; picking one swaps the selected
     * sticker's image, or adds a new sticker when none is selected.
     */
    public class SingleLineAdapter extends RecyclerView.Adapter<SingleLineAdapter.ViewHolderClass> {

        String path[];
        String foldername;

        SingleLineAdapter(String foldername, String path[]) {

            this.path = path;
            this.foldername = foldername;
        }

        @NonNull
        @Override
        public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolderClass(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_line_adapter_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderClass viewHolderClass, @SuppressLint("RecyclerView") final int i) {

            StringBuilder stringBuilder = new StringBuilder();
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                stringBuilder.append("hairstyles/");
            } else {
                stringBuilder.append("symbol/");
            }
            // Builds root/folder/file, the same form as paths built elsewhere, so string
            // comparisons with currentPath and getPath() line up.
            stringBuilder.append(foldername).append("/").append(path[i]);
            final String itemPath = stringBuilder.toString();
            Log.d("rrrrrrrrrr", "" + path[i]);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + itemPath)).into(viewHolderClass.hairStyleImage);

            StringBuilder stringBuilder1 = new StringBuilder();
            if (stickerType == Const.STICKER_TYPE_HAIR) {
                stringBuilder1.append("hairstyles/");
            } else {
                stringBuilder1.append("symbol/");
            }
            stringBuilder1.append(foldername).append("/").append(path[0]);
            // Always the first file of this folder whatever row is bound, giving the add button
            // its fallback path.
            fStickerPath = stringBuilder1.toString();

            if (currentPath != null) {
                if (currentPath.equals(itemPath)) {
                    viewHolderClass.hairStyleImage.setBackgroundResource(R.drawable.category_select);
                    viewHolderClass.viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolderClass.hairStyleImage.setBackgroundResource(0);
                    viewHolderClass.viewLine.setVisibility(View.GONE);
                }
            }

            viewHolderClass.hairStyleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final int firstVisible, lastVisible;
                    firstVisible = singleLineLayoutManager.findFirstVisibleItemPosition();
                    lastVisible = singleLineLayoutManager.findLastVisibleItemPosition();

                    Log.d("smoothScrolllllll", "index : " + firstVisible + ",last: " + lastVisible);
                    // Same edge-scroll rule as the palette: taps near either visible edge move the
                    // strip one item so a neighbor comes into view.
                    if (i == firstVisible || i == (firstVisible + 1)) {
                        if (i != 0)
                            recyclerView.smoothScrollToPosition(i - 1);
                    } else if (i == lastVisible || i == (lastVisible - 1)) {
                        recyclerView.smoothScrollToPosition(i + 1);
                    }
                    notifyDataSetChanged();
                    StringBuilder stringBuilder = new StringBuilder();
                    if (stickerType == Const.STICKER_TYPE_HAIR) {
                        stringBuilder.append("hairstyles/");
                    } else {
                        stringBuilder.append("symbol/");
                    }
                    stringBuilder.append(foldername).append("/").append(path[i]);
                    // With a sticker selected, its bitmap and path are replaced instead of adding
                    // a new sticker, and the shared path and color follow the change.
                    if (imageSticker != null) {
                        Bitmap newBitmap = MainActivity.getbitmapfromsticker(getApplicationContext(), stringBuilder.toString());
                        Log.d("aaaaaabbbbbbcccc", "bitmap: " + newBitmap);
                        imageSticker.setPath(stringBuilder.toString());
                        imageSticker.changeStickerBitmap(newBitmap);
                        imageSticker.invalidate();
                        myStickerPath = stringBuilder.toString();
                        currentPath = stringBuilder.toString();
                        sColor = imageSticker.getsColor();
                        notifyDataSetChanged();
                    } else {
                        // Without a selection, a new sticker is created and wired up the same way
                        // the add button does it.
                        ImageSticker imageSticker;
                        imageSticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), stringBuilder.toString()));
                        colorRecyclerView.setAdapter(colorAdapter);
                        Log.d("qqqqqqqqq", "nn" + stringBuilder.toString().split("/")[1]);
                        imageSticker.setPath(stringBuilder.toString());
                        currentPath = stringBuilder.toString();
                        sColor = imageSticker.getsColor();
                        colorAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                        myStickerPath = stringBuilder.toString();
                        if (myStickerPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) || myStickerPath.toString().split("/")[1].equals(getString(R.string.assets_beard))
                                || myStickerPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                            stickColor.setVisibility(View.VISIBLE);

                        } else {
                            stickColor.setVisibility(View.GONE);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        backgroundlayout.addView(imageSticker);
                        imageSticker.startAnimation(zoom_in);
                        backgroundlayout.bringToFront();
                        imageSticker.setId(count++);
                        setCurrentEdit(imageSticker);
                        backgroundlayout.invalidate();
                        backgroundlayout.requestLayout();
                        backgroundlayout.postInvalidate();
                        StickerOperationActivity.this.imageSticker = imageSticker;
                        stickerlayout.setVisibility(View.GONE);
                        stickerOperations(imageSticker);
                        imageSticker.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(View view) {
                                disableall();
                                imageSticker.visiball();
                                bottomRecyclerLayout.setVisibility(View.VISIBLE);
                                currentPath = imageSticker.getPath();
                                sColor = imageSticker.getsColor();
                                colorAdapter.notifyDataSetChanged();
                                myStickerPath = currentPath;
                                notifyDataSetChanged();

                                // Uses the path this sticker was created with, captured from the
                                // builder, to decide whether the color tool applies.
                                if (stringBuilder.toString().split("/")[0].equals(getString(R.string.assets_hairstyle)) || stringBuilder.toString().split("/")[1].equals(getString(R.string.assets_beard))
                                        || stringBuilder.toString().split("/")[1].equals(getString(R.string.assets_mustache))) {
                                    stickColor.setVisibility(View.VISIBLE);

                                } else {
                                    stickColor.setVisibility(View.GONE);
                                }
                                StickerOperationActivity.this.imageSticker = imageSticker;
                                colorRecyclerView.scrollToPosition(colorAdapter.getColorAdapterPosition());
                                if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                                    SeekOpacity(imageSticker);
                                }
                                recyclerView.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return path.length;
        }

        /**
         * Rebuilds each item's full path and returns the index of the last one equal to
         * currentPath, or 0 when currentPath is null or nothing matches.
         */
        public int getHairstyleAdapterPosition() {
            if (currentPath == null)
                return 0;
            int in = 0;

            for (int i = 0; i < path.length; i++) {
                if (stickerType == Const.STICKER_TYPE_ADDON) {
                    if (currentPath.equals("symbol/" + foldername + "/" + path[i])) {
                        in = i;
                    }
                } else {
                    if (currentPath.equals("hairstyles/" + foldername + "/" + path[i])) {
                        in = i;
                    }
                }
            }
            return in;
        }

        class ViewHolderClass extends RecyclerView.ViewHolder {
            ImageView hairStyleImage;
            View viewLine;

            public ViewHolderClass(@NonNull View itemView) {
                super(itemView);
                hairStyleImage = itemView.findViewById(R.id.hair_styleImage);
                viewLine = itemView.findViewById(R.id.viewLine);
            }
        }
    }

    /**
     * Category strip: each cell shows the category's icon and selects that category for the grid
     * when tapped.
     */
    public class Stickercategoryadaper extends RecyclerView.Adapter<Stickercategoryadaper.MyViewHolder> {
        String[] cat;
        int cellWidth;

        public Stickercategoryadaper(String[] stickercategory) {
            this.cat = stickercategory;
        }

        @NonNull
        @Override
        public Stickercategoryadaper.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stickercategory, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Stickercategoryadaper.MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {

            // cellWidth is set in each ViewHolder constructor, which always runs before the holder
            // is bound.
            myViewHolder.mainLyt.setLayoutParams(new RelativeLayout.LayoutParams((cellWidth), RelativeLayout.LayoutParams.MATCH_PARENT));
            AssetManager assetManager = getAssets();
            InputStream istr = null;
            try {
                StringBuilder stringBuilder = new StringBuilder();
                if (stickerType == Const.STICKER_TYPE_HAIR) {
                    stringBuilder.append("hairstyleCategory/");
                } else {
                    stringBuilder.append("stickerCategory/");
                }
                // Icons are read from the category-icon tree by the same index as cat, so both
                // asset lists must line up by position.
                stringBuilder.append(stickercategoryimages[i]).append("/unselected.png");
                istr = assetManager.open(stringBuilder.toString());

                Bitmap bitimg = BitmapFactory.decodeStream(istr);
                istr.close();
                myViewHolder.imageView.setImageBitmap(bitimg);
                myViewHolder.imageView.setBackgroundResource(0);
                myViewHolder.viewLine.setVisibility(View.GONE);
                // The selected category gets the highlight background and underline, and the hair
                // toolbar icon is tinted primary.
                if (i == selectedsticker) {
                    myViewHolder.imageView.setBackgroundResource(R.drawable.category_select);
                    myViewHolder.viewLine.setVisibility(View.VISIBLE);
                    stickHair.setColorFilter(ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                }

                myViewHolder.mainLyt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Tapping a category rebuilds the grid on the UI thread with that folder's
                        // file count; a listing failure leaves the grid as it was.
                        if (stickerType == Const.STICKER_TYPE_HAIR) {
                            AssetManager assetManager = getAssets();
                            String ca = cat[i];
                            int imgcount = 0;
                            try {
                                String items[] = assetManager.list("hairstyles/" + ca);
                                imgcount = items.length;
                                stickerrecycleview.setAdapter(new Stickeradapter(StickerOperationActivity.this, cat[i], imgcount, stickerType));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            AssetManager assetManager = getAssets();
                            String ca = cat[i];
                            int imgcount = 0;
                            try {
                                String items[] = assetManager.list("symbol/" + ca);
                                imgcount = items.length;
                                stickerrecycleview.setAdapter(new Stickeradapter(StickerOperationActivity.this, cat[i], imgcount, stickerType));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        final int firstVisible, lastVisible;
                        firstVisible = categoryLayoutManager.findFirstVisibleItemPosition();
                        lastVisible = categoryLayoutManager.findLastVisibleItemPosition();
                        if (i == firstVisible || i == (firstVisible + 1)) {
                            if (i != 0)
                                stickercategoryrecycleview.smoothScrollToPosition(i - 1);

                        } else if (i == lastVisible || i == (lastVisible - 1)) {
                            stickercategoryrecycleview.smoothScrollToPosition(i + 1);
                        }

                        // Updating selectedsticker makes tap() list this category's folder for the
                        // single-line list.
                        selectedsticker = i;
                        Stickercategoryadaper.this.notifyDataSetChanged();
                        if (i != 0)
                            stickercategoryrecycleview.smoothScrollToPosition(i - 1);

                        selectedsticker = i;
                        Stickercategoryadaper.this.notifyDataSetChanged();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return cat.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout mainLyt;
            View viewLine;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.categoryimg);
                mainLyt = itemView.findViewById(R.id.mainLyt);
                viewLine = itemView.findViewById(R.id.viewLine);
                // Each cell gets an equal share of the screen width but at least 60dp: 1080 pixels
                // over 6 categories gives 180, which equals 60dp at density 3, so the cell is 180;
                // 20 categories give 54, raised to 180, and the strip scrolls. Holders only exist
                // when cat has items, so the division never sees zero.
                int share = (Const.getScreenWidth() / cat.length);
                int minWidth = Const.dpToPx(60);
                if (share <= minWidth)
                    cellWidth = minWidth;
                else
                    cellWidth = share;
            }
        }
    }

    /**
     * A LinearLayoutManager that always lays out horizontally and smooth-scrolls faster than the
     * default.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {

        /**
         * 10 ms per inch versus LinearSmoothScroller's default of 25; at 420 dpi that is about
         * 0.024 ms per pixel.
         */
        private static final float MILLISECONDS_PER_INCH = 10f;
        private Context mContext;

        MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * The one-argument LinearLayoutManager constructor sets a vertical orientation through
         * setOrientation, so this override is what turns both lists horizontal; any orientation
         * passed in is ignored.
         */
        @Override
        public void setOrientation(int orientation) {
            super.setOrientation(HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {

                // Delegates to LinearLayoutManager, which supplies the scroll direction toward the
                // target position.
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
