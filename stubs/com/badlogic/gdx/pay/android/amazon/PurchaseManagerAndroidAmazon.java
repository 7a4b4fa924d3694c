// Stand-in for gdx-pay's Amazon Appstore billing backend (PurchaseManagerAndroidAmazon):
// never paid, see UnpaidPurchaseManager.
package com.badlogic.gdx.pay.android.amazon;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.UnpaidPurchaseManager;

public class PurchaseManagerAndroidAmazon extends UnpaidPurchaseManager {
    public PurchaseManagerAndroidAmazon(Activity activity, int mode) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_AMAZON;
    }
}
