package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial: no network is reached. loadAd marks it loaded,
 * a() tells whether it is loaded, and b() "shows" it, which shows nothing and uses it up.
 */
public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * This stub ignores the unit id; the SDK keeps it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
    }
}
