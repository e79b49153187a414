// Stand-in for Google Mobile Ads (play-services-ads): ads are a service not rebuilt here.
package com.google.android.gms.ads;

/**
 * An interface here, so each listener must implement all six; in Google Mobile Ads it is an
 * abstract class with empty methods.
 */
public interface AdListener {
    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdLeftApplication();

    void onAdOpened();

    void onAdLoaded();
}
