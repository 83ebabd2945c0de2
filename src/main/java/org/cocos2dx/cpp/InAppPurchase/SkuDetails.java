/*
 * Parses one entry of the store's details list into read-only fields, keeping the raw JSON for
 * toString.
 */
package org.cocos2dx.cpp.InAppPurchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store lists them (JSON): sku, type, title, description, the price
 * formatted for the player and its currency code.
 */
public class SkuDetails {
    final String mSku;
    final String mType;
    final String mTitle;
    final String mDescription;
    final String mPrice;
    final String mCurrencyCode;
    final String mJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        // productId is the only required key: without it the constructor throws JSONException,
        // which ends the whole details query in IabHelper.
        mSku = o.getString("productId");
        // Falls back to the caller's item type when the JSON has no type.
        mType = o.optString("type", itemType);
        // Title, description, price and currency code become an empty string when missing.
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        mPrice = o.optString("price");
        mCurrencyCode = o.optString("price_currency_code");
        mJson = jsonSkuDetails;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
