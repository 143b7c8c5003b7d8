package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner: no network is reached. loadAd reports the load to the
 * listener after the current call, on the main thread, and from then on the view is a plain bar.
 */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                if (adListener != null) {
                    adListener.a();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
