/*
 * Receives a purchase outcome: the bought product's id, or an error.
 */
package com.symenia.iap;

public interface IAPPurchaseListener {
    void purchaseOk(String productId);

    void purchaseError();
}
