/* Stand-in for the Facebook SDK's choice of login screen. */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
