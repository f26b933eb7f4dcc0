/*
 * Stand-in for the Play Store's side of in-app billing (a host service that is not rebuilt here).
 * It answers unpaid: no owned items, no item details, and a buy intent whose purchase ends without
 * payment. The host (README's launcher, the tests) binds it as the Play Store's service; only a
 * test's own call to own() makes it report an owned item.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidBillingService extends IInAppBillingService.Stub {
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";
    private final Context context;
    private final ArrayList<String> owned = new ArrayList<>();

    public UnpaidBillingService(Context context) {
        this.context = context;
    }

    /** Test hook: reports the item as owned from now on. */
    public void own(String sku) {
        owned.add(sku);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle bundle = response();
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return bundle;
    }

    /** The purchase screen behind this intent ends with RESULT_CANCELED: nothing is paid. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = response();
        Intent purchase = new Intent(PURCHASE_ACTION).putExtra("ITEM_ID", sku);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = response();
        ArrayList<String> data = new ArrayList<>();
        for (String sku : owned) {
            data.add("{\"productId\":\"" + sku + "\",\"purchaseState\":0}");
        }
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    private static Bundle response() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }
}
