/*
 * Main photo-editing screen: it shows one working image in a frame sized to the screen and lets
 * the user crop, smooth skin, add hair or stickers, apply filters and save. Edit history is kept
 * as two stacks of image file paths; the top of the undo stack is always the image currently
 * committed, and every committed edit pushes a new file and clears the redo stack. Crop,
 * smoothing, hair and sticker edits run in child activities that get the current path and return a
 * new one through onActivityResult. Filters are previewed through a horizontal list whose taps
 * render the shared bitmap with GPUImage on a background task; Done commits the preview, while
 * Close, Exit and Back restore the undo-stack top. Saving writes a JPEG to external storage,
 * triggers a media scan and hands the path to the share screen.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.CDialog;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Const;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.ImageUtils;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Preference;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.stickerlib.ImageSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Stack;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The activity is its own click listener; findViews wires every toolbar and panel button to it, so
 * onClick dispatches purely on view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout backgroundlayout;
    RelativeLayout bottomMenu;
    LinearLayout bottomLayout;
    LinearLayout bottomLinear;
    RelativeLayout bottomRecyclerLayout;
    Bundle extras;
    RelativeLayout filterCancel;
    RelativeLayout filterDone;
    RecyclerView filter_recycleview;
    RecyclerViewDataAdapter filteradapter;
    /**
     * Size in pixels of the current bitmap, copied in adjustResultSize and used as the unscaled
     * frame size.
     */
    float frameHeight;
    float frameWidth;
    public GPUImage gpuImage;
    MyCustomLayoutManager filterLayoutManager;
    ImageView imageREDO;
    ImageView imageUNDO;
    /**
     * Percentage applied to the frame size; 100 keeps the bitmap's own size.
     */
    float scalePercent;
    RelativeLayout filterPanel;
    RelativeLayout undoRedoBar;
    public ImageView mainmageview;
    /**
     * Frame size after scaling, written only by applyScalePercent and passed on to
     * adjustFrameSize.
     */
    float newHeight;
    float newWidth;
    Preference preference;
    RelativeLayout reDo;
    RelativeLayout relBtn_filter;
    RelativeLayout relBtn_hair;
    RelativeLayout relBtn_smoothning;
    RelativeLayout relBtn_sticker;
    RelativeLayout relSave;
    RelativeLayout rel_crop;
    RelativeLayout rlBtn_img_picker;
    RelativeLayout rlExit;
    RelativeLayout rlHeader;
    public String imagePath;
    float screenDensity;
    RelativeLayout unDo;
    /**
     * Current base image. Filters read it, child results and undo/redo replace it, and
     * adjustResultSize sizes the frame from it, so it must be reassigned before any of those are
     * called.
     */
    public Bitmap bitmap = null;
    /**
     * Set to true when a non-original filter is rendered and false when Original is chosen; it is
     * written on the background thread of the filter task.
     */
    public boolean filterApplied = false;

    /**
     * Shared strength for the filters built below. With 2.0, exposure gets 0.5, hue 20 and the
     * vignette center (0.5, 0.5).
     */
    float eff = 2.0f;
    /**
     * Paths undone and available for redo; the top is the most recent one undone.
     */
    private Stack<String> mRedoPaths = new Stack<>();
    /**
     * History of committed images; the bottom entry is the first image and the top is the one on
     * screen. undo never pops the last entry.
     */
    private Stack<String> mUndoPaths = new Stack<>();

    /**
     * Decodes an image from the app's assets at the given path. The stream is closed by
     * try-with-resources, and an IOException is logged and turns into null.
     */
    public static Bitmap getbitmapfromsticker(Context c, String path) {
        try (InputStream in = c.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // An interstitial ad is requested as the screen opens; filter Done and a successful
        // gallery pick request one as well.
        Util.showInterstitialGoogleAd(MainActivity.this);
        screenDensity = getResources().getDisplayMetrics().density;
        preference = new Preference(this);
        // The "picture" extra carries the starting image path. Without extras no bitmap is loaded
        // and both history stacks stay empty.
        extras = getIntent().getExtras();
        findViews();
        if (extras != null) {
            imagePath = extras.getString("picture");
            bitmap = BitmapFactory.decodeFile(imagePath);
            // The starting path becomes the history base, so undo can always come back to it.
            mUndoPaths.push(imagePath);
            mainmageview.setImageBitmap(bitmap);
            adjustResultSize();
        }
        // Set up here rather than when the filter panel opens, because the filter list's scroll
        // logic reads visible positions from this same manager.
        filterLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        filter_recycleview.setLayoutManager(filterLayoutManager);
        refreshUNDOREDO();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Exit first closes an open filter list and throws its preview away by reloading the
            // undo-stack top; only when no list is open does it ask to leave the screen.
            case R.id.rlExit:
                if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
                    bottomRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    bottomRecyclerLayout.setVisibility(View.GONE);
                    rlHeader.animate().translationY(0);
                    undoRedoBar.animate().translationY(0);
                    // Resetting the selection to 0 means that, on the next opening, tapping
                    // Original is ignored because it already counts as selected.
                    Const.selection = 0;
                    bottomMenu.setVisibility(View.VISIBLE);
                    bitmap = BitmapFactory.decodeFile(mUndoPaths.peek());
                    mainmageview.setImageBitmap(bitmap);
                    adjustResultSize();
                } else {
                    exitAct();
                }
                break;
            // Done commits the filter preview: the bitmap on screen, not the base bitmap, is saved
            // as a new file and pushed as a new history step.
            case R.id.filterDone:
                Util.showInterstitialGoogleAd(MainActivity.this);
                filterPanel.setVisibility(View.GONE);
                filterPanel.animate().translationY(0);
                bottomRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                bottomRecyclerLayout.setVisibility(View.GONE);
                rlHeader.animate().translationY(0);
                undoRedoBar.animate().translationY(0);
                // The drawable set on the image view holds the rendered filter result, so this
                // picks up the preview the user is looking at.
                bitmap = ((BitmapDrawable) mainmageview.getDrawable()).getBitmap();
                // saveImageToInternalStorage returns the path at once and writes the file in the
                // background, so the path is on the stack before the write has finished.
                pushNewStep(saveImageToInternalStorage(getApplicationContext(), bitmap));
                mainmageview.setImageBitmap(bitmap);
                bottomMenu.setVisibility(View.VISIBLE);
                bottomMenu.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                Const.selection = 0;
                refreshUNDOREDO();
                break;
            // Close drops the preview: closeIt reloads the undo-stack top in the background and
            // restores the header and menu.
            case R.id.filterClose:
                closeIt();
                filterPanel.setVisibility(View.GONE);
                filterPanel.animate().translationY(0);
                break;
            case R.id.reDo:
                redo();
                return;
            case R.id.unDo:
                undo();
                return;
            case R.id.rlBtn_img_picker:
                changeEffect(findViewById(R.id.btn_img_picker), findViewById(R.id.txt_img_picker));
                // Sticker handles are disabled and the filter list is closed before the gallery
                // opens; the pick comes back with request code 1.
                clearAll();
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                return;
            // Opening the filter panel slides the header up, swaps the bottom menu for the filter
            // list and builds a fresh adapter each time.
            case R.id.relBtn_filter:
                changeEffect(findViewById(R.id.btn_filter), findViewById(R.id.txt_filter));
                filterPanel.setVisibility(View.VISIBLE);
                filterPanel.animate().translationY(0);
                rlHeader.animate().translationY(-rlHeader.getHeight());
                bottomRecyclerLayout.setVisibility(View.VISIBLE);
                bottomRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                bottomMenu.setVisibility(View.GONE);
                filteradapter = new RecyclerViewDataAdapter();
                filter_recycleview.setAdapter(filteradapter);
                return;
            // Hair and sticker open the same child activity; only the stickerType extra and the
            // request code (2020 for hair, 2222 for stickers) differ.
            case R.id.relBtn_hair:
                changeEffect(findViewById(R.id.btn_hair), findViewById(R.id.txt_hair));
                if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
                    bottomRecyclerLayout.setVisibility(View.GONE);
                    rlHeader.animate().translationY(0);
                    undoRedoBar.animate().translationY(0);
                }
                Intent intent = new Intent(getApplicationContext(), StickerOperationActivity.class);
                // The child gets the undo-stack top as its input, falling back to the redo-stack
                // top when the undo stack is empty.
                if (mUndoPaths.empty()) {
                    intent.putExtra("imagePath", mRedoPaths.peek());
                } else {
                    intent.putExtra("imagePath", mUndoPaths.peek());
                }
                intent.putExtra("stickerType", Const.STICKER_TYPE_HAIR);
                startActivityForResult(intent, 2020);
                overridePendingTransition(R.anim.slide_in, R.anim.hold_act);
                return;
            case R.id.relBtn_sticker:
                changeEffect(findViewById(R.id.btn_sticker), findViewById(R.id.txt_sticker));
                if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
                    bottomRecyclerLayout.setVisibility(View.GONE);
                    rlHeader.animate().translationY(0);
                    undoRedoBar.animate().translationY(0);
                }
                intent = new Intent(getApplicationContext(), StickerOperationActivity.class);
                if (mUndoPaths.empty()) {
                    intent.putExtra("imagePath", mRedoPaths.peek());
                } else {
                    intent.putExtra("imagePath", mUndoPaths.peek());
                }
                intent.putExtra("stickerType", Const.STICKER_TYPE_ADDON);
                startActivityForResult(intent, 2222);
                overridePendingTransition(R.anim.slide_in, R.anim.hold_act);
                return;
            // With the filter list open, Save only closes the list and brings the menu back; a
            // second tap does the actual save.
            case R.id.relSave:
                if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
                    bottomRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    bottomRecyclerLayout.setVisibility(View.GONE);
                    bottomMenu.setVisibility(View.VISIBLE);
                    bottomMenu.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                    return;
                } else {
                    // Without storage access the click only asks for it; Save is tapped again
                    // once it is granted.
                    if (!isStoragePermissionGranted()) {
                        return;
                    }
                    CDialog.showLoading(MainActivity.this);
                    // Sticker views are disabled and the frame redrawn before the image is
                    // captured from the view.
                    disableall();
                    backgroundlayout.invalidate();
                    // The image saved is the drawable shown in the view, written by
                    // createDirectoryAndSaveFile as JPEG into a folder named after the app.
                    File file = createDirectoryAndSaveFile(((BitmapDrawable) mainmageview.getDrawable()).getBitmap());

                    // The media scanner is asked to index the new file, and a broadcast is sent as
                    // well: a scan-file intent on KitKat and later, a media-mounted intent for the
                    // storage root before that.
                    MediaScannerConnection.scanFile(MainActivity.this, new String[]{file.getAbsolutePath()}, null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(file));
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();

                    // After saving, the screen hands the file path to the share screen and
                    // finishes itself.
                    Intent act = new Intent(MainActivity.this, ActivityShareFromSave.class);
                    act.putExtra("path", file.getAbsolutePath());
                    startActivity(act);
                    finish();
                    overridePendingTransition(R.anim.slide_in, R.anim.hold_act);
                    // The loading dialog shown at the start of saving is dismissed one second
                    // later from a posted runnable, after this activity has already called finish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CDialog.hideLoading();
                        }
                    }, 1000);
                    return;
                }
            // Crop passes the current image to the crop activity with request code 1111; smoothing
            // below follows the same pattern with 1010.
            case R.id.rel_crop:
                changeEffect(findViewById(R.id.btn_crop), findViewById(R.id.txt_crop));
                if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
                    bottomRecyclerLayout.setVisibility(View.GONE);
                    rlHeader.animate().translationY(0);
                    undoRedoBar.animate().translationY(0);
                }
                intent = new Intent(getApplicationContext(), CropActivity.class);
                if (mUndoPaths.empty()) {
                    intent.putExtra("imagePath", mRedoPaths.peek());
                } else {
                    intent.putExtra("imagePath", mUndoPaths.peek());
                }
                startActivityForResult(intent, 1111);
                overridePendingTransition(R.anim.slide_in, R.anim.hold_act);
                return;
            case R.id.relBtn_smoothning:
                changeEffect(findViewById(R.id.btn_smoothning), findViewById(R.id.txt_smoothning));
                if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
                    bottomRecyclerLayout.setVisibility(View.GONE);
                    rlHeader.animate().translationY(0);
                    undoRedoBar.animate().translationY(0);
                }
                intent = new Intent(getApplicationContext(), SkinSmoothningActivity.class);
                if (mUndoPaths.empty()) {
                    intent.putExtra("imagePath", mRedoPaths.peek());
                } else {
                    intent.putExtra("imagePath", mUndoPaths.peek());
                }
                startActivityForResult(intent, 1010);
                overridePendingTransition(R.anim.slide_in, R.anim.hold_act);
                return;
            default:
                return;
        }
    }


    @Override
    public void onBackPressed() {
        // Back behaves like the filter Close button while the filter list is showing, and
        // otherwise asks before leaving.
        if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
            closeIt();
            filterPanel.setVisibility(View.GONE);
            filterPanel.animate().translationY(0);
        } else {
            exitAct();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath;
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Util.showInterstitialGoogleAd(MainActivity.this);
            // The picked URI is resolved to a file path through the "_data" column; a null cursor
            // shows a no-image toast and leaves the history unchanged.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{"_data"}, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
                imagePath = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.close();
                // The picked file is loaded scaled and compressed, then saved as a fresh internal
                // copy, and that copy, not the gallery file, becomes the history step. imagePath
                // still holds the gallery path.
                this.bitmap = ImageUtils.getInstant(getApplicationContext()).getScaledAndCompressedBitmap(imagePath);
                this.mainmageview.setImageBitmap(this.bitmap);
                Const.selection = 0;
                pushNewStep(saveImageToInternalStorage(getApplicationContext(), bitmap));
                Log.d("undoooooooooo", "1: " + mUndoPaths.size() + "\n" + imagePath);
            } else {
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 1010 && resultCode == RESULT_OK && data != null) {
            // Smoothing and crop return their output path in the "myResult" extra; the sticker and
            // hair results use "myResult22".
            filePath = data.getStringExtra("myResult");
            Log.d("checkandtest", filePath);
            // For smoothing only, a failure while decoding or pushing is caught and logged,
            // leaving the previous image in place.
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
                Log.d("checkandtest1111", "" + bitmap);
                mainmageview.setImageBitmap(bitmap);
                pushNewStep(filePath);
                Log.d("undoooooooooo", "1010" + mUndoPaths.size() + "\n" + filePath);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("checkandtest1111", "" + e);
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            filePath = data.getStringExtra("myResult");
            bitmap = BitmapFactory.decodeFile(filePath);
            pushNewStep(filePath);
            Log.d("undoooooooooo", "1111" + mUndoPaths.size() + "\n" + filePath);
            mainmageview.setImageBitmap(bitmap);
            bottomLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().popBackStack();
        } else if (requestCode == 2222 && resultCode == RESULT_OK && data != null) {
            filePath = data.getStringExtra("myResult22");
            bitmap = BitmapFactory.decodeFile(filePath);
            pushNewStep(filePath);
            Log.d("undoooooooooo", "2222" + mUndoPaths.size() + "\n" + filePath);
            mainmageview.setImageBitmap(bitmap);
            bottomLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().popBackStack();
        } else if (requestCode == 2020 && resultCode == RESULT_OK && data != null) {
            filePath = data.getStringExtra("myResult22");
            bitmap = BitmapFactory.decodeFile(filePath);
            pushNewStep(filePath);
            Log.d("undoooooooooo", "2222" + mUndoPaths.size() + "\n" + filePath);
            mainmageview.setImageBitmap(bitmap);
            bottomLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().popBackStack();
        }
        // These run for every result, including cancelled ones, so the frame is re-fitted to
        // whatever bitmap is current and the undo and redo icons are refreshed.
        adjustResultSize();
        refreshUNDOREDO();

    }


    @SuppressLint("StaticFieldLeak")
    private void closeIt() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                bottomRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                bottomRecyclerLayout.setVisibility(View.GONE);
                rlHeader.animate().translationY(0);
                undoRedoBar.animate().translationY(0);
                bottomMenu.setVisibility(View.VISIBLE);
                bottomMenu.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                Const.selection = 0;
            }

            @Override
            protected Void doInBackground(Void... params) {
                bitmap = BitmapFactory.decodeFile(mUndoPaths.peek());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mainmageview.setImageBitmap(bitmap);
            }
        }.execute();

    }


    @SuppressLint("StaticFieldLeak")
    public String saveImageToInternalStorage(final Context context, final Bitmap bitmap) {
        // The current time in milliseconds makes each name unique for saves that fall in different
        // milliseconds, giving names such as "snap_snap11" followed by the millis and
        // Const.fileExt.
        final String str = "snap11" + System.currentTimeMillis();
        ContextWrapper cw = new ContextWrapper(context);
        // getDir returns a private app directory, created if it does not exist.
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);
        final File file = new File(directory, "snap_" + str + Const.fileExt);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(MainActivity.this);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    OutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    Log.d("V1_Original : ", " : " + file.getAbsolutePath());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();
            }
        }.execute();

        return file.getAbsolutePath();
    }

    /**
     * Looks up every view and registers this activity as click listener on each button; onCreate
     * calls it before anything that touches these fields.
     */
    private void findViews() {
        backgroundlayout = findViewById(R.id.backgroundlayout2);
        filterPanel = findViewById(R.id.kkk);
        bottomLayout = findViewById(R.id.bottomLayout);
        mainmageview = findViewById(R.id.mainImageView);
        relBtn_smoothning = findViewById(R.id.relBtn_smoothning);
        rlBtn_img_picker = findViewById(R.id.rlBtn_img_picker);
        relBtn_sticker = findViewById(R.id.relBtn_sticker);
        relSave = findViewById(R.id.relSave);
        relBtn_filter = findViewById(R.id.relBtn_filter);
        filter_recycleview = findViewById(R.id.filter_recycleview);
        rel_crop = findViewById(R.id.rel_crop);
        relBtn_hair = findViewById(R.id.relBtn_hair);
        bottomRecyclerLayout = findViewById(R.id.bottmomlayout);
        // The single GPUImage instance is shared by every filter render; applyEffect swaps its
        // filter before each render.
        gpuImage = new GPUImage(getApplicationContext());
        reDo = findViewById(R.id.reDo);
        unDo = findViewById(R.id.unDo);
        filterCancel = findViewById(R.id.filterClose);
        filterDone = findViewById(R.id.filterDone);
        rlExit = findViewById(R.id.rlExit);
        bottomMenu = findViewById(R.id.bl);
        rlHeader = findViewById(R.id.rlHeader);
        imageUNDO = findViewById(R.id.imageUNDO);
        imageREDO = findViewById(R.id.imageREDO);
        undoRedoBar = findViewById(R.id.l2m);
        bottomLinear = findViewById(R.id.bottomLinear);
        relSave.setOnClickListener(this);
        rlBtn_img_picker.setOnClickListener(this);
        relBtn_sticker.setOnClickListener(this);
        relBtn_smoothning.setOnClickListener(this);
        relBtn_filter.setOnClickListener(this);
        rel_crop.setOnClickListener(this);
        filterDone.setOnClickListener(this);
        filterCancel.setOnClickListener(this);
        rlExit.setOnClickListener(this);
        reDo.setOnClickListener(this);
        unDo.setOnClickListener(this);
        relBtn_hair.setOnClickListener(this);
    }

    /**
     * Puts the screen back to its resting state: stickers disabled, bottom menu visible, filter
     * list hidden and header and undo bar back in place. Each animation runs only when the
     * visibility actually changes.
     */
    public void clearAll() {
        disableall();
        if (bottomMenu.getVisibility() != View.VISIBLE) {
            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
        }
        if (bottomRecyclerLayout.getVisibility() == View.VISIBLE) {
            bottomRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
            bottomRecyclerLayout.setVisibility(View.GONE);
            rlHeader.animate().translationY(0);
            undoRedoBar.animate().translationY(0);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80 into a folder named after the app under the external
     * storage root, creating the folder when it is missing. The name uses a random int, which may
     * be negative, such as Img-1234 plus Const.fileExt.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave) {
        String f = String.valueOf(Environment.getExternalStorageDirectory());
        String n = getResources().getString(R.string.app_name);
        File fd = new File(f + "/" + n);
        if (!fd.exists()) {
            fd.mkdirs();
        }
        int i = new Random().nextInt();
        File myImageFile = new File(fd, "Img" + i + Const.fileExt);
        // If that random name is already taken, the older file is deleted and replaced.
        if (myImageFile.exists()) {
            myImageFile.delete();
        }
        // Write errors are only logged; the File is returned either way.
        try {
            FileOutputStream out = new FileOutputStream(myImageFile);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myImageFile;
    }

    /**
     * Confirmation dialog: the positive button finishes the activity and discards unsaved edits;
     * the negative button only closes the dialog.
     */
    public void exitAct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.discard_msg));
        builder.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Filter kinds that createFilterForType maps to GPUImage filter instances.
     */
    enum FilterType {
        CONTRAST,
        GAMMA,
        GAUSSIAN_BLUR,
        GRAYSCALE,
        EXPOSURE,
        HUE,
        CROSSHATCH,
        COLORSPACE,
        MATRIX,
        VIGNETTE,
        DILATION,
        SEPIA,
        RED,
        GREEN,
        BLUE,
    }

    /**
     * Builds a new filter for the given kind, scaled from eff. The matrix case uses intensity
     * eff/2 and a 4×4 matrix whose diagonal is 1, 2, 2, 1 when eff is 2.0; the RGB cases raise a
     * single channel to 1.2 and leave the other two at 1.
     */
    GPUImageFilter createFilterForType(MainActivity.FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter(eff);
            case GAMMA:
                return new GPUImageGammaFilter(eff);
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(eff / 4);
            case HUE:
                return new GPUImageHueFilter(eff * 10);
            case CROSSHATCH:
                return new GPUImageCrosshatchFilter();
            case COLORSPACE:
                return new GPUImageCGAColorspaceFilter();
            case MATRIX:
                return new GPUImageColorMatrixFilter(
                        eff / 2,
                        new float[]{
                                eff / 2,
                                0.0f,
                                0.0f,
                                0.0f,
                                0.0f,
                                eff,
                                0.0f,
                                0.0f,
                                0.0f,
                                0.0f,
                                eff,
                                0.0f,
                                0.0f,
                                0.0f,
                                0.0f,
                                eff / 2
                        }
                );
            // The vignette center is eff/4 on both axes, so with eff at 2.0 it sits at (0.5, 0.5);
            // the color, start and end arguments are fixed.
            case VIGNETTE:
                PointF centerPoint = new PointF();
                centerPoint.x = eff / 4;
                centerPoint.y = eff / 4;
                return new GPUImageVignetteFilter(centerPoint, new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f);
            case DILATION:
                return new GPUImageDilationFilter(1);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case RED:
                return new GPUImageRGBFilter(1.2f, 1f, 1f);
            case GREEN:
                return new GPUImageRGBFilter(1f, 1.2f, 1f);
            case BLUE:
                return new GPUImageRGBFilter(1f, 1f, 1.2f);
            default:
                return null;
        }
    }

    /**
     * Labels for the filter list. The index of each label is the case number in applyEffect, and
     * its lowercase form is the drawable name used for the thumbnail, such as drawable/gamma.
     */
    public String[] filterName = {"Original",
            "Gamma",
            "Blur",
            "Gray",
            "Exposure",
            "Hue",
            "Vignette",
            "Sepia",
            "Red",
            "Green",
            "Blue",
            "Mono",
            "Sharpen",
            "Emboss",
            "Haze",
            "Sketch",
            "Invert"};

    /**
     * Sets the shared gpuImage filter for the list index i. Index 0, Original, returns without
     * changing it, because the caller then shows the unfiltered bitmap instead of rendering.
     */
    private void applyEffect(final int i) {
        switch (i) {
            case 0:
                return;
            case 1:
                gpuImage.setFilter(new GPUImageGammaFilter(eff));
                return;
            case 2:
                gpuImage.setFilter(new GPUImageGaussianBlurFilter());
                return;
            case 3:
                gpuImage.setFilter(new GPUImageGrayscaleFilter());
                return;
            case 4:
                gpuImage.setFilter(new GPUImageExposureFilter(eff / 4));
                return;
            case 5:
                gpuImage.setFilter(new GPUImageHueFilter(eff * 10));
                return;
            case 6:
                PointF centerPoint = new PointF();
                centerPoint.x = eff / 4;
                centerPoint.y = eff / 4;
                gpuImage.setFilter(new GPUImageVignetteFilter(centerPoint, new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f));
                return;
            case 7:
                gpuImage.setFilter(new GPUImageSepiaToneFilter());
                return;
            case 8:
                gpuImage.setFilter(new GPUImageRGBFilter(1.2f, 1f, 1f));
                return;
            case 9:
                gpuImage.setFilter(new GPUImageRGBFilter(1f, 1.2f, 1f));
                return;
            case 10:
                gpuImage.setFilter(new GPUImageRGBFilter(1f, 1f, 1.2f));
                return;
            case 11:
                gpuImage.setFilter(new GPUImageMonochromeFilter());
                return;
            case 12:
                gpuImage.setFilter(new GPUImageSharpenFilter());
                return;
            case 13:
                gpuImage.setFilter(new GPUImageEmbossFilter());
                return;
            case 14:
                gpuImage.setFilter(new GPUImageHazeFilter());
                return;
            case 15:
                gpuImage.setFilter(new GPUImageSketchFilter());
                return;
            case 16:
                gpuImage.setFilter(new GPUImageColorInvertFilter());
        }
    }

    /**
     * Filter list adapter: one row per filterName entry. A tap renders the shared bitmap with the
     * chosen filter and shows the result without committing it.
     */
    public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {
        int paddingPixel = 0;

        public RecyclerViewDataAdapter() {
            float density = getResources().getDisplayMetrics().density;
            // Three density-independent pixels converted to pixels, for example 9 px at density
            // 3.0.
            paddingPixel = (int) (3.0f * density);
        }

        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_effect_img, viewGroup, false));
        }

        public void onBindViewHolder(ItemRowHolder mainHolder, final int position) {
            // Looks up the thumbnail drawable by name at runtime, so each label needs a drawable
            // with the same lowercase name.
            mainHolder.img.setImageResource(getResources().getIdentifier("drawable/" + filterName[position].toLowerCase(), null, MainActivity.this.getPackageName()));
            mainHolder.txt.setText(filterName[position]);
            mainHolder.img.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onClick(View v) {
                    // Const.selection holds the last tapped index, so tapping the item that is
                    // already selected does nothing.
                    if (position != Const.selection) {
                        showFilterAd();
                        int firstVisible = filterLayoutManager.findFirstVisibleItemPosition();
                        int lastVisible = filterLayoutManager.findLastVisibleItemPosition();
                        // Keeps a neighbour in view: a tap on the first or second visible item
                        // scrolls toward the previous item and a tap on the last or second-to-last
                        // scrolls toward the next. With items 3 to 7 visible, tapping 3 scrolls to
                        // 2 and tapping 7 scrolls to 8.
                        if (position == firstVisible || position == firstVisible + 1) {
                            if (position != 0) {
                                filter_recycleview.smoothScrollToPosition(position - 1);
                            }
                        } else if (position == lastVisible || position == lastVisible - 1) {
                            filter_recycleview.smoothScrollToPosition(position + 1);
                        }
                        // Selection is recorded before the render starts, so a second tap on the
                        // same item while the task is running is ignored.
                        Const.selection = position;
                        new AsyncTask<Void, Void, Void>() {
                            Bitmap filteredBitmap;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                CDialog.showLoading(MainActivity.this);
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // applyEffect runs on the background thread and changes gpuImage's
                                // filter before the render below reads it.
                                applyEffect(position);
                                if (position == 0) {
                                    if (bitmap != null) {
                                        MainActivity.this.filterApplied = false;
                                        filteredBitmap = MainActivity.this.bitmap;
                                    }
                                } else if (bitmap != null) {
                                    MainActivity.this.filterApplied = true;
                                    int width = MainActivity.this.bitmap.getWidth();
                                    // The width is made even by dropping one column, for example
                                    // 1001×800 becomes 1000×800, and the rescaled bitmap replaces
                                    // the base bitmap.
                                    if (width % 2 != 0)
                                        width -= 1;
                                    MainActivity.this.bitmap = Bitmap.createScaledBitmap(MainActivity.this.bitmap, width, MainActivity.this.bitmap.getHeight(), true);
                                    filteredBitmap = MainActivity.this.gpuImage.getBitmapWithFilterApplied(MainActivity.this.bitmap);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // Shown only, not committed: Done saves this result as a new
                                // history step, while Close, Exit and Back reload the undo-stack
                                // top.
                                mainmageview.setImageBitmap(filteredBitmap);
                                notifyDataSetChanged();
                                CDialog.hideLoading();
                            }
                        }.execute();

                    }
                }
            });
        }

        public int getItemCount() {
            return filterName.length;
        }

        /**
         * Holds the row views; only img and txt are used by onBindViewHolder.
         */
        class ItemRowHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView txt;
            CardView rel;
            View viewLine;

            ItemRowHolder(View view) {
                super(view);
                img = view.findViewById(R.id.recycleImage);
                txt = view.findViewById(R.id.txt_effect);
                rel = view.findViewById(R.id.filter_rel);
                viewLine = view.findViewById(R.id.viewLine);
            }
        }
    }

    /**
     * Horizontal layout manager with a slower smooth scroll, used for the filter list's automatic
     * scrolling.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 350.0f;
        private Context mContext;

        public MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * Whatever orientation is requested, horizontal is set.
         */
        public void setOrientation(int orientation) {
            super.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        /**
         * Smooth scrolls use a scroller whose speed is fixed by MILLISECONDS_PER_INCH instead of
         * the default scroller.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Time per pixel is 350 ms per inch divided by the screen's dpi; at 480 dpi
                    // that gives about 0.73 ms per pixel.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * newHeight and newWidth are the frame dimensions scaled by scalePercent. adjustResultSize
     * must set scalePercent, frameWidth and frameHeight before calling this.
     */
    public void applyScalePercent() {
        newHeight = (frameHeight * scalePercent) / 100;
        newWidth = (frameWidth * scalePercent) / 100;
    }

    /**
     * When true, 170 dp rather than 120 dp is kept free below the image frame.
     */
    boolean adVisible = false;

    /**
     * Fits the frame around the current bitmap: it starts from the bitmap size, scales it to fill
     * the free height, and scales it again by width when it would be too wide. A null bitmap
     * leaves the frame unchanged.
     */
    public void adjustResultSize() {
        if (bitmap == null) {
            return;
        }


        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();

        // Space in dp kept for the bottom controls, converted to pixels with the screen density
        // below.
        int totalBottomButtonHeight = adVisible ? 170 : 120;

        int limitedSize = (int) (Const.getScreenHeight() - totalBottomButtonHeight * screenDensity);

        // The frame may use the screen width less 20 dp, for example 1080 − 20×3 = 1020 px at
        // density 3.
        int widthLimit = (int) (Const.getScreenWidth() - 20 * screenDensity);

        // scalePercent is a percentage that scales the bitmap to fill limitedSize in height. For example,
        // with a 1000×2000 bitmap, a 1920 px screen, density 3 and no ad, limitedSize is 1920 −
        // 120×3 = 1560, scalePercent is 78, and the frame becomes 780×1560.
        scalePercent = ((limitedSize * 100)) / frameHeight;
        applyScalePercent();

        // If the scaled width exceeds the screen width less a 20 dp margin, the percentage is
        // recomputed from the width. For example, with a 2000×1000 bitmap on a 1080 px wide screen
        // at density 3, widthLimit is 1020, so scalePercent is 51 and the frame becomes 1020×510.
        if (newHeight > limitedSize) {
            scalePercent = (limitedSize * 100) / frameHeight;
            applyScalePercent();
        } else if (newWidth > widthLimit) {
            scalePercent = (widthLimit * 100) / frameWidth;
            applyScalePercent();
        }
        // The computed size is applied to the frame layout, which then resizes the image view
        // inside it.
        adjustFrameSize(newHeight, newWidth);
        refreshUNDOREDO();
    }

    /**
     * Floors both sizes to whole pixels, for example 780.6 becomes 780, and centers the frame in
     * its parent.
     */
    public void adjustFrameSize(float changedHeight, float changedWidth) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) Math.floor(changedWidth), (int) Math.floor(changedHeight));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundlayout.setLayoutParams(layoutParams);
        mainmageview.invalidate();
    }

    /**
     * Calls disableAll on each ImageSticker child of the frame; children of any other type are
     * skipped.
     */
    public void disableall() {
        for (int i = 0; i < backgroundlayout.getChildCount(); i++) {
            if (backgroundlayout.getChildAt(i) instanceof ImageSticker) {
                ImageSticker stickerView = (ImageSticker) backgroundlayout.getChildAt(i);
                stickerView.disableAll();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial, or an empty result array, asks for WRITE_EXTERNAL_STORAGE again with request
        // code 1, unless the user denied it for good.
        if ((grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Before Android 6.0 the permission is granted at install time, so true is returned. From 6.0
     * on a missing permission starts a request with code 1 and returns false, and the caller stops
     * there.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Moves the current image to the redo stack and shows the one below it. With history [A, B,
     * C], undo leaves [A, B] and redo [C], and B is shown. It needs at least two entries, so the
     * base image is never undone.
     */
    void undo() {
        if (mUndoPaths.size() > 1) {
            try {
                mRedoPaths.push(mUndoPaths.pop());
                // The image is decoded again from its file path; history keeps only paths, never
                // bitmaps.
                bitmap = BitmapFactory.decodeFile(mUndoPaths.peek());
                Log.d("undoooooooooo", "Undo" + mUndoPaths.peek());
                mainmageview.setImageBitmap(bitmap);
                adjustResultSize();
                refreshUNDOREDO();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new edit starts a new branch, so the steps that redo could bring back are dropped.
     */
    private void pushNewStep(String path) {
        mUndoPaths.push(path);
        mRedoPaths.clear();
    }

    /**
     * Reverses undo: with history [A, B] and redo [C], redo gives [A, B, C] and shows C. An empty
     * redo stack leaves everything unchanged.
     */
    void redo() {
        if (mRedoPaths.size() > 0) {
            try {
                mUndoPaths.push(mRedoPaths.pop());
                bitmap = BitmapFactory.decodeFile(mUndoPaths.peek());
                Log.d("undoooooooooo", "redo" + mUndoPaths.peek());
                mainmageview.setImageBitmap(bitmap);
                adjustResultSize();
                refreshUNDOREDO();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each button gets one drawable when its action has nothing to do and another when it can act:
     * undo needs two or more entries, redo needs at least one.
     */
    private void refreshUNDOREDO() {
        if (mUndoPaths.size() <= 1) {
            imageUNDO.setImageResource(R.drawable.undo_u);
        } else {
            imageUNDO.setImageResource(R.drawable.undo);
        }
        if (mRedoPaths.size() < 1) {
            imageREDO.setImageResource(R.drawable.redo_u);
        } else {
            imageREDO.setImageResource(R.drawable.redo);
        }
    }

    /**
     * Advances a counter stored in preferences and resets it to 0 after it reaches
     * Const.AdFilterCnt; with a limit of 3 it runs 0, 1, 2, 3, 0.
     */
    public void showFilterAd() {
        if (preference.getInteger("adFilterCnt") == Const.AdFilterCnt) {
            preference.setInteger("adFilterCnt", 0);
        } else {
            preference.setInteger("adFilterCnt", preference.getInteger("adFilterCnt") + 1);
        }
    }

    /**
     * Gives each RelativeLayout child the same width, the screen width divided by
     * Const.mainMenuCnt but no less than Const.dpToPx(75). With a 1080 px screen and 6 items the
     * share is 180 px, and if dpToPx(75) returns 225, 225 is used.
     */
    public void setBottomItemSize(ViewGroup linearLayout) {
        int itemWidth = Const.getScreenWidth() / Const.mainMenuCnt;
        int minWidth = Const.dpToPx(75);
        if (itemWidth <= minWidth) {
            itemWidth = minWidth;
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof RelativeLayout) {
                child.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Highlights one toolbar button: every RelativeLayout child of bottomLinear is tinted back to
     * iconTint, then the given icon and label get iconSelectTint. Each such child must hold an
     * ImageView at index 0 and a TextView at index 1, or the casts fail.
     */
    private void changeEffect(ImageView select, TextView txt_select) {
        int childcount = bottomLinear.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View childView = bottomLinear.getChildAt(i);
            if (childView instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) childView;
                ((ImageView) rl.getChildAt(0)).setColorFilter(getResources().getColor(R.color.iconTint));
                ((TextView) rl.getChildAt(1)).setTextColor(getResources().getColor(R.color.iconTint));
            }
        }
        select.setColorFilter(getResources().getColor(R.color.iconSelectTint));
        txt_select.setTextColor(getResources().getColor(R.color.iconSelectTint));
    }

}
