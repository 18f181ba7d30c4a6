/*
 * Displays a saved photo from its file path and routes three buttons through one click handler:
 * share hands the file to a system chooser, home closes the screen, and more apps opens
 * MoreAppActivity. ShareFromGallery extends this class, so the same layout and handler also serve
 * photos opened from My creations.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photo named by the "path" extra, just saved by the editor, and offers to share it,
 * to go home, or to see more apps.
 */
public class ActivityShareFromSave extends AppCompatActivity implements View.OnClickListener {
    /**
     * File path from the "path" extra, read once in onCreate and used again by the share button to
     * build the shared file's Uri.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.ivShareImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The stream points at the same file the preview was decoded from.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
                break;
            case R.id.btnHome:
                // Home only finishes this screen, which returns to whichever activity started it.
                finish();
                break;
            case R.id.btnMoreApps:
                // The "fromSave" flag is set only here; SplashActivity's back press starts
                // MoreAppActivity without it.
                startActivity(new Intent(this, MoreAppActivity.class).putExtra("fromSave", true));
                break;
        }
    }
}
