/*
 * Stand-in for the Play Store's billing service (the store app is not on this host): the Binder
 * that IabHelper binds to, answering through IInAppBillingService from the catalogue in
 * stubs/play_store_catalogue.json. It is never paid: it owns no purchases, and its buy screen
 * (action com.android.vending.billing.PURCHASE), when the player closes it, returns no purchase.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;
    private final Context context;
    private final JSONArray catalogue;

    public PlayStoreBillingService(Context context) {
        this.context = context;
        try {
            catalogue = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/play_store_catalogue.json")), "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Play Store catalogue unreadable", e);
        }
    }

    private JSONObject product(String sku, String type) {
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject product = catalogue.optJSONObject(i);
            if (product.optString("productId").equals(sku) && product.optString("type").equals(type))
                return product;
        }
        return null;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only inapp gives OK here; the Play Store's service can also answer OK for the subs type
        // from API 3, where this stub answers BILLING_UNAVAILABLE.
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = product(sku, type);
            if (product != null)
                details.add(product.toString());
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (product(sku, type) == null)
            return response(ITEM_UNAVAILABLE);
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        Bundle bundle = response(OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen, PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Always ITEM_NOT_OWNED whatever the token, where the Play Store consumes an owned
        // purchase and answers OK.
        return ITEM_NOT_OWNED;
    }
}
