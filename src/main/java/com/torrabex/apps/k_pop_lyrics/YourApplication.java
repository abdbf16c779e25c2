package com.torrabex.apps.k_pop_lyrics;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import unnamed.DownloadConfig;
import unnamed.AudioDownloader;

public class YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The Audience Network SDK is initialized once per process here, before any activity
        // builds ad views.
        AudienceNetworkAds.initialize(this);
        DownloadConfig.Builder builder = DownloadConfig.builder();
        builder.setVerbose(true);
        // The config is built with setVerbose(true) just before being passed in.
        AudioDownloader.initialize(this, builder.build());
    }

}
