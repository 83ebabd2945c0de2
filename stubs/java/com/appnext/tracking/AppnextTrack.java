/* Stand-in for Appnext's install tracking (analytics, not reachable here): each call prints one line with all it was given. */
package com.appnext.tracking;

import android.content.Context;

public class AppnextTrack {
    public static void track(Context context) {
        System.out.println("Appnext.track(" + context.getPackageName() + ")");
    }

    public static void postInstall(Context context, String event) {
        System.out.println("Appnext.postInstall(" + context.getPackageName() + ", " + event + ")");
    }
}
