/*
 * Stand-in for the IronSource mediation SDK (an ad service, not reachable here). Everything it
 * tells its listeners comes from the main looper. An interstitial loads only for an app initialised
 * with that ad unit, and shows on the resumed activity, then closes. Rewarded videos become
 * available after init with their unit; one shown opens, plays, rewards its placement and closes.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO
    }

    private static final Set<AD_UNIT> adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static Activity resumedActivity;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String getAdvertiserId(Context context) {
        // This gives the device's Android ID, while IronSource's method gives the advertising ID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        resumedActivity = activity;
        adUnits.addAll(Arrays.asList(units));
        if (adUnits.contains(AD_UNIT.REWARDED_VIDEO))
            later(() -> {
                rewardedVideoAvailable = true;
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        later(() -> {
            interstitialReady = adUnits.contains(AD_UNIT.INTERSTITIAL);
            if (interstitialReady)
                interstitialListener.onInterstitialAdReady();
            else
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(510, "Interstitial was not initialised"));
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady || resumedActivity == null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No interstitial ready to show"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        later(interstitialListener::onInterstitialAdClosed);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable || resumedActivity == null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No rewarded video available"));
            return;
        }
        rewardedVideoListener.onRewardedVideoAdOpened();
        later(() -> {
            rewardedVideoListener.onRewardedVideoAdStarted();
            rewardedVideoListener.onRewardedVideoAdEnded();
            // Every reward here is a fixed 10, while IronSource takes the placement's reward from
            // its settings.
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(10));
            rewardedVideoListener.onRewardedVideoAdClosed();
        });
    }

    public static void onPause(Activity activity) {
        resumedActivity = null;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }
}
