/*
 * Drives in-app billing against the Play Store's billing service. startSetup binds the service and
 * asks whether version 3 in-app billing is supported, and only an OK answer sets mSetupDone. A
 * purchase leaves through launchPurchaseFlow, which starts the store's buy screen, and comes back
 * through handleActivityResult, which the host activity must feed its result to; the two share
 * mRequestCode and mPurchaseListener. Inventory queries and consumption are posted to mHandler and
 * answer their listeners on the main thread. mAsyncInProgress allows one operation at a time:
 * flagStartAsync throws while it is set, and each async path clears it before calling its
 * listener.
 */
package org.cocos2dx.cpp.InAppPurchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The game's billing client. It binds Google Play's billing service (API version 3) and runs setup,
 * inventory queries, purchases and consumption through it. Queries and consumption run later on
 * the main thread and answer their listeners there. Every purchase's data must carry a valid
 * signature (SHA1withRSA) from the app's public key: an unverified purchase fails, and is left out
 * of the inventory.
 */
public class IabHelper {
    /**
     * The only item type passed to the store in any call here, so queries and purchases cover
     * one-time products and not subscriptions.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Passed to every service call; setup succeeds only if the store supports this version for
     * in-app items.
     */
    static final int API_VERSION = 3;

    // The store's response codes, then the helper's own.
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Also returned by startSetup itself when the service cannot be bound at all.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Codes from here down are made by this helper and are negative, so they cannot clash with the
     * store's codes, which are zero or positive.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    /**
     * Reported when the buy screen comes back with RESULT_CANCELED.
     */
    public static final int IABHELPER_USER_CANCELLED = -1005;
    /**
     * Reported when the buy screen returns neither OK nor cancelled, or returns no data.
     */
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Set only when the store answers setup with OK, and cleared by dispose. Nothing in this class
     * reads it, so it is for callers to check before querying or buying.
     */
    public boolean mSetupDone;
    /**
     * Gates logDebug only.
     */
    boolean mDebugLog;
    boolean mAsyncInProgress;
    /**
     * Used only in the message of the exception flagStartAsync throws.
     */
    String mAsyncOperation = "";

    /**
     * The application context, so a helper that outlives an activity does not hold on to it; used
     * for the package name and for binding.
     */
    final Context mContext;
    /**
     * Base64 of an X.509-encoded RSA public key; each purchase signature is checked against it.
     */
    final String mSignatureBase64;
    /**
     * Queued queries and consumption run on this main-thread handler after the posting call
     * returns, and their listeners are called there too.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the connection comes up; nulled on disconnect and by dispose.
     */
    IInAppBillingService mService;
    /**
     * Kept so dispose can unbind it; null when binding was refused.
     */
    ServiceConnection mServiceConn;

