/*
 * Checks the ad calls by running commands through the HostTest harness and matching what the host
 * prints, plus the banner view's state.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;

/** Banner, interstitial and rewarded video. */
public class AdsTest extends HostTest {

    @Test
    public void bannerShowsWhereAskedHidesAndReportsClicks() throws Exception {
        // Argument 1 places the banner at bottom right and 0 at top centre, as the expected lines
        // show; the banner click ends in a call to the game side.
        assertPrints(run("initializeBannerAds", "showAdmobBannerAds 1", "hideAdmobBannerAds", "showAdmobBannerAds 0", "!click-banner"),
                "banner shown at bottom right", "banner hidden", "banner shown at top centre", "JavaTocpp.onClickOnBannerAds()");
    }

    @Test
    public void bannerLoadedWhileAdsMayNotShowStaysHidden() throws Exception {
        // Right after initializing, the banner is loaded but stays invisible and disabled.
        run("initializeBannerAds");
        assertEquals(View.INVISIBLE, host.banner().getVisibility());
        assertFalse(host.banner().isEnabled());
    }

    @Test
    public void interstitialShowsAndClosesUnlessTheTimerClosedItFirst() throws Exception {
        assertPrints(run("showSuperSonicInterstitialAds"), "JavaTocpp.onSuccessInterstitialAds()", "JavaTocpp.onCloseInterstitialAds()");
        printed.reset();
        AppActivity.showSuperSonicInterstitialAds();
        // The timer closes the interstitial before the host settles, so only the close is reported
        // and the success callback never fires.
        AppActivity.closeInterstitialAdsbyTimer();
        host.settle();
        assertPrints(printed.toString(), "JavaTocpp.onCloseInterstitialAds()");
        assertFalse(printed.toString().contains("onSuccessInterstitialAds"));
    }

    @Test
    public void rewardedVideoPlaysAndRewardsOrTheTimerClosesIt() throws Exception {
        assertPrints(run("showSuperSonicRewardVideo"), "JavaTocpp.onSuccessRewardVideo()",
                "JavaTocpp.onCompleteLoadingRewardVideo(true)", "JavaTocpp.onCloseRewardVideo(true)");
        // A timer close reports the reward video closed with false, against true for one that
        // played through.
        assertPrints(run("closeRewardVideoAdsbyTimer"), "JavaTocpp.onCloseRewardVideo(false)");
    }
}
