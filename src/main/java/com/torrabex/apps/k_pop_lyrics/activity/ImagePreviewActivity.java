/*
 * Shows one image, named by a URI string in the launching intent, in a TouchView and offers to
 * share it. Sharing builds an ACTION_SEND intent that carries the image as a stream extra plus a
 * store link to this app. The share button and the More button open a chooser, while four buttons
 * each target one fixed app package after checking that it is installed. A banner ad is added when
 * the network is available, and when it is not, a dialog lets the user close the screen.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.util.TouchView;

import unnamed.AlertDialog;
import unnamed.BaseActivity;
import unnamed.NetworkUtils;

public class ImagePreviewActivity extends BaseActivity {


    public AdView bannerAd;
    public LinearLayout adLayout;
    /**
     * Shows the image that onCreate loads from imagePath.
     */
    public TouchView imageView;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        setupAd();
        // The dialog does not stop onCreate: the image and buttons are still set up behind it, and
        // only its OK button finishes the screen.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String message = getString(R.string.network_error);
            AlertDialog.AlertDialogBuilder alertDialog = new AlertDialog.AlertDialogBuilder(this);
            alertDialog.setTitle(message);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.network_error_message));
            alertDialog.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ImagePreviewActivity.this.finish();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();

        }
        // Expects an "imgPath" string extra, which is parsed as a URI both for display and for the
        // share intents.
        imagePath = getIntent().getExtras().getString("imgPath");
        setupShareButtons();
        imageView = findViewById(R.id.imageView);
        imageView.setImageURI(Uri.parse(imagePath));
        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public final void setupAd() {
        adLayout = findViewById(R.id.adLayout);
        // The banner is built only when online; otherwise bannerAd stays null, which onDestroy
        // checks.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            bannerAd.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    public final void setupShareButtons() {
        // Each button passes a package name to shareToApp, along with a label used only in the
        // toast messages.
        findViewById(R.id.btnInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(ImagePreviewActivity.this, "com.instagram.android", "Instagram");
            }
        });
        findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(ImagePreviewActivity.this, "com.facebook.katana", "Facebook");
            }
        });
        findViewById(R.id.btnWhatsApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(ImagePreviewActivity.this, "com.whatsapp", "WhatsApp");
            }
        });
        findViewById(R.id.btnTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp(ImagePreviewActivity.this, "com.twitter.android", "Twitter");
            }
        });
        findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * is turned into false here; flags 0 requests no extra data.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void shareImage() {

        Uri imgUri = Uri.parse(imagePath);

        Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that accepts ACTION_SEND appear in the chooser, and the
        // read flag grants the receiving app access to the stream URI.
        shareImageIntent.setType("*/*");
        shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareImageIntent.putExtra(Intent.EXTRA_TEXT, "Checkout this application using below link" + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
        shareImageIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // createChooser makes the system list the matching apps every time, so no saved default is
        // used.
        startActivity(Intent.createChooser(shareImageIntent, "Share via"));
    }

    public static void shareImage(ImagePreviewActivity imagePreviewActivity) {
        imagePreviewActivity.shareImage();
    }

    /**
     * A static bridge used by the anonymous button listeners, which calls the two-argument
     * instance method.
     */
    public static void shareToApp(ImagePreviewActivity imagePreviewActivity, String packageName, String label) {
        imagePreviewActivity.shareToApp(packageName, label);
    }

    public final void shareToApp(String packageName, String label) {

        // A package that is not installed gets an "is not installed" toast, so no launch is
        // attempted for it.
        if (isAppInstalled(packageName)) {
            Uri imgUri = Uri.parse(imagePath);
            Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
            shareImageIntent.setType("*/*");
            shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setPackage limits delivery to that one app, so no chooser appears and startActivity
            // goes straight to it.
            shareImageIntent.setPackage(packageName);
            shareImageIntent.putExtra(Intent.EXTRA_TEXT, "Checkout this application using below link" + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
            shareImageIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            // An installed app with no activity for this send intent (or a disabled one) gets a
            // toast instead.
            try {
                startActivity(shareImageIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), label + " cannot share this image.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), label + " is not installed.", Toast.LENGTH_LONG).show();
        }
    }
}