    /**
     * Request code of the last buy screen launched; handleActivityResult ignores results under any
     * other code.
     */
    int mRequestCode;
    /**
     * Non-null only while a launched buy screen awaits its result, which lets handleActivityResult
     * accept that result once.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    void logDebug(String msg) {
        if (mDebugLog)
            Log.d("IabHelper", msg);
    }

    /**
     * The listener is called from onServiceConnected, or at once on the calling thread if
     * bindService refuses.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Any code but OK leaves mSetupDone false and is passed on unchanged as the
                    // result code.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, mSetupDone ? "Setup successful." : "In-app billing is not supported.");
                } catch (RemoteException e) {
                    // mSetupDone is not touched on this path, so it stays false on a first setup.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service reference is dropped; the connection stays registered, so the
                // system may reconnect and call onServiceConnected again, rerunning the check and
                // the listener.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the Play Store package makes the intent explicit, which bindService requires on
        // Android 5 and later.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Nothing was bound, so dispose must not try to unbind it.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        mSetupDone = false;
        // Removing queued callbacks stops posted queries and consumption from running, so their
        // listeners are never called after dispose.
        mHandler.removeCallbacksAndMessages(null);
        if (mServiceConn != null)
            mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        // A buy-screen result arriving after dispose finds no listener and is ignored.
        mPurchaseListener = null;
    }

    /**
     * A second start before flagEndAsync throws IllegalStateException instead of queuing behind
     * the first.
     */
    void flagStartAsync(String operation) {
        if (mAsyncInProgress)
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    public void flagEndAsync() {
        // Each async path calls this before its listener, so a listener may start the next
        // operation from inside its callback.
        mAsyncInProgress = false;
    }

    /**
     * Starts the store's buy screen for sku; extraData goes to the store as the developer payload.
     * On success the method returns with the flag still set and the listener stored, and the
     * outcome arrives later through handleActivityResult. Each failure clears both and answers the
     * listener at once with a null purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A bundle without a response code counts as OK here.
            int response = responseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
                // Stored before the screen starts so the result for requestCode finds them.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response, "Unable to buy item " + sku + ".");
        } catch (RemoteException e) {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        } catch (SendIntentException e) {
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        }
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(failure, null);
    }

    /** Reads the store's answer to the buy screen that launchPurchaseFlow started. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is accepted only when requestCode matches the last launch and a purchase is
        // pending; anything else, a second delivery included, is ignored and leaves the flag as it
        // was.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (requestCode != mRequestCode || listener == null)
            return;
        // Cleared before the checks below so every outcome, good or bad, ends the operation and
        // cannot be reported twice.
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        // Checked in order: cancel, then any other non-OK code or missing data, then a store error
        // in the extras, then signature, then JSON. For example RESULT_OK with RESPONSE_CODE 7 in
        // the extras gives result 7 and a null purchase.
        if (resultCode == Activity.RESULT_CANCELED)
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        else if (resultCode != Activity.RESULT_OK || data == null)
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        else if (responseCode(data.getExtras()) != BILLING_RESPONSE_RESULT_OK)
            result = new IabResult(responseCode(data.getExtras()), "Problem purchasing item.");
        else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // The data is parsed only after its signature verifies, so an unverified purchase
            // never becomes a Purchase.
            if (!verifyPurchase(mSignatureBase64, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE")))
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            else {
                try {
                    // A missing productId or purchaseToken throws JSONException, reported as a bad
                    // response.
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
    }

    /**
     * Owned purchases only, without product details.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /**
     * moreSkus is copied now, so later changes by the caller do not reach the query; it is used
     * only when querySkuDetails is true.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        flagStartAsync("refresh inventory");
        final ArrayList<String> skus = new ArrayList<String>();
        if (moreSkus != null)
            skus.addAll(moreSkus);
        // Posted rather than run inline, so the query runs on the main thread after this method
        // has returned.
        mHandler.post(new Runnable() {
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    // Details are asked for only after owned purchases succeed; on failure the
                    // listener still gets the inventory holding whatever was added first.
                    result = queryPurchases(inventory);
                    if (result.isSuccess() && querySkuDetails)
                        result = querySkuDetails(inventory, skus);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                flagEndAsync();
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        // Pages through owned purchases: a null token asks for the first page, and each reply's
        // continuation token asks for the next until one comes back null or empty.
        String continueToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = responseCode(owned);
            // A failing page stops the paging but keeps purchases added from earlier pages.
            if (response != BILLING_RESPONSE_RESULT_OK)
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are parallel: the signature at index i signs the purchase at i. A
            // purchase failing verification is logged and skipped, not treated as an error.
            for (int i = 0; i < purchaseData.size(); i++) {
                if (verifyPurchase(mSignatureBase64, purchaseData.get(i), signatures.get(i)))
                    inventory.mPurchases.add(new Purchase(ITEM_TYPE_INAPP, purchaseData.get(i)));
                else
                    logDebug("Purchase signature verification FAILED: " + purchaseData.get(i));
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * All skus go in one request; the store's DETAILS_LIST gives their order in the inventory.
     */
    IabResult querySkuDetails(Inventory inventory, ArrayList<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = responseCode(details);
        if (response != BILLING_RESPONSE_RESULT_OK)
            return new IabResult(response, "Error refreshing inventory (querying prices of items).");
        // A JSONException from any entry ends the query; the caller reports it as a bad response,
        // keeping entries already added.
        for (String json : details.getStringArrayList("DETAILS_LIST"))
            inventory.mSkuDetails.add(new SkuDetails(ITEM_TYPE_INAPP, json));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        flagStartAsync("consume");
        mHandler.post(new Runnable() {
            public void run() {
                IabResult result;
                try {
                    // The purchase's token names what is consumed; the store's code, OK or not,
                    // becomes the result.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                }
                flagEndAsync();
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** The store puts its response code in a Bundle as an int or a long; none means success. */
    static int responseCode(Bundle b) {
        Object code = b == null ? null : b.get("RESPONSE_CODE");
        // Number covers both Integer and Long: a Long 6 gives 6.
        return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
    }

    /**
     * Decodes the key as X.509, runs SHA1withRSA over the data's bytes and checks the decoded
     * signature; true only when verify says so.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | RuntimeException e) {
            // A missing or malformed key, data or signature verifies nothing.
            return false;
        }
    }
}
