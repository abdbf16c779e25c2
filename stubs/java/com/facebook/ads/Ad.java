// Stand-in for the Audience Network ad SDK (not served): plain views and objects with the members the app calls. No network, no tracking.
package com.facebook.ads;

/** Any ad of the SDK; the listeners receive it. */
public interface Ad {
    void loadAd();

    void destroy();
}
