package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdListener: a() is the "ad loaded" call.
 */
public class AdListener {

    public void a() {
    }
}
