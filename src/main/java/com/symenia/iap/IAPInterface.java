package com.symenia.iap;

import com.badlogic.gdx.utils.Array;

/**
 * Platform hook for the store. Purchase results come back through the listener that each call
 * takes.
 */
public interface IAPInterface {
    void init(IAPInitListener initListener);

    void querySkus(Array<String> skuList, IAPSKUQueryListener listener);

    void purchaseConsumable(String productId, IAPPurchaseListener listener);

    void purchaseNonConsumable(String productId, IAPPurchaseListener listener);

    void restorePurchases(IAPRestoreListener listener);

    /**
     * Returns null when the store cannot answer.
     */
    Array<PurchaseDataGO> getPurchases();

    boolean consumeProduct(PurchaseDataGO purchaseDataGO);
}
