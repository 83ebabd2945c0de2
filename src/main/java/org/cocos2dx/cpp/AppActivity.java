/*
 * Connects a Cocos2d-x game's native side to Android services: an AdMob banner, IronSource
 * interstitial and rewarded video, Google Play billing through IabHelper, Facebook login, Graph
 * requests and sharing, a Google Play Games leaderboard, AlarmManager local notifications, and
 * email or text sharing. Nearly every entry point is a static method that moves its work onto the
 * UI thread or the GL thread. Results go back to native code through JavaTocpp callbacks, not
 * through return values. All of these methods rely on static state set up by onCreate: the
 * activity references, the banner view, the ID lists and the SDK initialisations, so onCreate must
 * run before any of them. Activities launched for a result report back through onActivityResult,
 * which sends each request code to the leaderboard, share, billing or Facebook handling.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.localytics.android.Localytics;
import com.talralia.zroll.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.cpp.InAppPurchase.IabHelper;
import org.cocos2dx.cpp.InAppPurchase.IabResult;
import org.cocos2dx.cpp.InAppPurchase.Inventory;
import org.cocos2dx.cpp.InAppPurchase.Purchase;
import org.cocos2dx.cpp.InAppPurchase.SkuDetails;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both GoogleApiClient callback interfaces itself, so connectLeaderboard passes this
 * single activity instance as both the connection listener and the failure listener.
 */
