/*
 * Stand-in for the Facebook SDK (a sign-in service, not reachable here). Its Graph API "server" is
 * a folder of JSON files named by the system property facebook.graph, read when the SDK starts.
 */
package com.facebook;

import android.content.Context;

import java.io.File;

public final class FacebookSdk {
    static File graphFolder;

    public static void sdkInitialize(Context applicationContext) {
        String folder = System.getProperty("facebook.graph");
        graphFolder = folder == null ? null : new File(folder);
    }
}
