/*
 * Checks that one customer id and each game event reach every analytics service, by matching the
 * calls the host prints.
 */
package org.cocos2dx.cpp;

import android.provider.Settings;

import org.junit.Test;

/** Customer id and events at Localytics, Google Analytics, AppsFlyer and Appnext. */
public class AnalyticsTest extends HostTest {

    @Test
    public void customerIdAndEventsReachEveryService() throws Exception {
        // ANDROID_ID is set before onCreate runs again, so the id is computed from it.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        host.app.onCreate();
        // Two robolectric parts, then the ANDROID_ID set above.
        String id = "robolectric robolectric a1b2c3";
        assertPrints(run("setCustomerId"), "Localytics.setCustomerId(" + id + ")", "JavaTocpp.updateCustomerId(" + id + ")",
                "AppsFlyer.setCustomerUserId(" + id + ")");
        assertPrints(run("addEventAnalytics menu_open"), "Localytics.tagEvent(menu_open)",
                "GoogleAnalytics.send({&ea=menu_open, &ec=Clicked, &el=menu_open, &t=event, &tid=UA-XXXXXXXX-1, &uid=" + id + "})",
                "AppsFlyer.trackEvent(menu_open, {Clicked=menu_open})");
        // A score of 42 is sent as event value 42 and wave 7 as 7.
        assertPrints(run("addScore 42", "addHighestWaveReached 7"), "Localytics.tagEvent(DeadCount, {Score=42})", "&ev=42",
                "AppsFlyer.trackEvent(Dead Count, {Score=42})", "Localytics.tagEvent(Highest Stage, {Highest Stage=7})", "&ev=7");
        // The price 4.99 reaches Localytics and Google Analytics as 4, but AppsFlyer as revenue
        // 4.99.
        assertPrints(run("addPurchaseDetail USD coins coins_100 4.99"), "Localytics.tagPurchased(Item Purchased, coins_100, coins, 4, {})",
                "&ev=4", "af_revenue=4.99");
        assertPrints(run("appNextGameLaunched", "appNextInAppPurchase coins_100"), "Appnext.postInstall(com.talralia.zroll, Game launched)",
                "Appnext.postInstall(com.talralia.zroll, coins_100)");
    }
}
