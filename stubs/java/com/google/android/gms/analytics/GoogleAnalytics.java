/*
 * Stand-in for Google Analytics (analytics, not reachable here). A tracker takes its tracking id
 * from its XML settings ("ga_trackingId"); setting calls print one line with all they were given.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        XmlResourceParser settings = context.getResources().getXml(configResId);
        try {
            for (int event = settings.getEventType(); event != XmlPullParser.END_DOCUMENT; event = settings.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(settings.getAttributeValue(null, "name")))
                    tracker.set("&tid", settings.nextText());
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Unreadable tracker settings", e);
        }
        return tracker;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        System.out.println("GoogleAnalytics.enableAdvertisingIdCollection(" + enabled + ")");
    }
}
