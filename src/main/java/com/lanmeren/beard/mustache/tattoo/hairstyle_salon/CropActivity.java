/*
 * Lets the user crop an image file whose path arrives in the "imagePath" intent extra, then writes
 * the crop to app-private storage and returns the new path to the caller. onCreate wires the ratio
 * buttons to onClick, which switches the crop view's mode and moves the highlight through
 * changeEffect. Save runs CropImageNow: its background step crops, scales and writes the bitmap
 * via saveImageToInternalStorage, and its UI-thread step sets the result under "myResult" and
 * closes the screen. The field croppedImagePath carries the written path from the first step to
 * the second.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.isseiaoki.simplecropview.CropImageView;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.CDialog;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.Const;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the decoded image, the current crop mode and any rotation; CropImageNow reads the crop
     * from it on the background thread.
     */
    public CropImageView mCropView;

    RelativeLayout crop_rel, headerLayout;
    RelativeLayout exit;
    ImageView btn_1_1, btn_3_4, btn_4_3, btn_9_16, btn_16_9, btn_fit, btn_free, btn_save;
    /**
     * croppedImagePath is written in the background step of CropImageNow and read after it in
     * onPostExecute; imagePath is the source file named by the launching intent.
     */
    String croppedImagePath, imagePath;
    LinearLayout llBtm;
    ProgressBar progressBar;
    RelativeLayout progress_rel;

    Bundle bundle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_fragment);

        LinearLayout llBanner = findViewById(R.id.llBanner);
        Util.bannerAdLoad(CropActivity.this, llBanner);

        progressBar = findViewById(R.id.progresbar);
        progress_rel = findViewById(R.id.progressrel);
        headerLayout = findViewById(R.id.headerLayout);
        this.btn_fit = findViewById(R.id.btn_fit_img);
        this.btn_free = findViewById(R.id.btn_free);
        this.btn_1_1 = findViewById(R.id.btn_1_1);
        this.btn_3_4 = findViewById(R.id.btn_3_4);
        this.btn_4_3 = findViewById(R.id.btn_4_3);
        this.btn_9_16 = findViewById(R.id.btn_9_16);
        this.btn_16_9 = findViewById(R.id.btn_16_9);
        this.btn_save = findViewById(R.id.btn_save);


        this.crop_rel = findViewById(R.id.crop_rel);

        mCropView = findViewById(R.id.cropImageView);

        this.llBtm = findViewById(R.id.llBtm);

        this.crop_rel.setVisibility(View.VISIBLE);
        this.btn_fit.setOnClickListener(this);
        this.btn_free.setOnClickListener(this);
        this.btn_1_1.setOnClickListener(this);
        this.btn_3_4.setOnClickListener(this);
        this.btn_4_3.setOnClickListener(this);
        this.btn_9_16.setOnClickListener(this);
        this.btn_16_9.setOnClickListener(this);
        this.btn_save.setOnClickListener(this);


        // The starting mode FIT_IMAGE matches the changeEffect(btn_fit) call below, so the
        // highlighted button and the real crop mode agree from the start.
        mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        imagePath = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("imagePath");
            // BitmapFactory.decodeFile returns null when the file is missing or not a decodable
            // image, leaving the view with nothing to crop; without extras no image is set at all.
            mCropView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }


        changeEffect(btn_fit);


    }

    @Override
    public void onClick(View view) {
        // exit and rel_rotate reach this method through android:onClick in crop_fragment.
        int id = view.getId();
        // Save is checked first and returns at once, so tapping it never changes which ratio
        // button is highlighted.
        if (id == R.id.btn_save) {
            CropImageNow();
            return;
        }
        if (id == R.id.exit) {
            finish();
            return;
        }
        if (id == R.id.rel_rotate) {

            mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            return;
        }
        // Each ratio button first moves the highlight to itself and then changes the crop frame;
        // an id that matches no case falls through the nested default and does nothing.
        switch (id) {
            case R.id.btn_16_9:
                changeEffect((ImageView) view);
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                return;
            case R.id.btn_1_1:
                changeEffect((ImageView) view);
                this.mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                return;
            case R.id.btn_3_4:
                changeEffect((ImageView) view);
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                return;
            case R.id.btn_4_3:
                changeEffect((ImageView) view);
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                return;
            case R.id.btn_9_16:
                changeEffect((ImageView) view);
                this.mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                return;
            default:
                switch (id) {
                    case R.id.btn_fit_img:
                        changeEffect((ImageView) view);
                        this.mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                        return;
                    case R.id.btn_free:
                        changeEffect((ImageView) view);
                        this.mCropView.setCropMode(CropImageView.CropMode.FREE);
                        return;
                    default:
                        return;
                }
        }
    }


    /**
     * Writes the bitmap as PNG, where the quality value 100 has no effect, into the app's private
     * "Images" directory, which getDir creates if needed. The name is "snap_crop" plus the current
     * millisecond time plus Const.fileExt, so two saves in different milliseconds never share a
     * file. The returned Uri is parsed from the bare absolute path, so its toString() gives back
     * that same path with no scheme, which the caller wraps in a File.
     */
    public static Uri saveImageToInternalStorage(Context context, Bitmap bitmapImage) {
        String timeStamp = "crop" + System.currentTimeMillis();
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("Images", MODE_PRIVATE);
        File path = new File(directory, "snap_" + timeStamp + Const.fileExt);
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the partial file is removed but its path is still returned, so the
            // caller can tell success from failure only by checking that the file exists.
            path.delete();
        }
        return Uri.parse(path.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses no enter animation and slide_out as the exit, the same transition used after a
        // save.
        overridePendingTransition(0, R.anim.slide_out);
    }

    /**
     * The anonymous AsyncTask keeps a reference to this activity; the lint warning for that is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private void CropImageNow() {
        // The loading dialog opens in onPreExecute on the UI thread and closes in onPostExecute,
        // which runs only after doInBackground has returned, so croppedImagePath is already set
        // when the result is built.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(CropActivity.this);

            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The crop reflects the mode, frame and rotation at the moment save was tapped;
                // ImageUtils then scales it before it is written.
                Bitmap cropped = mCropView.getCroppedBitmap();
                Bitmap compressedImage = ImageUtils.getInstant(CropActivity.this).getScaledBitmap(cropped);
                croppedImagePath = saveImageToInternalStorage(getApplicationContext(), compressedImage).toString();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("myResult", croppedImagePath);
                // A file that could not be written reaches the editor as cancelled.
                setResult(new File(croppedImagePath).exists() ? RESULT_OK : RESULT_CANCELED, returnIntent);
                Log.d("V1_Original : ", " : " + croppedImagePath);

                // The activity finishes first, with the same slide_out exit as onBackPressed, and
                // only then is the interstitial requested.
                finish();
                overridePendingTransition(0, R.anim.slide_out);
                Util.showInterstitialGoogleAd(CropActivity.this);
            }
        }.execute();
    }

    /**
     * Resets every option icon to iconTint, then tints only the chosen icon with iconSelectTint so
     * it stands out. Each LinearLayout child of llBtm must hold its icon ImageView as first child;
     * children of other types are skipped.
     */
    private void changeEffect(ImageView changeIcon) {
        for (int i = 0; i < this.llBtm.getChildCount(); i++) {
            View child = llBtm.getChildAt(i);
            if (child instanceof LinearLayout) {
                ImageView imageView = (ImageView) ((LinearLayout) child).getChildAt(0);

                imageView.setColorFilter(getResources().getColor(R.color.iconTint));
            }
        }
        changeIcon.setColorFilter(getResources().getColor(R.color.iconSelectTint));

    }
}
