/*
 * Starts Localytics, AppsFlyer and Appnext tracking when the app process starts. Static helpers
 * then forward game events to those services and to Google Analytics. onCreate builds a device id
 * string and stores the application instance in a static field, and the helpers read both later,
 * so they depend on onCreate having run. Each helper posts its work to the UI thread of
 * Cocos2dxActivity.getInstanceActivity(), so that activity must exist when a helper is called. The
 * Google Analytics tracker is built on first use and then shared by every helper.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.appnext.tracking.AppnextTrack;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.localytics.android.Localytics;
import com.talralia.zroll.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocalyticsApplication extends Application
{
    /** Singleton of this Application class. */
    private static LocalyticsApplication sLocalyticsInstance;
    /**
     * Null until the first getDefaultTracker call creates it; after that, every helper reuses it.
     */
    private static Tracker mTracker;
    /**
     * Set once in onCreate and then read by setCustomerId.
     */
    private static String _tDeviceId = "";

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Manufacturer, model and Android id joined by single spaces, e.g. "Acme X1 3f2a9c0d1b7e4a55".
        // This string is the customer id for Localytics, Google Analytics and AppsFlyer.
        _tDeviceId  =  android.os.Build.MANUFACTURER + " " + Build.MODEL  + " " +Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) ;
        Localytics.autoIntegrate(this);

        /* Create an instance of the Singleton of this application class. */
        sLocalyticsInstance = this;

        // AppsFlyer Code
        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");

        com.appnext.tracking.AppnextTrack.track(this);
    }

    /**
     * Returns null before onCreate has run; the tracker and the AppsFlyer and Appnext calls take
     * their context from this instance.
     */
    public static LocalyticsApplication getInstanceActivity() {
        return sLocalyticsInstance;
    }

    /**
     * Synchronized on the class, so two threads calling at the same time still create only one
     * tracker; GoogleAnalytics.getInstance needs the application instance that onCreate stored.
     */
    synchronized public static Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(LocalyticsApplication.getInstanceActivity());
            // The tracker's settings come from the XML resource global_tracker_1.
            mTracker = analytics.newTracker(R.xml.global_tracker_1);
            // Advertising id collection is turned on only here, when the tracker is first created.
            analytics.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }

    /**
     * In one UI-thread runnable, sends the device id to Localytics, to the native side, to Google
     * Analytics as the user id, and to AppsFlyer as the customer user id.
     */
    public static void setCustomerId() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                System.out.println(".............Customern ID......................" + _tDeviceId);
                Localytics.setCustomerId(_tDeviceId);
                JavaTocpp.getInstance().updateCustomerId(_tDeviceId);

                // Google Analytics code
                Tracker mTracker = LocalyticsApplication.getDefaultTracker();
                // &uid is the Google Analytics user id field; setting it on the shared tracker
                // applies it to later hits sent through that tracker.
                mTracker.set("&uid", _tDeviceId);

                // AppsFlyer Code
                AppsFlyerLib.getInstance().setCustomerUserId(_tDeviceId);
            }
        });


    }

    /**
     * Reports one click: a Localytics tag named pEventStr, a Google Analytics event in category
     * Clicked with pEventStr as both action and label, and an AppsFlyer event named pEventStr with
     * {Clicked: pEventStr}.
     */
    public static void addEventAnalytics(final String pEventStr) {

        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                System.out.println(".............pEventStr......................" + pEventStr);
                Localytics.tagEvent(pEventStr);

                // Google Analytics code
                Tracker mTracker = LocalyticsApplication.getDefaultTracker();
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Clicked").setAction(pEventStr).setLabel(pEventStr).build());

                // AppsFlyer Code
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("Clicked", pEventStr);
                AppsFlyerLib.getInstance().trackEvent(LocalyticsApplication.getInstanceActivity().getApplicationContext(),pEventStr,eventValue);
            }
        });
    }

    /**
     * Example: "12" is tagged in Localytics as DeadCount with Score="12", sent to Google Analytics
     * with value 12, and sent to AppsFlyer as Dead Count with Score=12L.
     */
    public static void addScore(final String pScoreStr) {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                System.out.println(".............pScoreStr......................" + pScoreStr);
                Map<String, String> attributes = new HashMap<String, String>();
                // The value is the raw score string.
                attributes.put("Score",pScoreStr);
                Localytics.tagEvent("DeadCount",attributes);

                // Google Analytics code
                Tracker mTracker = LocalyticsApplication.getDefaultTracker();
                // Long.parseLong runs after the Localytics tag, so an input such as "12.5" throws
                // NumberFormatException here; Localytics has then been tagged, but nothing reaches
                // Google Analytics or AppsFlyer.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Dead Count").setAction("Score").setLabel("Played").setValue(Long.parseLong(pScoreStr)).build());

                // AppsFlyer Code
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("Score", Long.parseLong(pScoreStr));
                AppsFlyerLib.getInstance().trackEvent(LocalyticsApplication.getInstanceActivity().getApplicationContext(),"Dead Count",eventValue);

            }
        });
    }

    /**
     * pAmount is cast to long for Localytics and Google Analytics, which truncates toward zero
     * (4.99 becomes 4); AppsFlyer gets the float 4.99 as af_revenue, along with pCurrency.
     */
    public static void addPurchaseDetail(final String pCurrency,final String pItemType,final String pItemId,final float pAmount) {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("............._tVal......................" + pAmount);
                Map<String,String> unnamedAttributes = new HashMap<String,String>();
                // Localytics gets an empty attribute map and no currency.
                Localytics.tagPurchased("Item Purchased",pItemId, pItemType, (long)pAmount, unnamedAttributes);

                // Google Analytics code
                Tracker mTracker = LocalyticsApplication.getDefaultTracker();
                mTracker.send(new HitBuilders.EventBuilder().setCategory("in App").setAction(pItemType).setLabel("purchased").setValue((long)pAmount).build());

                // AppsFlyer Code
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // The af_ keys are AppsFlyer's standard in-app event parameter names.
                eventValue.put("af_content_id", pItemId);
                eventValue.put("af_content_type", pItemType);
                eventValue.put("af_revenue", pAmount);
                eventValue.put("af_currency", pCurrency);
                AppsFlyerLib.getInstance().trackEvent(LocalyticsApplication.getInstanceActivity().getApplicationContext(), "Item Purchased", eventValue);
            }
        });
    }

    public static void addHighestWaveReached(final String pStageCount) {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Parsing comes first, so unlike in addScore, a non-numeric stage string throws
                // before any service gets the event.
                long _tVal = Long.parseLong(pStageCount);
                System.out.println("............._tVal......................" + _tVal);

                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("Highest Stage",pStageCount);
                Localytics.tagEvent("Highest Stage", attributes);

                // Google Analytics code
                Tracker mTracker = LocalyticsApplication.getDefaultTracker();
                // Uses the same Dead Count category as addScore; the Highest Stage action tells
                // the two apart.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Dead Count")
                        .setAction("Highest Stage")
                        .setLabel("Played")
                        .setValue(_tVal)
                        .build());

                // AppsFlyer Code
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("Highest Stage", Long.parseLong(pStageCount));
                // The AppsFlyer event name is also Dead Count, with the stage stored under the
                // Highest Stage key.
                AppsFlyerLib.getInstance().trackEvent(LocalyticsApplication.getInstanceActivity().getApplicationContext(),"Dead Count",eventValue);
            }
        });
    }

    /**
     * Reports the fixed event name "Game launched" to Appnext through postInstall.
     */
    public static void appNextGameLaunched() {

        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                com.appnext.tracking.AppnextTrack.postInstall(LocalyticsApplication.getInstanceActivity().getApplicationContext(),"Game launched");
            }
        });

    }

    /**
     * Makes the same Appnext call as appNextGameLaunched, but the caller chooses the event name.
     */
    public static void appNextInAppPurchase(final String pInAppEvent) {

        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                com.appnext.tracking.AppnextTrack.postInstall(LocalyticsApplication.getInstanceActivity().getApplicationContext(),pInAppEvent);
            }
        });

    }
}
