package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest (the real SDK is served by no registry here): a plain
 * request object that asks no ad network for anything.
 */
public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest a() {
            return build();
        }
    }
}
