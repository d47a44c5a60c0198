/*
 * Callback type taken by IAPInterface.restorePurchases; it declares no methods.
 */
package com.symenia.iap;

public interface IAPRestoreListener {
}
