package com.android.vending.billing;

import android.os.Bundle;

/**
 * Google Play's in-app billing service (version 3), which IabHelper binds to. Every call answers a
 * response code, 0 for success; the Bundles hold it under "RESPONSE_CODE".
 */
interface IInAppBillingService {
    /** Whether this app may sell items of the type ("inapp") under this API version. */
    int isBillingSupported(int apiVersion, String packageName, String type);

    /** Details of the skus under "ITEM_ID_LIST"; answers "DETAILS_LIST", one JSON string each. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, in Bundle skusBundle);

    /** The store's buy screen for the sku, a PendingIntent under "BUY_INTENT". */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    /**
     * Items owned: "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST" and
     * "INAPP_DATA_SIGNATURE_LIST", and "INAPP_CONTINUATION_TOKEN" while more remain.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    /** Uses up an owned item, so that it can be bought again. */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
