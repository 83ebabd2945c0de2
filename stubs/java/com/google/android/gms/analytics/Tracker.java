/*
 * Stand-in for a Google Analytics tracker: fields set on it go with every later hit; each hit
 * prints one line with all its fields.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> fields = new TreeMap<>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<>(fields);
        all.putAll(hit);
        System.out.println("GoogleAnalytics.send(" + all + ")");
    }
}
