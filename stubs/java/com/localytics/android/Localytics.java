/* Stand-in for the Localytics SDK (analytics, not reachable here): each call prints one line with all it was given. */
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public final class Localytics {
    private static void print(String call) {
        System.out.println("Localytics." + call);
    }

    /**
     * Registers no lifecycle callbacks here, unlike the real SDK, whose autoIntegrate opens and
     * closes sessions through them.
     */
    public static void autoIntegrate(Application application) {
        print("autoIntegrate(" + application.getPackageName() + ")");
    }

    public static void setCustomerId(String customerId) {
        print("setCustomerId(" + customerId + ")");
    }

    public static void tagEvent(String eventName) {
        print("tagEvent(" + eventName + ")");
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        print("tagEvent(" + eventName + ", " + attributes + ")");
    }

    public static void tagPurchased(String itemName, String itemId, String itemType, Long itemPrice, Map<String, String> attributes) {
        print("tagPurchased(" + itemName + ", " + itemId + ", " + itemType + ", " + itemPrice + ", " + attributes + ")");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        print("onNewIntent(" + intent + " " + intent.getExtras() + ")");
    }
}
