// Stand-in for Google Mobile Ads, which is not served. No ad server here: an ad never loads.
package com.google.android.gms.ads;

// An adapter: a caller overrides the events it waits for, the others are ignored.
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
