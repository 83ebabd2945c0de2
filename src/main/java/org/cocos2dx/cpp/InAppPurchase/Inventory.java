package org.cocos2dx.cpp.InAppPurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * What an inventory query found: the details of the products asked for, in the store's order, and
 * the verified purchases the player owns.
 */
public class Inventory {
    final List<SkuDetails> mSkuDetails = new ArrayList<SkuDetails>();
    final List<Purchase> mPurchases = new ArrayList<Purchase>();

    public List<SkuDetails> getAllSkuDetail() {
        return mSkuDetails;
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
