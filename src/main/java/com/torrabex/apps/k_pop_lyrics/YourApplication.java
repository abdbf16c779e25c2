package com.torrabex.apps.k_pop_lyrics;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import unnamed.SdkConfig;
import unnamed.SdkInitializer;

public class YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The Audience Network SDK is initialized once per process here, before any activity
        // builds ad views.
        AudienceNetworkAds.initialize(this);
        SdkConfig.Builder builder = SdkConfig.builder();
        builder.setEnabled(true);
        // The config is built with setEnabled(true) just before being passed in.
        SdkInitializer.initialize(this, builder.build());
    }

}
