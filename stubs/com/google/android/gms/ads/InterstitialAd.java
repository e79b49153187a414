// Stand-in for Google Mobile Ads (play-services-ads): ads are a service not rebuilt here.
// loadAd answers later on the main thread: a failure for an empty ad unit id, else loaded.
// show of a loaded ad reports it opened, then closed, and leaves it not loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The error code this stand-in reports for a request without an ad unit id. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * Starts empty, so loadAd without setAdUnitId reports a failure here, where Google Mobile Ads
     * throws IllegalStateException.
     */
    private String adUnitId = "";
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !adUnitId.isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
