package com.symenia.iap;

/**
 * A purchase as the store's INAPP_PURCHASE_DATA JSON gives it. Json reads every key of that JSON
 * into a field of the same name, so each key needs its field here.
 */
public class PurchaseDataGO {
    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String purchaseToken;
    public boolean autoRenewing;
}
