/*
 * Holds app-wide state shared between activities: a Bitmap that one screen stores with setBitmap
 * and another reads with getBitmap, and a single interstitial ad object that loadInterstitial
 * creates and requests, which getInterstitialAd hands out, loading it first when none exists yet.
 */
package com.soldetor.ninjacamera;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SoldetorApp extends Application {
	
	private InterstitialAd interstitialAd;
	private Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bmp) {
		this.bitmap = bmp;
	}
	
	/**
	 * A new ad replaces the old one when none exists or when a() on the current one returns false;
	 * both ad methods share this object's lock, so two callers cannot interleave the replacement.
	 */
	public synchronized void loadInterstitial() {
		if (interstitialAd == null || !interstitialAd.a()) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}
	
	public synchronized InterstitialAd getInterstitialAd() {
		if (interstitialAd == null) {
			loadInterstitial();
		}
		return interstitialAd;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
