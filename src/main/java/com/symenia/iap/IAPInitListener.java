/*
 * Callback given to IAPInterface.init, reporting store connection and disconnection.
 */
package com.symenia.iap;

public interface IAPInitListener {
    void connected();

    void disconnected();
}
