// Stand-in for the in-app billing sample's IabHelper (com.billing.iab.util.helper), with no Google Play behind it.
// Always unpaid: setup succeeds, the inventory owns nothing and a purchase flow never succeeds. Only a test's own
// call to setTestPaid(sku) makes that product owned and its purchase flow succeed, until it is consumed.
package com.billing.iab.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final String TAG = "IabHelper";
    private static final Set<String> testPaidSkus = new LinkedHashSet<String>();

    private boolean debugLog;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** For tests only: marks the product as paid (owned, and its purchase flow succeeds). */
    public static void setTestPaid(String sku) {
        synchronized (testPaidSkus) {
            testPaidSkus.add(sku);
        }
    }

    /**
     * Both arguments are ignored here, whereas the sample's IabHelper keeps the context and public
     * key for binding to the service and checking signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Billing stand-in set up.");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * The listener runs on the calling thread before this returns, whereas the sample queries on a
     * background thread and posts the result to the UI thread.
     */
    public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        synchronized (testPaidSkus) {
            for (String sku : testPaidSkus) {
                inventory.purchaseMap.put(sku, new Purchase(sku));
            }
        }
        logDebug("Inventory: " + inventory.purchaseMap.keySet());
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, OnPurchaseFinishedListener listener, String extraData) {
        boolean paid;
        synchronized (testPaidSkus) {
            paid = testPaidSkus.contains(sku);
        }
        if (paid) {
            Log.i(TAG, "Purchase of " + sku + " paid (test).");
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            Log.i(TAG, "Purchase of " + sku + " not completed: unpaid.");
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Unpaid: purchase of " + sku + " not completed."), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned;
        synchronized (testPaidSkus) {
            owned = testPaidSkus.remove(purchase.sku);
        }
        if (owned) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.sku));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.sku));
        }
    }

    /**
     * Always false here, whereas the sample returns true and finishes the purchase when the
     * request code is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void flagEndAsync() {
    }

    public void dispose() {
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }
}
