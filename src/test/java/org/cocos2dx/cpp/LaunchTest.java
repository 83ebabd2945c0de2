/*
 * Checks what launch prints and shows, the loader on supported and unsupported devices, and how
 * back, focus, pause, resume and destroy act on the game, its ads and its billing helper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Launch, loader and lifecycle. */
public class LaunchTest extends HostTest {

    @Test
    public void launchStartsServicesShowsLoaderAndBannerAndGivesIronSourceItsListeners() throws Exception {
        // Read straight from printed: launch ran in @Before and no run has reset it yet.
        assertPrints(printed.toString(), "JavaTocpp.onCompleteLoadingRewardVideo(true)",
                "screen: android.content.pm.action.REQUEST_PERMISSIONS", "dialog shown: Loading…");
        assertTrue(host.activity.mFrameLayout.getChildAt(0).toString(), host.banner() instanceof AdView);
        assertPrints(run("showSuperSonicInterstitialAds"), "JavaTocpp.onSuccessInterstitialAds()");

        printed.reset();
        // Runs the application's onCreate again while output is captured, to check the analytics
        // it starts.
        host.app.onCreate();
        assertPrints(printed.toString(), "Localytics.autoIntegrate(com.talralia.zroll)",
                "AppsFlyer.startTracking(com.talralia.zroll, ", "Appnext.track(com.talralia.zroll)");
    }

    @Test
    public void loaderClosesOnSupportedDeviceElseTellsItIsNotSupported() throws Exception {
        assertPrints(run("getAppVersion", "dismissLoader"), "= 1.0", "dialog dismissed: Loading…");
        // SDK level 18 makes dismissLoader report an unsupported device; finally resets the static
        // field so a failing assertion does not carry it into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            assertPrints(run("dismissLoader"), "dialog shown: Error! / Sorry, your device Hardware / OS is not supported.");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void lifecycleKeepsGameFullScreenAndHandsOnPauseResumeAndDestroy() throws Exception {
        run("!back");
        assertFalse(host.activity.isFinishing());

        View decor = host.activity.getWindow().getDecorView();
        // Clearing the flags first shows that regaining focus puts immersive sticky full screen
        // back.
        decor.setSystemUiVisibility(0);
        host.activity.onWindowFocusChanged(true);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN,
                decor.getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN));

        // While paused, a reward video reports closed with false; once resumed it succeeds.
        host.controller.pause();
        assertPrints(run("showSuperSonicRewardVideo"), "JavaTocpp.onCloseRewardVideo(false)");
        host.controller.resume();
        assertPrints(run("showSuperSonicRewardVideo"), "JavaTocpp.onSuccessRewardVideo()");

        // Sets up billing and the banner first, so destroy has a helper to release and a click
        // listener to remove.
        run("initInAppPurchase KEY", "initializeBannerAds", "showAdmobBannerAds 0");
        host.controller.pause().stop().destroy();
        assertNull(AppActivity.mHelper);
        assertFalse(host.banner().hasOnClickListeners());
    }
}