@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set in onCreate. The static helpers below reach the activity through this field or the next
     * one, so both are null until the first onCreate.
     */
    private static Activity sActivity;
    private static AppActivity sAppActivityInstance;
    /**
     * Filled from the package's versionName in onCreate and handed out by getAppVersion; null
     * before that.
     */
    private static String _mCurrentAppVersion;
    /**
     * Shown at the end of onCreate and closed only by dismissLoader, which also decides whether
     * the device may continue.
     */
    public static Dialog loader_dialog;
    /**
     * The window's decor view, on which fullScreen sets the immersive flags; it must be assigned
     * before fullScreen is first called.
     */
    View mDecorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned right after super.onCreate, because permission requests, the banner and the
        // notification helpers all go through these static references.
        sActivity = this;
        sAppActivityInstance = this;

        if (shouldAskPermissions()) {
            askPermissions();
        }


        // The Facebook SDK is initialised before any login, Graph request or share dialog can be
        // created by the static Facebook methods below.
        FacebookSdk.sdkInitialize(getApplicationContext());


        // Both lists are allocated once here and later only cleared, so collectUserID and
        // createProductIdList need onCreate to have run first.
        _tInviteUserIdList = new ArrayList<String>();
        _tIAPProductIdList = new ArrayList<String>();

        // The decor view is cached before fullScreen, which dereferences it.
        mDecorView = getWindow().getDecorView();
        fullScreen();

        PackageInfo pInfo = null;
        try {
            // Reads this app's own package info with no flags; only versionName is used
            // afterwards.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        _mCurrentAppVersion = pInfo.versionName;
        System.out.println("Current App Version" + _mCurrentAppVersion);

        // Uses the Loader style and layout resources; the dialog stays up until native code calls
        // dismissLoader.
        loader_dialog = new Dialog(AppActivity.this, R.style.Loader);
        loader_dialog.setContentView(R.layout.loader);
        // Copies the activity's immersive system UI flags onto the dialog window, so the loader
        // does not bring the status and navigation bars back.
        loader_dialog.getWindow().getDecorView().setSystemUiVisibility(mDecorView.getSystemUiVisibility());
        loader_dialog.show();

        // Builds the banner now but requests no ad; loading waits for initializeBannerAds and
        // display waits for showAdmobBannerAds.
        createBannerAdView();

        // Starts IronSource with both ad units so that interstitials and rewarded videos can be
        // loaded later.
        initiateSuperSonicAds();
    }

    // Runtime permissions are only requested on Android 6.0 and above
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void askPermissions() {
        // The storage permissions are requested together; the request only happens when
        // shouldAskPermissions returns true.
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        int requestCode = 200;
        requestPermissions(permissions, requestCode);
    }


    /**
     * Returns the versionName captured in onCreate, or null if onCreate has not run yet.
     */
    public static String getAppVersion() {
        return _mCurrentAppVersion;
    }

    //region Leaderboard


    public static GoogleApiClient mGoogleApiClient;
    /**
     * These request codes tell apart the results that arrive in onActivityResult. They must stay
     * distinct from each other and from REQUEST_INAPP, or a result would be routed to the wrong
     * handler.
     */
    static final int RC_SIGN_IN = 10002;
    static final int REQUEST_LEADERBOARD = 10000;
    static final int REQUEST_SHARE = 10003;
    static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

    /**
     * Only builds the client and does not connect it. showLeaderboard later calls connect, and
     * onConnected then opens the leaderboard, so this must run before showLeaderboard or
     * updateLeaderboard.
     */
    public static void connectLeaderboard() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity registers itself for callbacks; the Games scope and the Plus login
                // scope are requested together.
                mGoogleApiClient = new GoogleApiClient.Builder(getInstanceAppActivity())
                        .addConnectionCallbacks(getInstanceAppActivity())
                        .addOnConnectionFailedListener(getInstanceAppActivity())
                        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                        .addScope(Plus.SCOPE_PLUS_LOGIN)
                        .build();
            }

        });
    }


    /**
     * Resets the reward credit, then initialises IronSource with the app key resource. The two
     * listeners are static fields set when the class loads, so they are already non-null when
     * registered here.
     */
    public static void initiateSuperSonicAds() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _mCreditAmount = 0;
                // The advertiser ID is only printed and is not passed to init.
                String _tUserId = IronSource.getAdvertiserId(AppActivity.getInstanceActivity());
                System.out.println("User ID....." + _tUserId);

                String _tAppId = AppActivity.getInstanceActivity().getString(R.string.supersonic_ads_appkey);
                IronSource.init(AppActivity.getInstanceActivity(), _tAppId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
                System.out.println("Init Interstitial ads");
                IronSource.setInterstitialListener(mInterstitialListener);
                System.out.println("On Init Reward Video");
                IronSource.setRewardedVideoListener(mRewardedVideoListener);

            }

        });

    }

    //endregion

    //region Admob Banner Ads
    private static AdView mAdView;
    private static boolean mCanShowAds;

    /**
     * Called from onCreate on the UI thread. It creates the banner view and places it at the top
     * centre of a RelativeLayout overlaid on the engine's frame layout.
     */
    public static void createBannerAdView() {
        mAdView = new AdView(getInstanceActivity());
        // Narrows the standard banner to 80% of its width with int truncation, keeping its height;
        // for the 320x50 banner this gives 256x50.
        mAdView.setAdSize(new AdSize((int) (AdSize.BANNER.getWidth() * 0.80), AdSize.BANNER.getHeight()));
        mAdView.setAdUnitId(getInstanceActivity().getString(R.string.banner_ads));
        RelativeLayout relativeLayout = new RelativeLayout(getInstanceActivity());
        // The wrapper RelativeLayout is added to the Cocos2d-x frame layout, so the banner draws
        // above the game view.
        Cocos2dxActivity.getInstanceActivity().mFrameLayout.addView(relativeLayout);
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(mAdView, adViewParams);
        // Only the later call takes effect, so the banner background ends up transparent.
        mAdView.setBackgroundColor(Color.BLACK);
        mAdView.setBackgroundColor(Color.TRANSPARENT);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                // A banner can finish loading after native code has hidden it, or before it has
                // been shown. While mCanShowAds is false, a freshly loaded banner is disabled and
                // made invisible so it cannot appear unasked.
                if (mAdView != null) {
                    if (!mCanShowAds) {
                        if (mAdView.isEnabled()) {
                            mAdView.setEnabled(false);
                        }
                        if (mAdView.getVisibility() == View.VISIBLE) {
                            mAdView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
                // Native code learns about a banner click only when the click takes the user out
                // of the app.
                JavaTocpp.getInstance().onClickOnBannerAds();
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });
    }

    //endregion

    //region IAB

    // (arbitrary) request code for the purchase flow
    static final int REQUEST_INAPP = 100005;

    // The helper object
    static IabHelper mHelper;
    /**
     * Raw list of SKU strings. createProductIdList fills it, queryProductDetail sends it, and both
     * initInAppPurchase and the inventory callback clear it.
     */
    private static List _tIAPProductIdList;

    /**
     * Handles the result of queryProductDetail. Every outcome ends in exactly one of
     * onProductRequestFailure or onProductRequestSuccess.
     */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // The list is cleared before the result is checked, so a new query needs the IDs to be
            // added again through createProductIdList, even after a failure.
            _tIAPProductIdList.clear();

            // Have we been disposed of in the meantime?
            if (mHelper == null)
                JavaTocpp.getInstance().onProductRequestFailure();

            // Is it a failure?
            else if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                JavaTocpp.getInstance().onProductRequestFailure();
            }
            else {
                // On success every SkuDetails in the inventory is forwarded one at a time, and
                // onProductRequestSuccess follows only after the last one.
                List<SkuDetails> _tSkuDetail = inventory.getAllSkuDetail();
                Log.d(TAG, "Query inventory was successful." + _tSkuDetail);

                for (int i = 0; i < _tSkuDetail.size(); i++) {
                    System.out.println(_tSkuDetail.get(i));
                    SkuDetails _tProduct = _tSkuDetail.get(i);
                    // Passes SKU, title, description, formatted price, currency code and item type
                    // to native code in that order.
                    JavaTocpp.getInstance().productDetail(_tProduct.getSku(), _tProduct.getTitle(), _tProduct.getDescription(), _tProduct.getPrice(),
                            _tProduct.getCurrencyCode(), _tProduct.getType());
                    System.out.println("Currency Code" + _tProduct.getCurrencyCode());
                }
                JavaTocpp.getInstance().onProductRequestSuccess();
            }

        }
    };


    /**
     * Handles the result of onRestore. Native code gets onRestoreFailure on a disposed helper, on
     * a failed query or when nothing matches; otherwise it gets one onRestoreSuccess followed by
     * onRestoreComplete.
     */
    static IabHelper.QueryInventoryFinishedListener mRestoreInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime?
            if (mHelper == null)
                JavaTocpp.getInstance().onRestoreFailure();

            // Is it a failure?
            else if (result.isFailure()) {
                JavaTocpp.getInstance().onRestoreFailure();
                Log.d(TAG, "Failed to query inventory: " + result);
            }
            else {
                List<Purchase> _tPurchaseDetail = inventory.getAllPurchases();
                Log.d(TAG, "Query inventory was successful." + _tPurchaseDetail);


                // Set only when a purchase passes the "inapp" item-type check. The loop breaks at
                // the first such purchase, so at most one SKU is reported per restore.
                boolean _tAlreadyPurchased = false;

                for (int i = 0; i < _tPurchaseDetail.size(); i++) {
                    System.out.println(_tPurchaseDetail.get(i));
                    Purchase _tProduct = _tPurchaseDetail.get(i);
                    if (_tProduct.getItemType() == "inapp") {
                        Log.d(TAG, "Already Consumable");
                        _tAlreadyPurchased = true;
                        JavaTocpp.getInstance().onRestoreSuccess(_tProduct.getSku());
                        break;
                    }
                }
                if (!_tAlreadyPurchased) {
                    JavaTocpp.getInstance().onRestoreFailure();
                }
                else {
                    JavaTocpp.getInstance().onRestoreComplete();

                }
            }

        }
    };

    /**
     * Called by IabHelper after a purchase flow started by addPurchaseQueue. If the helper was
     * disposed, it returns without telling native code anything.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            if (result.isFailure()) {
                System.out.println("Error purchasing: " + result);
                JavaTocpp.getInstance().onProductPurchaseFailure();
            }
            else if (!verifyDeveloperPayload(purchase)) {
                System.out.println("Error purchasing. Authenticity verification failed.");
                JavaTocpp.getInstance().onProductPurchaseFailure();
            }
            else {
                Log.d(TAG, "Purchase successful." + purchase.getSku());
                // Native code is told about the purchase before any consumption starts, so the
                // item is granted even if the later consume fails.
                JavaTocpp.getInstance().onProductPurchaseSuccess(purchase.getSku());

                // Items passing the "inapp" check are consumed so they can be bought again, except
                // "no_ads". That SKU is never consumed, so it stays owned and can be found again
                // by onRestore.
                if (purchase.getItemType() == "inapp" && !(purchase.getSku().equals("no_ads"))) {
                    Log.d(TAG, "Purchase Consumable");
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
                else {
                    Log.d(TAG, "Purchase is premium upgrade. Congratulating user." + purchase.getSku());
                }
            }
        }
    };

    /**
     * Consumption results are only logged; no provisioning happens here, because
     * onProductPurchaseSuccess was already sent.
     */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null)
                return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");

            }
            else {
                Log.d(TAG, "Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Creates a fresh IabHelper with the given key on the UI thread and starts its asynchronous
     * setup. The outcome reaches native code as onInitializedSuccess(true or false). The other
     * billing methods do nothing, or report failure, until the helper's setup has completed.
     */
    public static void initInAppPurchase(final String pIAPKey) {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Creating IAB helper." + pIAPKey);
                // Any IDs collected for a previous helper are dropped.
                _tIAPProductIdList.clear();
                mHelper = new IabHelper(getInstanceAppActivity(), pIAPKey);
                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                Log.d(TAG, "Starting setup.");
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "Setup finished.");

                        // Reports false if setup failed, or if onDestroy disposed and nulled the
                        // helper while setup was running.
                        if (!result.isSuccess())
                            // Oh noes, there was a problem.
                            JavaTocpp.getInstance().onInitializedSuccess(false);
                        else if (mHelper == null)
                            JavaTocpp.getInstance().onInitializedSuccess(false);
                        else {
                            Log.d(TAG, "Setup successful. Querying inventory.");
                            JavaTocpp.getInstance().onInitializedSuccess(true);
                        }
                    }
                });
            }

        });


    }

    /**
     * Needs mHelper to exist. Because both methods post to the UI thread queue, calling this after
     * initInAppPurchase from the same thread makes it run after the helper is created.
     */
    public static void setDebug(final boolean pIsDebugMode) {


        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pIsDebugMode)
                    mHelper.enableDebugLogging(true);
            }
        });


    }

    static final String TAG = "InAppPurchase";

    /**
     * Same object as sActivity, but typed as AppActivity for the APIs that need this class's
     * callbacks.
     */
    public static AppActivity getInstanceAppActivity() {
        return sAppActivityInstance;
    }

    //region Loader
    public static void dismissLoader() {
        // Reads the first line of /proc/meminfo, which holds the total RAM in kB. The loader is
        // closed only on a device above JELLY_BEAN_MR2 with more than 1000000 kB of RAM; any other
        // device gets a blocking error dialog.
        String line = null;

        try {
            // The file is opened read-only and closed right after the single line is read.
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            line = reader.readLine();
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // First line of /proc/meminfo is the total RAM in kB
        int _tEndIndex = line.indexOf("k");
        // For the line "MemTotal:     2048000 kB", the colon is at index 8 and the first 'k' is in
        // "kB". The substring between them, with whitespace removed, is "2048000".
        int _tStartIndex = line.indexOf(":");
        String _tRemovedSpaceStr = line.substring(_tStartIndex + 1, _tEndIndex).replaceAll("\\s", "");

        // Continuing the example, 2048000 > 1000000 passes on KitKat or later and the loader is
        // dismissed. 1000000 kB or less, or an older OS, falls through to the error dialog.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) && (Integer.parseInt(_tRemovedSpaceStr) > 1000000)) {
            loader_dialog.dismiss();
        }
        else {
            System.out.println("Dailog Box");
            // The dialog is built on the UI thread. It cannot be cancelled, and the loader behind
            // it stays open, so OK is the only way out.
            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    TextView title = new TextView(getInstanceActivity());
                    title.setText("Error!");
                    title.setBackgroundColor(Color.DKGRAY);
                    title.setPadding(10, 10, 10, 10);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(20);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getInstanceActivity());
                    builder.setCustomTitle(title)
                            .setMessage("Sorry, your device Hardware / OS is not supported. Minimum requirements is: 1GB RAM & Android 4.4 KitKat.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Ends the whole process with status 1 instead of returning to
                                    // the game.
                                    System.exit(1);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive flags are applied again whenever the window gets focus back, so the bars hide
        // again after a dialog or app switch.
        if (hasFocus) {
            fullScreen();
        }
    }

    /**
     * On KitKat and later, hides the status and navigation bars in sticky immersive mode with a
     * stable layout. Older versions are left unchanged.
     */
    private void fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Without a call to super, the back button never finishes the activity; it only logs.
     */
    @Override
    public void onBackPressed() {
        System.out.println(".............Back Button......................");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so checkIfAppOpenedThroughPushNotification reads
        // the notification that brought the app forward most recently. The intent is also passed
        // on to Localytics.
        this.setIntent(intent);
        Localytics.onNewIntent(this, intent);
    }

    //endregion

    //region Local Notification

    public static int checkIfAppOpenedThroughPushNotification() {
        // Returns the tag that getPendingIntent put into the notification, or 0 when the current
        // intent has no notification_id extra.
        Intent intent = sActivity.getIntent();
        return intent.getIntExtra("notification_id", 0);
    }

    /**
     * Schedules a wake-up alarm pSeconds from now for the given tag; isRepeating makes it fire
     * every 7 days. The trigger time and interval are also saved for getNotificationRemainingTime.
     */
    public static void pushNotificationTimePeriod(final String pNotificationMessage, final int pSeconds, final int pTag, final boolean isRepeating) {

        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The PendingIntent's request code is the tag, so scheduling the same tag again
                // replaces the earlier alarm and its message.
                PendingIntent sender = getPendingIntent(pNotificationMessage, pTag);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // For example, pSeconds = 3600 puts the trigger one hour after the current
                // wall-clock time.
                calendar.add(Calendar.SECOND, pSeconds);

                AlarmManager am = (AlarmManager) sActivity.getSystemService(ALARM_SERVICE);
                // Saves the trigger time under the tag's number, and the interval under
                // "<tag>_interval": 7 days in milliseconds when repeating, 0 otherwise.
                alarmTimes().edit().putLong(String.valueOf(pTag), calendar.getTimeInMillis())
                        .putLong(pTag + "_interval", isRepeating ? AlarmManager.INTERVAL_DAY * 7 : 0).apply();
                if (isRepeating) {
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                }
                else
                    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            }
        });

    }

    /**
     * Same as a one-shot pushNotificationTimePeriod: a single wake-up alarm pSeconds from now.
     */
    public static void pushNotificationOnWeekends(final String pNotificationMessage, final int pSeconds, final int pTag) {

        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                PendingIntent sender = getPendingIntent(pNotificationMessage, pTag);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, pSeconds);

                AlarmManager am = (AlarmManager) sActivity.getSystemService(ALARM_SERVICE);
                // The interval key is removed rather than set to 0, so an older repeating entry
                // for this tag no longer wraps the remaining time.
                alarmTimes().edit().putLong(String.valueOf(pTag), calendar.getTimeInMillis()).remove(pTag + "_interval").apply();
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            }
        });

    }

    /**
     * Removes the tag's alarm and its saved times. The message argument is null because
     * PendingIntent matching ignores extras, so the same request code and receiver still find the
     * scheduled PendingIntent.
     */
    public static void cancelLocalNotification(final int pTag) {

        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                PendingIntent sender = getPendingIntent(null, pTag);
                AlarmManager am = (AlarmManager) sActivity.getSystemService(ALARM_SERVICE);
                am.cancel(sender);
                // Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups return
                // null, which checkIfWeekendNotificationAlreadyFired depends on.
                sender.cancel();
                alarmTimes().edit().remove(String.valueOf(pTag)).remove(pTag + "_interval").apply();
            }
        });
    }

    /**
     * Checks each tag from pMinVal up to but not including pMaxVal and returns true at the first
     * one that still has a live PendingIntent. An empty range, with pMinVal >= pMaxVal, returns
     * false.
     */
    public static boolean checkIfWeekendNotificationAlreadyFired(int pMinVal, int pMaxVal) {
        boolean alarmUp = false;

        for (int i = pMinVal; i < pMaxVal; i++) {
            // FLAG_NO_CREATE only looks up an existing PendingIntent and returns null when none
            // exists, so the check never creates one.
            alarmUp = (PendingIntent.getBroadcast(sActivity, i,
                    new Intent(sActivity.getApplicationContext(), LocalNotificationReceiver.class),
                    PendingIntent.FLAG_NO_CREATE) != null);

            if (alarmUp) {
                System.out.println("Alarm is already active");
                return true;
            }
        }
        return alarmUp;
    }

    /**
     * The tag is both the request code and the notification_id extra, so each tag maps to its own
     * PendingIntent. The message extra is what the receiver gets.
     */
    private static PendingIntent getPendingIntent(String message, int tag) {
        Intent i = new Intent(sActivity.getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", tag);
        i.putExtra("message", message);
        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent for this tag but replaces its
        // extras with the new message.
        return PendingIntent.getBroadcast(sActivity, tag, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Android does not read an alarm's time back, so each tag's trigger time (and repeat interval) is kept here.
    private static SharedPreferences alarmTimes() {
        return sActivity.getSharedPreferences("alarm_times", MODE_PRIVATE);
    }

    /**
     * Returns the seconds until the tag's next alarm, never negative. A tag with no saved time
     * reads as 0 ms, which lies in the past, so the result is 0.
     */
    public static int getNotificationRemainingTime(int tag) {
        long _tRemainingTime = alarmTimes().getLong(String.valueOf(tag), 0) - System.currentTimeMillis();
        long _tInterval = alarmTimes().getLong(tag + "_interval", 0);
        // For a repeating alarm already past, the time is moved forward to the next weekly firing.
        // For example, if the trigger passed 1 day ago, the remaining time is -86400000 ms, and
        // 604800000 - (86400000 % 604800000) = 518400000 ms until the next one.
        if (_tInterval > 0 && _tRemainingTime <= 0)
            _tRemainingTime = _tInterval - (-_tRemainingTime % _tInterval);
        // Converts to whole seconds and clamps to 0, so a one-shot alarm that has passed reports
        // 0. The example above gives 518400.
        return (int) Math.max(0, _tRemainingTime / 1000);
    }

    //endregion

    //region Email & Share
    public static Activity getInstance() {
        return sActivity;
    }

    /**
     * An instance method, unlike most here. It opens the system chooser for a mail draft to one
     * address with the given subject and an empty body.
     */
    public void sendEmail(String pToAddress, String pSubject) {
        System.out.println("E mail");
        String[] TO = {pToAddress};
        // The CC extra holds one empty string, not an empty array.
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // The mailto: data with ACTION_SENDTO limits the chooser to email apps.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, pSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            System.out.println("Started sending email...");
            // If no activity can handle the intent, the exception is caught and only logged;
            // native code gets no callback.
            getInstance().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            System.out.println("Finished sending email...");
        } catch (android.content.ActivityNotFoundException ex) {
            System.out.println("Not Found");
        }
    }

    /**
     * Opens the system share sheet for plain text, with pSubject as the body.
     */
    public static void sendShare(String pSubject) {
        System.out.println("Share");

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // The subject line is fixed; the caller's text goes in EXTRA_TEXT.
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dead Count");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, pSubject);

        try {
            System.out.println("Started sending email...");
            // Started for a result with REQUEST_SHARE, so onActivityResult reports
            // onShareClosed(true) when the chooser returns.
            getInstance().startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), REQUEST_SHARE);
            System.out.println("Finished sending email...");
        } catch (android.content.ActivityNotFoundException ex) {
            System.out.println("Not Found");
        }
    }

    //endregion

    //region iSonThrid party

    public static boolean showSuperSonicInterstitialAds() {
        // Only starts an interstitial load. showing happens in onInterstitialAdReady, and the
        // outcome reaches native code through the listener callbacks.
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("Initiate Super Sonic Ads");
                // Clears a timeout left over from an earlier attempt, so the ready callback of
                // this load can still show the ad.
                _mAlreadyTimeout = false;

                IronSource.loadInterstitial();
            }
        });
        // Always returns false, because the load is still pending at this point.
        return false;
    }

    /**
     * Resets the timeout flag, completion flag and credit for a new attempt, then shows a video
     * only if one is already available.
     */
    public static void showSuperSonicRewardVideo() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("Initiate Super Sonic Video Ads");
                _mAlreadyTimeout = false;
                _mIsVideoAdCompleted = false;

                _mCreditAmount = 0;

                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
                else {
                    // With no video ready, native code is told right away that the video closed
                    // without a reward.
                    JavaTocpp.getInstance().onCloseRewardVideo(false);
                }
            }
        });
    }


    /**
     * Called by native code when its own wait for an interstitial runs out. Setting the flag makes
     * a later onInterstitialAdReady skip showing the ad, and native code is told it closed.
     */
    public static void closeInterstitialAdsbyTimer() {
        _mAlreadyTimeout = true;
        JavaTocpp.getInstance().onCloseInterstitialAds();
    }

    /**
     * Native code's give-up path for a rewarded video: marks the timeout and reports a close
     * without reward.
     */
    public static void closeRewardVideoAdsbyTimer() {
        _mAlreadyTimeout = true;
        JavaTocpp.getInstance().onCloseRewardVideo(false);
    }

    /**
     * Requests a banner ad on the UI thread. mCanShowAds is cleared first, so when onAdLoaded
     * fires the banner stays hidden until showAdmobBannerAds is called.
     */
    public static void initializeBannerAds() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                mCanShowAds = false;

                // Google Admob
                if (mAdView != null) {
                    // Network extras for the Facebook mediation adapter, asking that its AdChoices
                    // icon not expand.
                    Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
                            .setNativeAdChoicesIconExpandable(false)
                            .build();

                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(FacebookAdapter.class, extras)
                            .build();
                    mAdView.loadAd(adRequest);
                }
            }

        });
    }

    //endregion

    //region Admob Banner Ads
    public static void hideAdmobBannerAds() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mCanShowAds = false;
                    if (mAdView.isEnabled()) {
                        mAdView.setEnabled(false);
                    }
                    if (mAdView.getVisibility() == View.VISIBLE) {
                        mAdView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sets mCanShowAds and shows the banner on the UI thread. pIndex 0 places it at the top
     * centre; any other value places it at the bottom right.
     */
    public static void showAdmobBannerAds(final int pIndex) {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mCanShowAds = true;

                    if (pIndex == 0) {
                        System.out.println("Show Ads");
                        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        mAdView.setLayoutParams(adViewParams);
                    }
                    else {
                        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        mAdView.setLayoutParams(adViewParams);
                    }

                    // The banner is enabled and made visible only if it is currently disabled or
                    // invisible.
                    if (!mAdView.isEnabled()) {
                        mAdView.setEnabled(true);
                    }
                    if (mAdView.getVisibility() == View.INVISIBLE) {
                        System.out.println("Show Visible");
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    //endregion

    @Override
    protected void onDestroy() {
        // Releases the banner and disposes the billing helper. Setting mHelper to null is the
        // signal that the billing listeners check to detect disposal.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }

        System.out.print("On Terminating App");

        super.onDestroy();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (mAdView != null) {
        }
        // IronSource is told about the pause before the superclass pauses the activity.
        IronSource.onPause(this);
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
        }
        // IronSource is told about the resume after the superclass has resumed the activity.
        IronSource.onResume(this);
    }
    //region FaceBook

    public static CallbackManager callbackManager;

    /**
     * True only when a current access token exists and grants all three permissions:
     * public_profile, user_friends and publish_actions.
     */
    public static boolean checkForLoggedIn() {
        AccessToken _tAccessToken = AccessToken.getCurrentAccessToken();
        return ((_tAccessToken != null) && (AccessToken.getCurrentAccessToken().getPermissions().contains("public_profile")) && (AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends")) && (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")));
    }

    /**
     * True only when a token exists and all three permissions are declined; a single declined
     * permission returns false.
     */
    public static boolean checkForDeclined() {
        AccessToken _tAccessToken = AccessToken.getCurrentAccessToken();
        return ((_tAccessToken != null) && (AccessToken.getCurrentAccessToken().getDeclinedPermissions().contains("public_profile")) && (AccessToken.getCurrentAccessToken().getDeclinedPermissions().contains("user_friends")) && (AccessToken.getCurrentAccessToken().getDeclinedPermissions().contains("publish_actions")));
    }

    /**
     * Two-step login on the UI thread. First read permissions, then loginPublishFacebook for
     * publish permission. Success is reported only after the publish step.
     */
    public static void loginFacebook() {
        getInstanceAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackManager = CallbackManager.Factory.create();
                AccessToken _tAccessToken = AccessToken.getCurrentAccessToken();
                // If the access token is available already assign it.
                if (_tAccessToken != null) {
                    // With an existing token that has both read permissions, the read step is
                    // skipped. A token missing either one starts no login and sends no callback.
                    if (AccessToken.getCurrentAccessToken().getPermissions().contains("public_profile") && AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends")) {
                        loginPublishFacebook();

                    }
                }
                else {
                    // The callback must be registered on the new callbackManager before login
                    // starts, because the login result comes back through onActivityResult.
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            loginPublishFacebook();
                        }

                        @Override
                        public void onCancel() {
                            JavaTocpp.getInstance().onFacebookLoginCancel();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            JavaTocpp.getInstance().onFacebookLoginFailed();
                        }
                    });
                    LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE);

                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

                    // Asks only for the read permissions; publish permission is requested
                    // separately in loginPublishFacebook.
                    LoginManager.getInstance().logInWithReadPermissions(AppActivity.getInstance(), Arrays.asList("public_profile", "user_friends"));
                }
            }

        });
    }

    /**
     * Requests publish_actions when the current token lacks it. Native code gets
     * onFacebookLoginSuccessfull as soon as the permission is held, either already or after the
     * dialog.
     */
    public static void loginPublishFacebook() {
        getInstanceAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AccessToken _tAccessToken = AccessToken.getCurrentAccessToken();
                // If the access token is available already assign it.
                if (_tAccessToken != null) {
                    if (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
                        JavaTocpp.getInstance().onFacebookLoginSuccessfull();
                    }
                    else {
                        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                JavaTocpp.getInstance().onFacebookLoginSuccessfull();
                            }

                            @Override
                            public void onCancel() {
                                JavaTocpp.getInstance().onFacebookLoginCancel();
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                JavaTocpp.getInstance().onFacebookLoginFailed();
                            }
                        });

                        LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE);

                        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

                        // Reuses the callbackManager created by loginFacebook, so loginFacebook
                        // must have run first.
                        LoginManager.getInstance().logInWithPublishPermissions(AppActivity.getInstance(), Arrays.asList("publish_actions"));
                    }
                }
                else {
                    // With no token at all, the publish step fails immediately.
                    JavaTocpp.getInstance().onFacebookLoginFailed();
                }
            }

        });
    }

    /**
     * Clears the Facebook login from the GL thread.
     */
    public static void logOut() {
        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Posts the score to the current user's scores edge asynchronously and ignores the response.
     * It needs a current access token, because the path is built from that user ID.
     */
    public static void updateScore(final int pScore) {
        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _tScore = Integer.toString(pScore);
                Bundle params = new Bundle();
                params.putString("score", _tScore);
                // For a user ID of 123, the path becomes "/123/scores".
                String _tgraphPath = "/" + AccessToken.getCurrentAccessToken().getUserId() + "/scores";
                System.out.println("Graph Path" + _tgraphPath);

                GraphRequest _graphRequest = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        _tgraphPath,
                        params,
                        HttpMethod.POST,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                            }
                        }
                );
                _graphRequest.executeAsync();
            }
        });
    }

    /**
     * Fetches the user's friends edge synchronously on the GL thread and reports
     * summary.total_count as an int.
     */
    public static void getTotalFreindCount() {
        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String _tgraphPath = "/" + AccessToken.getCurrentAccessToken().getUserId() + "/friends";
                System.out.println("Graph Path" + _tgraphPath);

                GraphRequest _graphRequest = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        _tgraphPath,
                        null,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                /* handle the result */
                                JSONObject jsonObject = response.getJSONObject();
                                try {
                                    // A missing JSON body is turned into a JSONException so it
                                    // takes the same catch path. In that case, as with any parse
                                    // error, nothing is sent to native code.
                                    if (jsonObject == null)
                                        throw new JSONException("No friend count in " + response);
                                    String _tCount = jsonObject.getJSONObject("summary").getString("total_count");
                                    JavaTocpp.getInstance().onTotalCountRecieved(Integer.parseInt(_tCount));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
                // executeAndWait blocks the GL thread until the response has arrived.
                _graphRequest.executeAndWait();
            }
        });
    }

    /**
     * Lists invitable friends with a limit of pTotalUserCount + 10; for example, 25 asks for up to
     * 35. Each entry is forwarded, then onReadInvitableFreindListCompleted is called once with the
     * outcome.
     */
    public static void getInvitableFriendsList(final int pTotalUserCount) {
        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Bundle args = new Bundle();
                args.putInt("limit", pTotalUserCount + 10);


                String _tgraphPath = "/" + AccessToken.getCurrentAccessToken().getUserId() + "/invitable_friends";
                System.out.println("Graph Path" + _tgraphPath);

                GraphRequest _graphRequest = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        _tgraphPath,
                        args,
                        HttpMethod.GET, new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        System.out.println(".................Responce.............." + response);

                        JSONObject json = response.getJSONObject();
                        boolean _tCompleted = false;
                        try {

                            // The completion call at the end runs on every path. It carries false
                            // on a missing body or a parse error, but entries sent before an error
                            // have already reached native code.
                            if (json == null)
                                throw new JSONException("No invitable friends in " + response);
                            JSONArray _tData = json.getJSONArray("data");
                            System.out.println(".................Responce Invite.............." + json);

                            for (int i = 0; i < _tData.length(); i++) {
                                JSONObject _tUserDict = _tData.getJSONObject(i);
                                String _tUserId = _tUserDict.getString("id");
                                String _tName = _tUserDict.getString("name");
                                // The picture URL sits two levels deep, under picture.data.url.
                                String _tUrl = _tUserDict.getJSONObject("picture").getJSONObject("data").getString("url");
                                JavaTocpp.getInstance().readInvitableFreindList(_tUserId, _tName, _tUrl);
                            }
                            _tCompleted = true;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JavaTocpp.getInstance().onReadInvitableFreindListCompleted(_tCompleted);
                    }
                }
                );
                _graphRequest.executeAndWait();
            }
        });
    }

    /**
     * Lists friends who use the app, asking for ID, name, score and picture, with the limit set 10
     * above pTotalUserCount. It reports each friend and then completion, following the same
     * pattern as getInvitableFriendsList.
     */
    public static void getGameFriendsList(final int pTotalUserCount) {
        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("fields", "id,name,score,picture");
                params.putInt("limit", pTotalUserCount + 10);

                String _tgraphPath = "/" + AccessToken.getCurrentAccessToken().getUserId() + "/friends";
                System.out.println("Graph Path" + _tgraphPath);

                GraphRequest _graphRequest = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        _tgraphPath,
                        params,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                JSONObject json = response.getJSONObject();
                                System.out.println(".................Responce.............." + json);

                                boolean _tCompleted = false;
                                try {

                                    if (json == null)
                                        throw new JSONException("No game friends in " + response);
                                    JSONArray _tData = json.getJSONArray("data");
                                    for (int i = 0; i < _tData.length(); i++) {
                                        JSONObject _tUserDict = _tData.getJSONObject(i);
                                        String _tUserId = _tUserDict.getString("id");
                                        String _tName = _tUserDict.getString("name");
                                        String _tUrl = _tUserDict.getJSONObject("picture").getJSONObject("data").getString("url");
                                        int _tScoreVal = 0;
                                        // A friend without a score field is reported with 0.
                                        // Otherwise the score comes from the first element of
                                        // score.data.
                                        if (_tUserDict.has("score"))
                                            _tScoreVal = _tUserDict.getJSONObject("score").getJSONArray("data").getJSONObject(0).getInt("score");

                                        System.out.println("Score " + _tScoreVal);


                                        JavaTocpp.getInstance().readGameFreindList(_tUserId, _tName, _tUrl, _tScoreVal);
                                    }
                                    _tCompleted = true;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JavaTocpp.getInstance().onReadGameFreindListCompleted(_tCompleted);

                            }
                        }

                );
                _graphRequest.executeAndWait();
            }

        });
    }

    /**
     * Recipient IDs gathered by collectUserID for the next game request; the list is emptied after
     * each dialog outcome.
     */
    private static List _tInviteUserIdList;

    /**
     * Appends without checking for duplicates; onCreate must already have allocated the list.
     */
    public static void collectUserID(String pUserId) {
        System.out.println("........User ID........." + pUserId);
        _tInviteUserIdList.add(pUserId);

    }

    /**
     * Opens a game request dialog addressed to every collected user ID. Success, cancel and error
     * all clear the list, so the next invite starts empty.
     */
    public static void inviteFriends() {
        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("........Invite Friends........");

                callbackManager = CallbackManager.Factory.create();
                GameRequestDialog requestDialog = new GameRequestDialog(AppActivity.getInstance());
                requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        System.out.println("Game Request On result" + result);
                        _tInviteUserIdList.clear();
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("Game Request On Cancel");
                        _tInviteUserIdList.clear();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        System.out.println("Game Request On Error");
                        _tInviteUserIdList.clear();
                    }
                });

                // The recipients are taken from the current contents of the shared list when the
                // content is built.
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage("Dead Count")
                        .setRecipients(_tInviteUserIdList)
                        .build();

                requestDialog.show(content);
            }

        });
    }

    /**
     * Shows a link share dialog titled with the game name and carrying pShareMessage. If the
     * dialog cannot show link content, nothing happens and native code is not told.
     */
    public static void shareMessage(final String pShareMessage) {

        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = new ShareDialog(AppActivity.getInstance());

                if (ShareDialog.canShow(ShareLinkContent.class)) {

                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle("Dead Count")
                            .setContentDescription(pShareMessage)
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.deadcount"))
                            .build();

                    shareDialog.show(linkContent);

                    // The callbackManager is replaced after the dialog is shown. All three
                    // callbacks are empty, so share outcomes are not reported.
                    callbackManager = CallbackManager.Factory.create();
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                        }
                    });
                }

            }

        });


    }

    /**
     * Decodes the image file at imagePath and shows it in a photo share dialog; as in
     * shareMessage, its callbacks do nothing.
     */
    public static void sharePhoto(final String imagePath) {

        getInstanceAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = new ShareDialog(AppActivity.getInstance());

                // The whole file is decoded into a full Bitmap in memory.
                Bitmap image = BitmapFactory.decodeFile(imagePath);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .build();

                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                shareDialog.show(content);

                callbackManager = CallbackManager.Factory.create();
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });

            }

        });
    }

    //endregion

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The leaderboard and share codes notify native code on the UI thread. A successful
        // sign-in reconnects the Games client, and billing results go to IabHelper. Results with
        // request code 10001 are dropped, and every other code goes to the Facebook
        // callbackManager.
        switch (requestCode) {
            case REQUEST_LEADERBOARD:
                Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        JavaTocpp.getInstance().onLeaderBoardClosed(true);
                    }
                });
                break;
            case REQUEST_SHARE:
                // resultCode is not checked, so the share chooser always counts as closed with
                // true, whether or not anything was shared.
                Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        JavaTocpp.getInstance().onShareClosed(true);
                    }
                });
                break;

            case RC_SIGN_IN:
                if (resultCode == RESULT_OK) {
                    // A successful sign-in retries the connection, and onConnected then opens the
                    // leaderboard.
                    mGoogleApiClient.connect();
                }
                else {
                    // A failed or cancelled sign-in shows an error through BaseGameUtils and
                    // closes the leaderboard flow with false.
                    BaseGameUtils.showActivityResultError(getInstanceAppActivity(), requestCode, resultCode, R.string.signin_other_error);
                    JavaTocpp.getInstance().onLeaderBoardClosed(false);
                }
                break;

            case REQUEST_INAPP:
                System.out.println("........ In APp Purchase CallBack.............");
                // The billing helper gets the result of the purchase flow started by
                // addPurchaseQueue, which then leads to mPurchaseFinishedListener.
                mHelper.handleActivityResult(requestCode, resultCode, data);
                break;
            case 10001:
                break;
            default:
                // Needs callbackManager to have been created by a Facebook call before any other
                // request code arrives here.
                callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Opens the leaderboard at once if the client is connected. Otherwise it connects, and
     * onConnected opens the leaderboard when the connection succeeds.
     */
    public static void showLeaderboard() {

        if ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected())) {
            try {
                getInstance().startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, LEADERBOARD_ID),
                        REQUEST_LEADERBOARD);
            } catch (android.content.ActivityNotFoundException ex) {
                System.out.println("Not Found");
            }
        }
        else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Submits the score only while connected; a score sent while disconnected is not kept.
     */
    public static void updateLeaderboard(int pScore) {
        if (mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, pScore);
        }
    }

    /**
     * Each successful connection opens the leaderboard. That is how a showLeaderboard call made
     * while disconnected finishes.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (mGoogleApiClient.isConnected()) {
            try {
                getInstance().startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, LEADERBOARD_ID),
                        REQUEST_LEADERBOARD);
            } catch (android.content.ActivityNotFoundException ex) {
                System.out.println("Not Found");
            }
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection ends the leaderboard flow with false.
        JavaTocpp.getInstance().onLeaderBoardClosed(false);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Passes RC_SIGN_IN, so a sign-in resolution started here returns to the RC_SIGN_IN case
        // of onActivityResult.
        BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
    }

    //region In App Purchase

    public static void createProductIdList(final String pProductid) {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // IDs are dropped without notice unless the helper exists and its setup has
                // completed.
                if (mHelper != null && mHelper.mSetupDone) {
                    Log.d(TAG, "pProductid " + pProductid);
                    _tIAPProductIdList.add(pProductid);
                }
            }
        });


    }

    public static void queryProductDetail() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs only with a ready helper and at least one collected ID; otherwise no
                // product callback reaches native code at all.
                if (mHelper != null && mHelper.mSetupDone && _tIAPProductIdList.size() > 0) {
                    Log.d(TAG, "_tIAPProductIdList " + _tIAPProductIdList);
                    mHelper.flagEndAsync();
                    // Passing true asks for SKU details of the listed IDs, which
                    // mGotInventoryListener then forwards.
                    mHelper.queryInventoryAsync(true, _tIAPProductIdList, mGotInventoryListener);
                }
            }
        });
    }

    public static void onRestore() {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("..... On restore.......");
                if (mHelper != null && mHelper.mSetupDone) {
                    mHelper.flagEndAsync();
                    // Queries owned purchases without SKU details; mRestoreInventoryListener
                    // decides what native code hears.
                    mHelper.queryInventoryAsync(mRestoreInventoryListener);//This will contains Purchasesinformation from server
                }
            }
        });
    }

    public static void addPurchaseQueue(final String pPurchaseId) {
        Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("pPurchaseId........." + pPurchaseId);
                // The purchase is launched with an empty developer payload.
                String payload = "";

                if (mHelper != null && mHelper.mSetupDone) {
                    mHelper.flagEndAsync();
                    // Uses REQUEST_INAPP so the result is routed back to mHelper by
                    // onActivityResult.
                    mHelper.launchPurchaseFlow(getInstanceAppActivity(), pPurchaseId, REQUEST_INAPP,
                            mPurchaseFinishedListener, payload);
                }
                else {
                    // Without a ready helper, the purchase fails right away.
                    JavaTocpp.getInstance().onProductPurchaseFailure();
                }
            }
        });
    }


    static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }
    //endregion

    //region ADS

    //region interstitial
    private static boolean _mAlreadyTimeout;
    /**
     * Handles the load started by showSuperSonicInterstitialAds. Every path except a successful
     * show ends in onCloseInterstitialAds; after a show, the close comes from
     * onInterstitialAdClosed.
     */
    static InterstitialListener mInterstitialListener = new InterstitialListener() {
        // Invoked when Interstitial Ad is ready to shown after load function is called
        @Override
        public void onInterstitialAdReady() {

            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // After a timeout, native code has already received its close callback, so a
                    // late ready event is ignored and the ad is not shown.
                    if (!_mAlreadyTimeout) {
                        if (IronSource.isInterstitialReady()) {
                            // Native code learns the ad will show before showInterstitial is
                            // called.
                            JavaTocpp.getInstance().onSuccessInterstitialAds();
                            IronSource.showInterstitial();
                        }
                        else {
                            JavaTocpp.getInstance().onCloseInterstitialAds();
                        }
                    }
                }
            });

        }

        // Invoked when Interstitial Ad is loaded failed after load function is called
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {

            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    JavaTocpp.getInstance().onCloseInterstitialAds();
                }
            });

        }

        // Invoked when the Interstitial Ad Unit is opened
        @Override
        public void onInterstitialAdOpened() {
        }

        // Invoked when the Interstitial is Closed
        @Override
        public void onInterstitialAdClosed() {
            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    JavaTocpp.getInstance().onCloseInterstitialAds();
                }
            });
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        // Invoked when the Interstitial Ad Unit failed to show.
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    JavaTocpp.getInstance().onCloseInterstitialAds();
                }
            });

        }

        // Invoked when end user clicked on the interstitial ad
        @Override
        public void onInterstitialAdClicked() {
        }
    };
    //endregion

    //region RewardVideo
    private static int _mCreditAmount;
    /**
     * Set only by onRewardedVideoAdRewarded, and reset for each attempt by
     * showSuperSonicRewardVideo; onRewardedVideoAdClosed passes it to native code as the reward
     * result.
     */
    private static boolean _mIsVideoAdCompleted;

    /**
     * Every callback that talks to native code runs on the UI thread, so completion and close are
     * handled in the order they are posted there.
     */
    static RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAvailabilityChanged(final boolean available) {
            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    System.out.println("Availability Change" + available);
                    // Native code is told whether a rewarded video can currently be shown.
                    JavaTocpp.getInstance().onCompleteLoadingRewardVideo(available);
                }
            });

        }

        @Override
        public void onRewardedVideoAdOpened() {
            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Opening the video is reported to native code as success.
                    JavaTocpp.getInstance().onSuccessRewardVideo();
                }
            });

        }


        @Override
        public void onRewardedVideoAdClosed() {
            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    System.out.println("...............onRewardedVideoAdClosed.............. 3");
                    // Checks availability again after each close and reports it through the
                    // availability handler, so native code knows whether another video is ready.
                    boolean available = IronSource.isRewardedVideoAvailable();
                    mRewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
                    // Reports a reward only if onRewardedVideoAdRewarded has already set the
                    // completion flag.
                    JavaTocpp.getInstance().onCloseRewardVideo(_mIsVideoAdCompleted);
                }
            });

        }

        // Invoked when the user completed the video and should be rewarded.
        @Override
        public void onRewardedVideoAdRewarded(final Placement placement) {
            // The credit is stored right away from the placement's reward amount; only a positive
            // amount marks the video as completed.
            _mCreditAmount = placement.getRewardAmount();

            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (_mCreditAmount > 0) {
                        _mIsVideoAdCompleted = true;
                        System.out.println("...............onRewardedVideoAdClosed.............. 1");
                    }
                }
            });


        }

        @Override
        public void onRewardedVideoAdStarted() {

        }

        @Override
        public void onRewardedVideoAdEnded() {

        }


        // The rewarded video ad was failed to show.
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            Cocos2dxActivity.getInstanceActivity().runOnUiThread(new Runnable() {
                public void run() {
                    System.out.println("onRewardedVideoShowFail");
                    // A failed show is reported to native code as a close without reward.
                    JavaTocpp.getInstance().onCloseRewardVideo(false);
                }
            });

        }
    };

    //endregion

    //endregion
}
