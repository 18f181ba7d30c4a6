/*
 * Lets the user blur a photo by a chosen strength and returns the blurred copy to the caller. The
 * decoded source stays in bitmap, and each seek bar change rebuilds smoothBitmap from it through
 * smooth, which runs blurPass over rows and then over columns. Done saves smoothBitmap through
 * CropActivity.saveImageToInternalStorage before finishing; the other control only finishes.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Smooths the photo named by the "imagePath" extra with a box blur whose radius is the strength
 * bar's value; done saves the result and returns its path as "myResult" with RESULT_OK, while
 * exit and back leave without a result.
 */
public class SkinSmoothningActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    ImageView smoothImage;
    /**
     * bitmap is the unchanged source that every blur starts from, so strength changes never stack;
     * smoothBitmap holds the latest result and equals bitmap until the bar moves.
     */
    Bitmap bitmap, smoothBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_smoothning);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        smoothBitmap = bitmap;
        smoothImage = findViewById(R.id.smoothImage);
        smoothImage.setImageBitmap(bitmap);
        ((SeekBar) findViewById(R.id.smoothSeekbar)).setOnSeekBarChangeListener(this);
        findViewById(R.id.rlExit).setOnClickListener(this);
        findViewById(R.id.smoothDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.smoothDone) {
            Intent returnIntent = new Intent();
            // If the bar never moved, smoothBitmap is still the decoded source, so the saved copy
            // is unblurred.
            returnIntent.putExtra("myResult", CropActivity.saveImageToInternalStorage(getApplicationContext(), smoothBitmap).toString());
            setResult(RESULT_OK, returnIntent);
        }
        // This runs for both controls; when setResult was not called, the caller receives
        // RESULT_CANCELED.
        finish();
        overridePendingTransition(0, R.anim.slide_out);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Because blurring starts from the original each time, moving the bar back to 0 returns
        // the exact source.
        smoothBitmap = smooth(bitmap, progress);
        smoothImage.setImageBitmap(smoothBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Averages each pixel with its neighbours up to radius pixels away, a row pass then a column
     * pass, on the pixel array; radius 0 gives the source back.
     */
    static Bitmap smooth(Bitmap source, int radius) {
        if (radius == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // In the interior of the image, a row pass followed by a column pass equals a (2r+1) x
        // (2r+1) box average. It costs 2(2r+1) reads per pixel instead of (2r+1)^2; for example,
        // r=2 takes 10 reads instead of 25.
        pixels = blurPass(blurPass(pixels, w, h, radius, true), w, h, radius, false);
        // ARGB_8888 matches the packed ints that getPixels returns, so the averaged values are
        // stored as they are.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int[] blurPass(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    // Neighbours past the edge are skipped rather than clamped, so edge pixels
                    // average fewer samples. n is at least 1 because k=0 is always in range.
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make it
                    // negative for alpha above 127.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Integer division truncates each channel average; for example, red values 10, 11
                // and 13 with n=3 give 34/3 = 11.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
