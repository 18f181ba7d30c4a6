/*
 * Static helpers used across screens: a connectivity check, pass-throughs to CDialog's single
 * loading dialog, and ad loading. Banner and native ads share loadAdView and differ only in the
 * unit id resource. One interstitial is kept in a static field; loadInterstitialGoogle replaces it
 * with a newly requested ad, and showInterstitialGoogleAd either shows it or starts such a load.
 */
package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lanmeren.beard.mustache.tattoo.hairstyle_salon.Utils.CDialog;

/**
 * Helpers shared by the screens: network state, the loading dialog and the ads.
 */
public class Util {
    /**
     * Position of the last photo opened from My creations, so the grid scrolls back to it.
     */
    public static int clickPos = 0;
    /**
     * Shared by all screens; it is null until the first load, and each load replaces the previous
     * instance.
     */
    private static InterstitialAd interstitialAd;

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network is treated as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showProgressDialog(Activity activity) {
        CDialog.showLoading(activity);
    }

    public static void hideProgressDialog() {
        CDialog.hideLoading();
    }

    public static void bannerAdLoad(Activity activity, LinearLayout linearLayout) {
        loadAdView(activity, linearLayout, R.string.banner_ad_id);
    }

    public static void showGoogleNativeAds(Activity activity, LinearLayout linearLayout) {
        loadAdView(activity, linearLayout, R.string.native_ad_id);
    }

    private static void loadAdView(Activity activity, LinearLayout linearLayout, int adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(adUnitId));
        // Each call adds another AdView, so calling twice with the same layout places two ads in
        // it.
        linearLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitialGoogle(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one has loaded, else asks for the next one.
     */
    public static void showInterstitialGoogleAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // A show request made before the ad has loaded only starts a load, so that call shows
            // nothing; a later call can show the ad.
            loadInterstitialGoogle(activity);
        }
    }
}
