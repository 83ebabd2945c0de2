/* Stand-in for the AppsFlyer SDK (analytics, not reachable here): each call prints one line with all it was given. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String devKey) {
        System.out.println("AppsFlyer.startTracking(" + application.getPackageName() + ", " + devKey + ")");
    }

    public void setCustomerUserId(String customerUserId) {
        System.out.println("AppsFlyer.setCustomerUserId(" + customerUserId + ")");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("AppsFlyer.trackEvent(" + eventName + ", " + eventValues + ")");
    }
}
