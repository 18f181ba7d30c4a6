/*
 * Application subclass that runs once per process before any activity: it enables multidex, stores
 * the application context for static access, starts Firebase, subscribes to a messaging topic and
 * initializes Mobile Ads with the app id from resources.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.prefs.Preferences;

public class MyApplication extends MultiDexApplication {


    /**
     * Set in onCreate; getAppContext returns null until then.
     */
    static Context ctx;

    public static Preferences preferences;

    public static String Token = "";


    public static Context getAppContext() {
        return MyApplication.ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(getApplicationContext());

        MyApplication.ctx = getApplicationContext();
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().subscribeToTopic("ManHairstylePhotoEditor");
        MobileAds.initialize(this, getResources().getString(R.string.googleAppid));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are loaded before any
        // code in onCreate needs their classes.
        MultiDex.install(this);
    }
}
