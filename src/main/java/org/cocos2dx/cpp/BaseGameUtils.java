package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers for Google Play games services: resolving a failed connection and telling the
 * player why a sign-in screen did not succeed.
 */
public class BaseGameUtils {

    /**
     * Starts the failure's resolution (a sign-in screen) under requestCode; where it has none, shows
     * fallbackErrorMessage. A resolution that can no longer be sent is retried by connecting again.
     */
    public static void resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                client.connect();
            }
        }
        else {
            showAlert(activity, fallbackErrorMessage);
        }
    }

    /** Shows the text of errorDescription after a sign-in screen ended with resultCode. */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
