/*
 * Stand-in for Google Mobile Ads' banner view (an ad service, not reachable here). loadAd "loads"
 * the banner from the main looper: it shows the word "Ad" and its listener hears onAdLoaded. A click
 * on a loaded banner opens the ad and leaves the app, through the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener();

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (adSize.getWidth() * density));
        setHeight((int) (adSize.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null)
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        post(() -> {
            setText("Ad");
            setBackgroundColor(Color.rgb(0, 90, 160));
            setOnClickListener(view -> {
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
            });
            adListener.onAdLoaded();
        });
    }

    public void destroy() {
        setOnClickListener(null);
        adListener = new AdListener();
    }
}
