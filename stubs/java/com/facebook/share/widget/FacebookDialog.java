/*
 * Stand-in for the Facebook SDK's dialogs: each shows as Facebook's screen, started for a result
 * with what it shares or whom it invites; the result reaches the registered callback through the
 * CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

abstract class FacebookDialog<CONTENT extends ShareContent, RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    FacebookDialog(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    /** What the screen's successful result means. */
    abstract RESULT result(Intent data);

    public void show(CONTENT content) {
        activity.startActivityForResult(new Intent(action).putExtras(content.getExtras()), requestCode);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, callback, this::result);
    }
}
