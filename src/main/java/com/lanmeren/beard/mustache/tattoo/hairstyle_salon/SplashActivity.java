/*
 * Home screen that rebuilds the shared appsModels list from the apps.json asset on each create and
 * then routes two buttons. Start launches the system image picker with request code 1;
 * onActivityResult turns the chosen item into a file path and opens MainActivity with it under
 * "picture". My creations opens MyCreatedPhotos. The screen also asks for write-storage permission
 * when it is not granted.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Launcher and home screen: "Start" picks a photo from the gallery and opens the editor with it,
 * "My creations" lists the saved photos, and back opens the more-apps screen with its exit dialog.
 * The promotion list read by MoreAppActivity is loaded here from the apps.json asset.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that MoreAppActivity can read it without holding this activity; loadApps replaces
     * the list instead of appending to it.
     */
    public static ArrayList<AppsModel> appsModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadApps();
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMyCreations).setOnClickListener(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This request code belongs to the permission request; its result arrives through a
            // different callback from the picker's code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void loadApps() {
        // A fresh list keeps a second onCreate from duplicating entries.
        appsModels = new ArrayList<>();
        try {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // asset as one string.
            JSONArray apps = new JSONArray(new Scanner(getAssets().open("apps.json"), "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                // Each entry needs all four string keys. A missing key throws JSONException, which
                // ends the loop and keeps only the entries added before it.
                appsModels.add(new AppsModel(app.getString("appname"), app.getString("logo"), app.getString("description"), app.getString("applink")));
            }
        } catch (IOException | JSONException e) {
            // On failure the list stays empty or partial, and the screen still opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                break;
            case R.id.btnMyCreations:
                startActivity(new Intent(this, MyCreatedPhotos.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the picker request from onClick; a cancelled pick arrives with RESULT_CANCELED
        // and is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The picked file's path is read from the "_data" column, as the editor does.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String picture = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.close();
                startActivity(new Intent(this, MainActivity.class).putExtra("picture", picture));
            } else {
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes this activity directly.
        startActivity(new Intent(this, MoreAppActivity.class));
    }
}
