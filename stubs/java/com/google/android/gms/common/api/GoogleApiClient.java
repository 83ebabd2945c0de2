/*
 * Stand-in for Google Play services' API client, signing in to Play Games (a sign-in service, not
 * reachable here). A connect before the player has signed in fails through onConnectionFailed with
 * a resolution: the sign-in screen (action com.google.android.gms.SIGN_IN), which tells the
 * stand-in how it ended through the ResultReceiver in its "result_receiver" extra. Once it has
 * ended with RESULT_OK, connects succeed through onConnected.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static boolean signedIn;
    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private final ArrayList<String> apisAndScopes;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
        failedListener = builder.failedListener;
        apisAndScopes = builder.apisAndScopes;
    }

    public void connect() {
        Handler mainLooper = new Handler(Looper.getMainLooper());
        if (signedIn) {
            mainLooper.post(() -> {
                connected = true;
                connectionCallbacks.onConnected(null);
            });
            return;
        }
        Intent signInScreen = new Intent("com.google.android.gms.SIGN_IN")
                .putStringArrayListExtra("scopes", apisAndScopes)
                .putExtra("result_receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        signedIn = resultCode == Activity.RESULT_OK;
                    }
                });
        PendingIntent resolution = PendingIntent.getActivity(context, 0, signInScreen, PendingIntent.FLAG_UPDATE_CURRENT);
        mainLooper.post(() -> failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution)));
    }

    /**
     * The connected flag is never reset, because this stub has no disconnect, unlike Play
     * services' client, whose disconnect makes isConnected false.
     */
    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final Context context;
        private final ArrayList<String> apisAndScopes = new ArrayList<>();
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // This replaces any earlier callbacks, while Play services' builder adds each one to
            // those it calls.
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // This likewise replaces the earlier listener instead of adding to them.
            failedListener = listener;
            return this;
        }

        public Builder addApi(Api api) {
            apisAndScopes.add(api.name);
            return this;
        }

        public Builder addScope(Scope scope) {
            apisAndScopes.add(scope.uri);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
