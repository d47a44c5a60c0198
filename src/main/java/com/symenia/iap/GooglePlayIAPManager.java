/*
 * Wraps the Play Store in-app billing service, bound over AIDL. It binds in init, queries product
 * details, launches purchase flows, checks and optionally consumes the result, and lists or
 * consumes owned items. The binder can be used only after onServiceConnected has stored
 * iapService, so other calls must wait for the init listener's connected callback. A purchase
 * happens in two steps: purchaseConsumable or purchaseNonConsumable records the listener, the
 * consumable flag and the payload, and the host Activity must forward its onActivityResult here to
 * finish it. Only one purchase can be pending, because a new one overwrites that shared state.
 */
package com.symenia.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayIAPManager implements ServiceConnection, IAPInterface {

    /**
     * Marks this class's purchase flow in onActivityResult, which ignores results with any other
     * request code.
     */
    private static final int REQUEST_CODE = 1001;

    Activity activity;
    IInAppBillingService iapService;
    IAPInitListener initListener;
    IAPPurchaseListener iapPurchaseListener;

    /**
     * Set by the last purchase call and read in onActivityResult, where they decide whether to
     * consume the item and whether the returned payload matches.
     */
    boolean purchaseConsumable;
    String purchasePayload;

    Json json;

    public GooglePlayIAPManager(Activity activity) {
        this.activity = activity;
        json = new Json();
    }

    @Override
    public void init(IAPInitListener initListener) {
        this.initListener = initListener;
        // The explicit package limits the bind to the Play Store app. The connection is
        // asynchronous and is reported through onServiceConnected.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        iapService = IInAppBillingService.Stub.asInterface(service);
        initListener.connected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the binder here also makes destroy skip unbinding.
        iapService = null;
        initListener.disconnected();
    }

    /**
     * Unbinds only while a binder is held, so calling it before connection or after disconnection
     * does nothing.
     */
    public void destroy() {
        if(iapService != null) {
            activity.unbindService(this);
        }
    }

    @Override
    public void querySkus(final Array<String> skuList, final IAPSKUQueryListener listener) {
        // The remote call runs on a new thread, so queryOk and queryError are invoked from that
        // thread rather than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle querySkus = new Bundle();
                ArrayList<String> skuArray = new ArrayList<String>();

                for(String sku : skuList) {
                    skuArray.add(sku);
                }

                querySkus.putStringArrayList("ITEM_ID_LIST", skuArray);
                try {
                    Bundle skuDetails = iapService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
                    // Only response code 0 counts as success. Each DETAILS_LIST entry is one JSON
                    // string, parsed into a ProductGO.
                    if(skuDetails.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> skuDetailsJsonList = skuDetails.getStringArrayList("DETAILS_LIST");

                        Array<ProductGO> productArray = new Array<>();
                        for(int i = 0; i < skuDetailsJsonList.size(); i++) {
                            productArray.add(json.fromJson(ProductGO.class, skuDetailsJsonList.get(i)));
                        }

                        listener.queryOk(productArray);
                    } else {
                        listener.queryError();
                    }
                } catch (RemoteException e) {
                    listener.queryError();
                }
            }
        }).start();
    }

    @Override
    public void purchaseConsumable(final String productId, final IAPPurchaseListener listener) {
        try {
            this.iapPurchaseListener = listener;
            purchaseConsumable = true;
            // The payload ties the result to this request: product "coins" in package "a.b" at 42
            // ms gives "coins-a.b-42". onActivityResult compares it with the returned
            // developerPayload.
            purchasePayload = productId + "-" + activity.getPackageName() + "-" + System.currentTimeMillis();
            Bundle buyIntentBundle = iapService.getBuyIntent(3, activity.getPackageName(),
                    productId, "inapp", purchasePayload);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(),
                    Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
        } catch (RemoteException | IntentSender.SendIntentException | NullPointerException e) {
            listener.purchaseError();
        }
    }

    @Override
    public void purchaseNonConsumable(final String productId, final IAPPurchaseListener listener) {
        try {
            this.iapPurchaseListener = listener;
            purchaseConsumable = false;
            purchasePayload = productId + "-" + activity.getPackageName() + "-" + System.currentTimeMillis();
            Bundle buyIntentBundle = iapService.getBuyIntent(3, activity.getPackageName(),
                    productId, "inapp", purchasePayload);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // With no BUY_INTENT the product is reported as purchased at once, with no purchase
            // screen and no later onActivityResult.
            if(pendingIntent == null) {
                this.iapPurchaseListener.purchaseOk(productId);
            } else {
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(),
                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            }
        } catch (RemoteException | IntentSender.SendIntentException | NullPointerException e) {
            listener.purchaseError();
        }
    }

    @Override
    public void restorePurchases(IAPRestoreListener listener) {

    }

    /**
     * Finishes a purchase started above. A result without INAPP_PURCHASE_DATA produces no listener
     * call at all.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE && data != null) {
            if(data.hasExtra("INAPP_PURCHASE_DATA")) {
                String purchaseDataJson = data.getStringExtra("INAPP_PURCHASE_DATA");

                // Se produjo la compra; si es consumible se consume el producto
                if(resultCode == Activity.RESULT_OK) {
                    PurchaseDataGO purchaseDataGO = json.fromJson(PurchaseDataGO.class, purchaseDataJson);
                    // Rejects a result whose developerPayload differs from the payload stored by
                    // the last purchase call.
                    if(purchaseDataGO.developerPayload.equals(purchasePayload)) {
                        if(purchaseConsumable) {
                            try {
                                // Consumes the item using the purchase token so the consumable can
                                // be bought again. Only state 0 is reported as success.
                                int consumeState = iapService.consumePurchase(3, activity.getPackageName(),
                                        purchaseDataGO.purchaseToken);
                                if (consumeState == 0) {
                                    iapPurchaseListener.purchaseOk(purchaseDataGO.productId);
                                } else {
                                    iapPurchaseListener.purchaseError();
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                iapPurchaseListener.purchaseError();
                            }
                        } else {
                            iapPurchaseListener.purchaseOk(purchaseDataGO.productId);
                        }
                    } else {
                        iapPurchaseListener.purchaseError();
                    }
                } else {
                    iapPurchaseListener.purchaseError();
                }
            }
        }
    }

    @Override
    public Array<PurchaseDataGO> getPurchases() {
        try {
            // Returns null on a non-zero response code or a RemoteException. Otherwise it returns
            // one PurchaseDataGO per owned-item JSON string, and the array may be empty.
            Bundle ownedItems = iapService.getPurchases(3, activity.getPackageName(), "inapp", null);
            if(ownedItems.getInt("RESPONSE_CODE") == 0) {
                List<String> ownedPurchasedJson = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                Array<PurchaseDataGO> purchases = new Array<>();
                for(int i = 0; i < ownedPurchasedJson.size(); i++) {
                    purchases.add(json.fromJson(PurchaseDataGO.class, ownedPurchasedJson.get(i)));
                }
                return purchases;
            } else {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean consumeProduct(PurchaseDataGO purchaseDataGO) {
        try {
            // Returns true only when consumePurchase gives 0. A remote failure prints the stack
            // trace and yields false.
            int consumeState = iapService.consumePurchase(3, activity.getPackageName(),
                    purchaseDataGO.purchaseToken);
            if (consumeState == 0) {
                return true;
            } else {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
