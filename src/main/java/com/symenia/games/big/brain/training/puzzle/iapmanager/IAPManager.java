/*
 * Keeps local maps of store products and of purchases, keyed by productId, filled first from JSON
 * saved in preferences and then from the store interface once it connects. On connect it queries
 * the fixed SKU list, merges the returned products into the product map and saves them, then reads
 * the purchases the same way. getProduct and hasPurchased only read these maps, so they answer
 * from the last saved data even when the store is not reachable. The purchase calls forward to the
 * interface and do nothing when it is null.
 */
package com.symenia.games.big.brain.training.puzzle.iapmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.symenia.iap.IAPInitListener;
import com.symenia.iap.IAPInterface;
import com.symenia.iap.IAPPurchaseListener;
import com.symenia.iap.IAPSKUQueryListener;
import com.symenia.iap.ProductGO;
import com.symenia.iap.PurchaseDataGO;

import java.util.HashMap;
import java.util.Map;

public class IAPManager {
    private Preferences prefs;
    /**
     * Preference key holding the JSON array of products returned by the last successful SKU query.
     */
    private static final String skus_key = "skus";
    /**
     * Preference key holding the JSON array of purchases returned by the last purchase read.
     */
    private static final String purchased_skus = "purchased_skus";

    /**
     * Both maps are keyed by productId, so a later entry with the same id replaces the earlier
     * one.
     */
    private Map<String, ProductGO> productsMap;
    private Map<String, PurchaseDataGO> purchasesMap;

    /**
     * Product ids sent to the store on every connect.
     */
    private static final Array<String> skus = new Array<String>() {{
        add("com.symenia.games.big.brain.training.puzzle.iap.donate1");
        add("com.symenia.games.big.brain.training.puzzle.iap.donate2");
        add("com.symenia.games.big.brain.training.puzzle.iap.donate3");
        add("com.symenia.games.big.brain.training.puzzle.iap.noads");
    }};

    private IAPInterface iapInterface;

    public IAPManager(IAPInterface iapInterface) {
        prefs = Gdx.app.getPreferences("com.symenia.games.bigbraintraining");
        productsMap = new HashMap<String, ProductGO>();
        purchasesMap = new HashMap<String, PurchaseDataGO>();

        // Loading the saved caches before init lets lookups work at once, before or without any
        // store connection.
        if(prefs.contains(skus_key)) {
            Json json = new Json();
            Array<ProductGO> products = json.fromJson(Array.class, prefs.getString(skus_key));

            for(ProductGO product : products) {
                productsMap.put(product.productId, product);
            }
        }

        if(prefs.contains(purchased_skus)) {
            Json json = new Json();
            Array<PurchaseDataGO> purchases = json.fromJson(Array.class, prefs.getString(purchased_skus));

            for(PurchaseDataGO purchase : purchases) {
                purchasesMap.put(purchase.productId, purchase);
            }
        }

        this.iapInterface = iapInterface;

        // With a null interface only the saved caches are used and no store query ever runs.
        if(this.iapInterface != null) {
            this.iapInterface.init(new IAPInitListener() {
                @Override
                public void connected() {
                    //query SKUs
                    IAPManager.this.iapInterface.querySkus(skus, new IAPSKUQueryListener() {
                        @Override
                        public void queryOk(Array<ProductGO> skus) {
                            // A null or empty result leaves both the map and the saved JSON
                            // unchanged; ids not in the result keep their old entries.
                            if(skus != null && skus.size > 0) {
                                for(ProductGO sku : skus) {
                                    productsMap.put(sku.productId, sku);
                                }

                                Json json = new Json();
                                // Here skus is the listener parameter, which shadows the static
                                // list, so only this query's products are saved, not the whole
                                // merged map.
                                prefs.putString(skus_key, json.toJson(skus));
                                prefs.flush();
                            }
                        }

                        @Override
                        public void queryError() {

                        }
                    });

                    // Runs after querySkus returns and does not depend on the query's result.
                    updatePurchasedItems();
                }

                @Override
                public void disconnected() {

                }
            });
        }
    }

    /**
     * Reads the store's purchases again, as on connecting, so a purchase just made counts at once.
     */
    public void updatePurchasedItems() {
        //Read purchases
        Array<PurchaseDataGO> purchases = iapInterface.getPurchases();
        // A null result keeps the map and the saved purchases as they were; map entries are only
        // added here, never removed.
        if(purchases != null) {
            for (PurchaseDataGO purchaseDataGO : purchases) {
                purchasesMap.put(purchaseDataGO.productId, purchaseDataGO);
            }

            Json json = new Json();
            prefs.putString(purchased_skus, json.toJson(purchases));
            prefs.flush();
        }
    }

    public ProductGO getProduct(String productId) {
        return productsMap.get(productId);
    }

    /**
     * True once any purchase with this productId has been put in the map, from saved data or from
     * the store.
     */
    public boolean hasPurchased(String productId) {
        return purchasesMap.containsKey(productId);
    }

    public void purchaseConsumable(String productId, IAPPurchaseListener listener) {
        if(iapInterface != null) {
            iapInterface.purchaseConsumable(productId, listener);
        }
    }

    public void purchaseNonConsumable(String productId, IAPPurchaseListener listener) {
        if(iapInterface != null) {
            iapInterface.purchaseNonConsumable(productId, listener);
        }
    }
}
