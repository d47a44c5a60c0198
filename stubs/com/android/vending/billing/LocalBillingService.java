// Stand-in for the Play Store's in-app billing service (com.android.vending.billing.IInAppBillingService):
// an in-memory store, not part of any SDK. It knows the products given to addProduct, hands out a
// store PendingIntent when asked to buy, and lists and consumes the purchases it holds. It answers
// unpaid: nothing here makes a purchase, so a buy request never comes back paid. Only test code may
// put a paid purchase into purchases (a subclass among the tests).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalBillingService extends IInAppBillingService.Stub {

    public static final int RESULT_OK = 0;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    /** Product id to SKU details JSON. */
    private final Map<String, String> products = new LinkedHashMap<String, String>();
    /** Purchase token to purchase data JSON; the store itself never adds one. */
    protected final Map<String, String> purchases = new LinkedHashMap<String, String>();
    private String lastBuySku;
    private String lastBuyPayload;

    public LocalBillingService(Context context) {
        this.context = context;
    }

    /**
     * Makes a product known to getSkuDetails, as an "inapp" product.
     */
    public synchronized void addProduct(String productId, String price, long priceAmountMicros,
                                        String priceCurrencyCode, String title, String description) {
        try {
            JSONObject o = new JSONObject();
            o.put("productId", productId);
            o.put("type", "inapp");
            o.put("price", price);
            o.put("price_amount_micros", priceAmountMicros);
            o.put("price_currency_code", priceCurrencyCode);
            o.put("title", title);
            o.put("description", description);
            products.put(productId, o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized String getLastBuySku() {
        return lastBuySku;
    }

    public synchronized String getLastBuyPayload() {
        return lastBuyPayload;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (asked == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : asked) {
            String json = products.get(sku);
            if (json != null) {
                details.add(json);
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        lastBuySku = sku;
        lastBuyPayload = developerPayload;
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        store.setPackage("com.android.vending");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, store,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", pendingIntent);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases.values()));
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
