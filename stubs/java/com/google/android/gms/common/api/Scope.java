/* Stand-in for an OAuth scope that a Google Play services client asks the player for. */
package com.google.android.gms.common.api;

public final class Scope {
    final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
