/* Stand-in for the Facebook SDK's share dialog (action com.facebook.SHARE); "post_id" comes back. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialog<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.SHARE", 64207);
    }

    /** The stand-in's share screen takes every kind of content the stand-in has. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    @Override
    Sharer.Result result(Intent data) {
        return new Sharer.Result(data.getStringExtra("post_id"));
    }
}
