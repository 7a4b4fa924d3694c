// Stand-in for gdx-pay's Google Play billing backend (PurchaseManagerGoogleBilling):
// never paid, see UnpaidPurchaseManager.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.UnpaidPurchaseManager;

public class PurchaseManagerGoogleBilling extends UnpaidPurchaseManager {
    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }
}
