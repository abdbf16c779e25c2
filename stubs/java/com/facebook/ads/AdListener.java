// Stand-in for the Audience Network ad SDK (not served): plain views and objects with the members the app calls. No network, no tracking.
package com.facebook.ads;

/** Callbacks of a banner ad; the interstitial and native listeners extend it. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
