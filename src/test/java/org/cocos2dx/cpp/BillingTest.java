/*
 * Runs IabHelper end to end through the game's purchase commands against a fake Play Store
 * service. One RSA key pair serves the class: PUBLIC_KEY is handed to initInAppPurchase, while
 * PaidStore and buy sign purchase data with its private half, so data signed with any fresh pair
 * must fail verification. PaidStore owns only what a test adds and records each consumed token.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.PlayStoreBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Billing setup, product details, purchase and restore, unpaid and paid. */
public class BillingTest extends HostTest {
    /**
     * Made once when the class loads and shared by every test.
     */
    static final KeyPair KEYS = keyPair();
    /**
     * The X.509 encoding in Base64, the form verifyPurchase decodes.
     */
    static final String PUBLIC_KEY = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());

    /** The store made paid, among the tests alone: it owns what a test gives it and records what is consumed. */
    static class PaidStore extends PlayStoreBillingService {
        /**
         * Purchase JSON the store reports as owned; each is signed with KEYS on every query.
         */
        final List<String> owned = new ArrayList<>();
        /**
         * Tokens in the order they were consumed.
         */
        final List<String> consumed = new ArrayList<>();

        PaidStore() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Starts from the base store's reply and appends each owned item with its signature,
            // keeping both lists aligned index for index.
            Bundle purchases = super.getPurchases(apiVersion, packageName, type, continuationToken);
            for (String data : owned) {
                purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(data);
                purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(sign(KEYS, data));
            }
            return purchases;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            // Always answers OK, so consumption never fails here.
            return 0;
        }
    }

    final PaidStore store = new PaidStore();

    @Override
    IBinder playStore() {
        // Returned to the harness as the Play Store service binder.
        return store;
    }

    static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String sign(KeyPair keys, String data) {
        try {
            // Signs the way verifyPurchase checks: SHA1withRSA over the data's bytes, then Base64.
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(keys.getPrivate());
            signer.update(data.getBytes());
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String purchaseData(String sku) {
        // For example coins_100 gives productId coins_100 and token token-coins_100, the token the
        // consume checks look for.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"developerPayload\":\"\"}";
    }

    /** Plays the store's buy screen ending in a purchase of sku signed with keys. */
    String buy(String sku, KeyPair keys) throws Exception {
        run("initInAppPurchase " + PUBLIC_KEY, "addPurchaseQueue " + sku);
        // The buy screen returns RESULT_OK with code 0 and data signed by keys, as the store
        // would; printed is cleared first so only the result's output is returned.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchaseData(sku)).putExtra("INAPP_DATA_SIGNATURE", sign(keys, purchaseData(sku)));
        printed.reset();
        host.result(Activity.RESULT_OK, data);
        host.settle();
        return printed.toString();
    }

    @Test
    public void setupThenDetailsOfTheCatalogueProductsAsked() throws Exception {
        // Buying before initInAppPurchase fails at once.
        assertPrints(run("addPurchaseQueue no_ads"), "JavaTocpp.onProductPurchaseFailure()");
        assertPrints(run("initInAppPurchase " + PUBLIC_KEY, "setDebug true"), "JavaTocpp.onInitializedSuccess(true)");
        String details = run("createProductIdList no_ads", "createProductIdList coins_100", "createProductIdList gems_5", "queryProductDetail");
        assertPrints(details, "JavaTocpp.productDetail(no_ads, No Ads, Removes the banner for good., $1.99, USD, inapp)",
                "JavaTocpp.productDetail(coins_100, 100 Coins, A bag of 100 coins., $0.99, USD, inapp)", "JavaTocpp.onProductRequestSuccess()");
        // gems_5 is asked for but not listed by the store, so no productDetail line names it.
        assertTrue(details, !details.contains("gems_5, "));
        // setDebug true turns on IabHelper's debug log.
        assertTrue(ShadowLog.getLogsForTag("IabHelper").stream().anyMatch(log -> log.type == Log.DEBUG));
    }

    @Test
    public void unpaidStoreEndsPurchaseAndRestoreInFailure() throws Exception {
        // The unpaid store shows its buy screen under request code 100005 with an empty payload.
        assertPrints(run("initInAppPurchase " + PUBLIC_KEY, "addPurchaseQueue coins_100"),
                "screen: com.android.vending.billing.PURCHASE developerPayload= sku=coins_100 for result 100005");
        // Activity result 0 is RESULT_CANCELED, which ends the purchase in failure.
        assertPrints(run("!result 0", "onRestore"), "JavaTocpp.onProductPurchaseFailure()", "JavaTocpp.onRestoreFailure()");
    }

    @Test
    public void paidConsumableIsConsumedButNoAdsIsKept() throws Exception {
        assertPrints(buy("coins_100", KEYS), "JavaTocpp.onProductPurchaseSuccess(coins_100)");
        // coins_100 is consumed after purchase, so its token is recorded; no_ads is not, leaving
        // the list as it was.
        assertEquals(List.of("token-coins_100"), store.consumed);
        assertPrints(buy("no_ads", KEYS), "JavaTocpp.onProductPurchaseSuccess(no_ads)");
        assertEquals(List.of("token-coins_100"), store.consumed);
    }

    @Test
    public void purchaseSignedWithAnotherKeyFails() throws Exception {
        // Signed with a fresh pair, the purchase fails verification and nothing is consumed.
        assertPrints(buy("coins_100", keyPair()), "JavaTocpp.onProductPurchaseFailure()");
        assertTrue(store.consumed.isEmpty());
    }

    @Test
    public void restoreAnswersOwnedVerifiedPurchase() throws Exception {
        store.owned.add(purchaseData("no_ads"));
        assertPrints(run("initInAppPurchase " + PUBLIC_KEY, "onRestore"), "JavaTocpp.onRestoreSuccess(no_ads)", "JavaTocpp.onRestoreComplete()");
        // The same owned purchase restores under PUBLIC_KEY but not after reinitializing with
        // another key, because the unverified purchase is left out of the inventory.
        assertPrints(run("initInAppPurchase " + Base64.getEncoder().encodeToString(keyPair().getPublic().getEncoded()), "onRestore"),
                "JavaTocpp.onRestoreFailure()");
    }
}
