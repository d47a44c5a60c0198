package com.symenia.iap;

import com.badlogic.gdx.utils.Array;

/**
 * GooglePlayIAPManager calls it from a worker thread.
 */
public interface IAPSKUQueryListener {
    void queryOk(Array<ProductGO> skus);

    void queryError();
}
