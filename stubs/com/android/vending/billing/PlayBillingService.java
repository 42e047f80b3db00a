// Stand-in for the Play Store's billing service, which is not on this host: it answers the
// billing library unpaid. Billing is supported, nothing is owned unless a test's own call adds
// a subscription, and every buy request is refused, so nothing can be bought.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlayBillingService extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;

    private final List<String> subscriptions = new ArrayList<>();
    private final long purchaseTime = System.currentTimeMillis();

    /** Records an active subscription to productId, as a completed purchase would. */
    public void addSubscription(String productId) {
        subscriptions.add(productId);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_OK;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> owned = new ArrayList<>();
        if ("subs".equals(type)) {
            for (String productId : subscriptions) {
                owned.add(purchaseData(packageName, productId));
            }
        }
        Bundle bundle = answer(RESULT_OK);
        // The Play Store returns one product ID and one signature for each entry in
        // INAPP_PURCHASE_DATA_LIST; here both lists stay empty even when subscriptions are owned.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return answer(RESULT_ITEM_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return answer(RESULT_ITEM_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        return answer(RESULT_ITEM_UNAVAILABLE);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // The Play Store answers known SKUs with a DETAILS_LIST; this stub refuses every lookup
        // with code 4, so no product details reach the app.
        return answer(RESULT_ITEM_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_UNAVAILABLE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    private String purchaseData(String packageName, String productId) {
        try {
            return new JSONObject()
                    .put("orderId", "order-" + productId)
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + productId)
                    .put("autoRenewing", true)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }
}
