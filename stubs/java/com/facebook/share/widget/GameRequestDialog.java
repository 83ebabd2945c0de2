/*
 * Stand-in for the Facebook SDK's game request dialog (action com.facebook.GAME_REQUEST);
 * "request_id" comes back.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialog<GameRequestContent, GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", 64210);
    }

    @Override
    Result result(Intent data) {
        return new Result(data.getStringExtra("request_id"));
    }

    /**
     * This class lacks the SDK's getRequestId and list of recipients.
     */
    public static final class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }
    }
}
