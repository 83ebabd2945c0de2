/*
 * Stand-in for the Facebook SDK's login manager. A login starts Facebook's login screen
 * (action com.facebook.LOGIN) for a result; its result reaches the registered callback through the
 * CallbackManager. On RESULT_OK the current token is for the "user_id" the screen returned (else
 * the current user), holding the asked permissions less those listed in its "declined" extra
 * (comma-separated), which are kept as declined.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static LoginManager instance;
    private DefaultAudience defaultAudience;
    private LoginBehavior loginBehavior;
    private Collection<String> asked = new ArrayList<>();

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new LoginResult(grant(data)));
    }

    private AccessToken grant(Intent data) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        String userId = data.getStringExtra("user_id");
        Set<String> granted = new HashSet<>(asked);
        Set<String> declined = new HashSet<>();
        if (current != null) {
            granted.addAll(current.getPermissions());
            declined.addAll(current.getDeclinedPermissions());
            if (userId == null)
                userId = current.getUserId();
        }
        declined.removeAll(asked);
        String declinedNow = data.getStringExtra("declined");
        if (declinedNow != null)
            declined.addAll(Arrays.asList(declinedNow.split(",")));
        granted.removeAll(declined);
        AccessToken token = new AccessToken(userId, granted, declined);
        AccessToken.setCurrentAccessToken(token);
        return token;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, false);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, true);
    }

    private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
        asked = permissions;
        Intent loginScreen = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("publish", publish)
                .putExtra("default_audience", String.valueOf(defaultAudience))
                .putExtra("login_behavior", String.valueOf(loginBehavior));
        activity.startActivityForResult(loginScreen, REQUEST_CODE);
    }

    /**
     * Only the current token is cleared here, while the SDK's logOut also clears the current
     * Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
