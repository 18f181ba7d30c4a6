package com.lanmeren.beard.mustache.tattoo.hairstyle_salon;

import android.os.Bundle;

/**
 * The share screen for a photo opened from My creations; every third open asks for an
 * interstitial, counted in countAd, which MyCreatedPhotos resets.
 */
public class ShareFromGallery extends ActivityShareFromSave {
    public static int countAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (countAd == 2) {
            countAd = 0;
            Util.showInterstitialGoogleAd(this);
        } else {
            countAd++;
        }
    }
}
