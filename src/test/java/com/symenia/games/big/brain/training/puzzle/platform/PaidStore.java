package com.symenia.games.big.brain.training.puzzle.platform;

import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.LocalBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Test code only: the store stand-in, made to answer paid. It knows the game's four products and pays the last buy
 * request the way the Play Store does, with a purchase record and the result Intent for onActivityResult.
 */
class PaidStore extends LocalBillingService {
    static final String NOADS = "com.symenia.games.big.brain.training.puzzle.iap.noads";
    static final String DONATE1 = "com.symenia.games.big.brain.training.puzzle.iap.donate1";

    PaidStore(Context context) {
        super(context);
        addProduct(NOADS, "EUR 1.99", 1990000, "EUR", "No ads", "Removes the ads");
        for (int i = 1; i <= 3; i++) {
            addProduct("com.symenia.games.big.brain.training.puzzle.iap.donate" + i, "EUR " + i, i * 1000000L, "EUR",
                    "Donate " + i, "A coffee for the makers");
        }
    }

    /** Pays the last buy request: records the purchase (every key the store sends) and returns the result data. */
    synchronized Intent payLastBuyRequest() {
        try {
            String token = UUID.randomUUID().toString();
            JSONObject o = new JSONObject();
            o.put("orderId", "GPA.0000-" + token);
            o.put("packageName", "com.symenia.games.big.brain.training.puzzle");
            o.put("productId", getLastBuySku());
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("developerPayload", getLastBuyPayload());
            o.put("purchaseToken", token);
            purchases.put(token, o.toString());
            return new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized int purchaseCount() {
        return purchases.size();
    }
}
