/* Stand-in for the Facebook SDK's game request: its message and the users it goes to. */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class extends ShareContent here, unlike the SDK, where a game request is not ShareContent.
 */
public final class GameRequestContent extends ShareContent {
    GameRequestContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setMessage(String message) {
            extras.putString("message", message);
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            extras.putStringArrayList("recipients", new ArrayList<>(recipients));
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(extras);
        }
    }
}
